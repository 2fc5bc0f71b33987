/*
 * Room entity for a table of available time slots. Each row holds start and end times, an
 * availability value, a date, identifiers tying it to an appointment time and block, and an
 * integer Id key. It also carries the same IsDelete flag used for soft deletion. Every column
 * except Id is stored as a string.
 */
package velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity
public class AvailableTime {
    @ColumnInfo
    private String Availability;
    @ColumnInfo
    private String StartTime;
    @ColumnInfo
    private String EndTime;
    /**
     * Links this slot to an appointment time, and the DAO's getNumberOfRows counts the live rows
     * whose value equals a given id.
     */
    @ColumnInfo
    private String AppointTimeID;
    @ColumnInfo
    private String AppointBlockID;
    @ColumnInfo
    private String AppointDate;
    @ColumnInfo
    private String IsDelete;
    @PrimaryKey
    @NonNull
    private int Id;

    /**
     * New objects default IsDelete to "0", so a saved row counts as live in the DAO's IsDelete=0
     * filters unless the caller flags it.
     */
    public AvailableTime()
    {
        this.IsDelete="0";
    }


    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getAvailability() {
        return Availability;
    }

    public void setAvailability(String availability) {
        Availability = availability;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getAppointTimeID() {
        return AppointTimeID;
    }

    public void setAppointTimeID(String appointTimeID) {
        AppointTimeID = appointTimeID;
    }

    public String getAppointBlockID() {
        return AppointBlockID;
    }

    public void setAppointBlockID(String appointBlockID) {
        AppointBlockID = appointBlockID;
    }

    public String getAppointDate() {
        return AppointDate;
    }

    public void setAppointDate(String appointDate) {
        AppointDate = appointDate;
    }

    public String getIsDelete() {
        return IsDelete;
    }


    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

}
