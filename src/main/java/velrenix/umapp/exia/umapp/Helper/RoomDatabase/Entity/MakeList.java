/*
 * Room entity for the MakeList table: an int key, a name, and a text delete flag that the DAO
 * queries compare against 0 and 1.
 */
package velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity
public class MakeList {
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * The caller supplies the key; the insert has no REPLACE, so reusing an existing Id makes the
     * insert abort.
     */
    @PrimaryKey
    @NonNull
    private int Id;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    @ColumnInfo
    private String Name;

    public String getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

    /**
     * Defaults to "0", so a new row passes the IsDelete=0 filters until updateDelete flags it.
     */
    @ColumnInfo
    private String IsDelete = "0";
}
