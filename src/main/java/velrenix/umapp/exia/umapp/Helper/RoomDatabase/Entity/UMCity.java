/*
 * Holds one city row for Room: an int primary key and five text columns, read and written by Room
 * through the getter and setter pairs. UMCityDao's lookups select by StateID or CityName and keep
 * only rows whose Status and IsDelete compare equal to 1 and 0.
 */
package velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * Room entity for cities. StateID holds the owning state's Id as text.
 */
@Entity
public class UMCity {
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    @PrimaryKey
    @NonNull
    private int Id;

    public String getStateID() {
        return StateID;
    }

    public void setStateID(String stateID) {
        StateID = stateID;
    }

    @ColumnInfo
    private String StateID;

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    @ColumnInfo
    private String CityCode;

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    @ColumnInfo
    private String CityName;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * UMCityDao compares this text column with the integer 1, and SQLite converts that number to
     * text for a TEXT column. So only a stored "1" matches, not "01" or "true".
     */
    @ColumnInfo
    private String Status;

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
