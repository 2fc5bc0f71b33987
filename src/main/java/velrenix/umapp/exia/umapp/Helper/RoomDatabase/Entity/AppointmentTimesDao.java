/*
 * Declares the SQL that Room runs on the AppointmentTimes table: inserts, update and delete by
 * entity, a two-step soft delete, a full wipe, a read of unflagged rows and a per-Id count.
 */
package velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface AppointmentTimesDao {
    @Insert
    void insertMultipleRecord(AppointmentTimes... AppointmentTimes);

    @Insert
    void insertMultipleListRecord(List<AppointmentTimes> AppointmentTimes);

    @Insert
    void insertOnlySingleRecord(AppointmentTimes appointmentTimes);

    @Update
    void updateRecord(AppointmentTimes appointmentTimes);

    @Delete
    void deleteRecord(AppointmentTimes appointmentTimes);

    /**
     * First step of a two-phase refresh that flags every row. Flagged rows stay stored but drop
     * out of fetchAll until commitDelete removes those still flagged, so a row re-saved with
     * IsDelete "0" in between survives.
     */
    @Query("UPDATE AppointmentTimes SET IsDelete=1")
    void updateDelete();

    @Query("DELETE FROM AppointmentTimes WHERE IsDelete=1")
    void commitDelete();

    @Query("DELETE FROM AppointmentTimes")
    void nukeTable();

    @Query("SELECT * FROM AppointmentTimes WHERE IsDelete=0")
    List<AppointmentTimes> fetchAll();

    /**
     * Counts rows with this Id, giving 0 or 1 because Id is the primary key, so the result works
     * as an existence test before choosing insert or update.
     */
    @Query("SELECT count(Id) FROM AppointmentTimes WHERE Id=:id")
    int getLength(String id);

    @Query("SELECT count(Id) FROM AppointmentTimes WHERE Id=:id")
    int getLength(int id);

}
