/*
 * Room DAO for the Cars table, offering only a bulk delete of every row.
 */
package velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

@Dao
public interface CarsDao {
    /**
     * Wipes the Cars table only; the other tables keep their rows.
     */
    @Query("DELETE FROM Cars")
    void nukeTable();
}
