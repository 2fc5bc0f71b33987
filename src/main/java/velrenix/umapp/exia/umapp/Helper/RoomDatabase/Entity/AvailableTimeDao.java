/*
 * Declares the Room queries for the AvailableTime table. It repeats the appointment-times set of
 * insert, update, delete, two-step soft delete, wipe and per-Id count. It adds a count of live
 * slots per appointment time and a lookup by start time.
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
public interface AvailableTimeDao {
    @Insert
    void insertMultipleRecord(AvailableTime... AvailableTime);

    @Insert
    void insertMultipleListRecord(List<AvailableTime> AvailableTime);

    @Insert
    void insertOnlySingleRecord(AvailableTime availableTime);

    @Update
    void updateRecord(AvailableTime availableTime);

    @Delete
    void deleteRecord(AvailableTime availableTime);

    @Query("UPDATE AvailableTime SET IsDelete=1")
    void updateDelete();

    @Query("DELETE FROM AvailableTime WHERE IsDelete=1")
    void commitDelete();

    @Query("DELETE FROM AvailableTime")
    void nukeTable();

    /**
     * Counts unflagged rows tied to one appointment time. Counting AppointTimeID instead of *
     * leaves out rows where that column is null.
     */
    @Query("SELECT COUNT(AppointTimeID) FROM AvailableTime WHERE AppointTimeID=:appointmentTimeId AND IsDelete=0")
    int getNumberOfRows(int appointmentTimeId);

    @Query("SELECT count(Id) FROM AvailableTime WHERE Id=:id")
    int getLength(String id);

    @Query("SELECT count(Id) FROM AvailableTime WHERE Id=:id")
    int getLength(int id);

    /**
     * Only Id, AppointTimeID and AppointBlockID are selected, so the returned object's other
     * string fields stay null, except IsDelete, which keeps the constructor default "0". With
     * several matches only the first row is returned, and with none the result is null.
     */
    @Ignore
    @Query("SELECT Id, AppointTimeID, AppointBlockID FROM AvailableTime WHERE StartTime=:starttime AND IsDelete=0")
    AvailableTime fetchCompulsoryFromStartTime(String starttime);
}
