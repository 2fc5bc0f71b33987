/*
 * Declares the notification queries; Room supplies the implementation. Most reads and the
 * read-flag and delete updates are limited to the user whose User row has LoggedIn=1, either
 * through a scalar subquery or an inner join. nukeTable and the two getLength(id) methods ignore
 * the user. Deletion takes two steps: updateDelete flags the logged-in user's rows, and
 * commitDelete then removes that user's flagged rows.
 */
package velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface UMNotificationDao {


    @Insert
    void insertMultipleRecord(UMNotification... notifications);

    @Insert
    void insertMultipleListRecord(List<UMNotification> notification);

    @Insert()
    void insertOnlySingleRecord(UMNotification notification);

    @Delete
    void deleteRecord(UMNotification notification);

    @Update
    void updateRecord(UMNotification notification);

    /**
     * Rows whose Read equals the second argument get the first argument instead, and only rows
     * that are not flagged and belong to the logged-in user are changed. If no user is logged in,
     * the subquery yields NULL, so no row matches and nothing changes.
     */
    @Query("UPDATE UMNotification SET Read = :read WHERE Read =:unread AND IsDelete=0 AND UserId=(SELECT Id FROM User WHERE LoggedIn=1)")
    void updateIsRead(String read, String unread);

    @Query("UPDATE UMNotification SET IsDelete=1 WHERE UserId=(SELECT Id FROM User WHERE LoggedIn=1)")
    void updateDelete();

    /**
     * Removes only rows that updateDelete (or an insert or update) has flagged, and only for the
     * logged-in user.
     */
    @Query("DELETE FROM UMNotification WHERE IsDelete=1 AND UserId=(SELECT Id FROM USER WHERE LoggedIn=1)")
    void commitDelete();

    /**
     * Clears the table for every user, including rows that are not flagged.
     */
    @Query("DELETE FROM UMNotification")
    void nukeTable();

    @Query("SELECT count(Id) FROM UMNotification WHERE Id=:id")
    int getLength(int id);

    @Query("SELECT count(Id) FROM UMNotification WHERE Id=:id")
    int getLength(String id);

    /**
     * This method and getReadLenght run the same SQL; which count comes back depends only on the
     * value passed in.
     */
    @Query("SELECT COUNT(t.id) FROM UMNotification t INNER JOIN User t2 ON t2.Id=t.UserId AND t2.LoggedIn=1 WHERE Read=:isread AND t.IsDelete=0")
    int getUnReadLenght(String isread);

    @Query("SELECT COUNT(t.id) FROM UMNotification t INNER JOIN User t2 ON t2.Id=t.UserId AND t2.LoggedIn=1 WHERE Read=:isread AND t.IsDelete=0")
    int getReadLenght(String isread);

    /**
     * Counts the logged-in user's notifications that are not flagged, whatever their Read value.
     */
    @Query("SELECT COUNT(t.id) FROM UMNotification t INNER JOIN User t2 ON t2.Id=t.UserId AND t2.LoggedIn=1 WHERE t.IsDelete=0")
    int getLength();

    /**
     * Newest first by Id. Only Id, Title, Message, CreatedAt and Read are selected, so in the
     * returned objects UserId stays unset and IsDelete keeps its field default.
     */
    @Ignore
    @Query("SELECT t.Id, Title, Message, CreatedAt, Read FROM UMNotification t INNER JOIN User t2 ON t2.Id=t.UserId AND t2.LoggedIn=1 WHERE IsDelete=0 ORDER BY t.Id DESC")
    List<UMNotification> fetchAllNotificationDESC();

    /**
     * Same rows and order as above, capped to the 100 highest Ids.
     */
    @Ignore
    @Query("SELECT t.Id, Title, Message, CreatedAt, Read FROM UMNotification t INNER JOIN User t2 ON t2.Id=t.UserId AND t2.LoggedIn=1 WHERE IsDelete=0 ORDER BY t.Id DESC LIMIT 100")
    List<UMNotification> fetchAllNotificationDESCWithLimit();
}
