/*
 * Room entity for one notification. Every column is text except the integer Id, which is a plain
 * primary key with no auto-generation, so callers must assign a distinct Id before inserting.
 */
package velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity
public class UMNotification {

    @PrimaryKey
    @NonNull
    private int Id;

    @ColumnInfo
    private String Title;

    @ColumnInfo
    private String Message;

    @ColumnInfo
    private String CreatedAt;

    @ColumnInfo
    private String Read;

    @ColumnInfo
    private String UserId;

    /**
     * Starts as "0" so a newly built notification is visible to the DAO reads that filter on
     * IsDelete=0.
     */
    @ColumnInfo
    private String IsDelete = "0";

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getRead() {
        return Read;
    }

    public void setRead(String read) {
        Read = read;
    }

    public String getCreatedAt() {
        return CreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        CreatedAt = createdAt;
    }

    public String getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    /**
     * Stores the number as its decimal text, e.g. 42 becomes "42", so it can be matched against
     * User.Id in the DAO joins and subqueries.
     */
    public void setUserId(int userId) {
        UserId = Integer.toString(userId);
    }
}
