/*
 * Room entity for a table of appointment time slots, each a start and end string keyed by an
 * integer Id, with an IsDelete flag that its DAO uses for a mark-then-purge deletion and to filter
 * reads.
 */
package velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity
public class AppointmentTimes{
    @ColumnInfo
    private String StartTime;
    @ColumnInfo
    private String EndTime;
    @ColumnInfo
    private String IsDelete;
    @PrimaryKey
    @NonNull
    private int Id;

    /**
     * New objects start with IsDelete set to "0", so a row saved without touching the flag is
     * returned by the DAO's fetchAll, which keeps only IsDelete=0.
     */
    public AppointmentTimes()
    {
        this.IsDelete="0";
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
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

    public String getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }
}
