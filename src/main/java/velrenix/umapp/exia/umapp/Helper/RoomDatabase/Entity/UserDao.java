/*
 * Room DAO for the User table. updateLogged keeps at most one row flagged as logged in, and the
 * read queries select by that flag. For example, with Ids 3, 5 and 7, updateLogged(5) sets
 * LoggedIn to 1 on row 5 and to 0 on rows 3 and 7.
 */
package velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface UserDao{
    @Insert
    void insertMultipleRecord(User... records);

    @Insert
    void insertMultipleListRecord(List<User> records);

    @Insert
    void insertOnlySingleRecord(User userRecord);

    @Update
    void updateRecord(User userRecord);

    /**
     * A single UPDATE with no WHERE rewrites every row. An id that matches no row therefore clears
     * the flag for all users.
     */
    @Query("UPDATE User SET LoggedIn=CASE WHEN Id=:id THEN 1 ELSE 0 END")
    void updateLogged(int id);

    @Query("UPDATE User SET LoggedIn=CASE WHEN Id=:id THEN 1 ELSE 0 END")
    void updateLogged(String id);

    @Delete
    void deleteRecord(User userRecord);

    @Query("DELETE FROM User")
    void nukeTable();

    /**
     * Room re-runs the LiveData query when the User table changes, so observers see login
     * switches.
     */
    @Query("SELECT * FROM User WHERE LoggedIn=1")
    LiveData<List<User>> getLoggedInUser();

    /**
     * Returns a single User rather than a list, because updateLogged leaves at most one flagged
     * row.
     */
    @Query("SELECT * FROM User WHERE LoggedIn=1")
    User fetchAllDetails();

    @Ignore
    @Query("SELECT Id FROM User WHERE LoggedIn=1")
    int fetchUserID();

    /**
     * Id is the primary key, so the count is only ever 0 or 1.
     */
    @Query("SELECT count(Id) FROM User WHERE Id=:id") //to check whether exists?
    int getLength(int id);

    @Query("SELECT count(Id) FROM User WHERE Id=:id") //to check whether exists?
    int getLength(String id);

    /**
     * LIMIT 1 caps the array at one element.
     */
    @Query("SELECT * from User LIMIT 1") // to check anything in DB?
    User[] getAnyUser();
}
