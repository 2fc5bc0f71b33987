/*
 * Describes one branch as a Room row: a caller-supplied integer Id, branch code and name, the
 * state and city it belongs to by id and code, a display FullName, Enabled and Status flags and a
 * soft-delete flag. All columns besides Id are text. UMBranchDao looks branches up by FullName or
 * Code and lists them per CityCode, keeping only rows with Enabled 1, Status 1 and IsDelete 0.
 */
package velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity
public class UMBranch {
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    @PrimaryKey
    @NonNull
    private int Id;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    @ColumnInfo
    private String Code;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    @ColumnInfo
    private String Name;

    public String getStateID() {
        return StateID;
    }

    public void setStateID(String stateID) {
        StateID = stateID;
    }

    @ColumnInfo
    private String StateID;

    public String getStateCode() {
        return StateCode;
    }

    public void setStateCode(String stateCode) {
        StateCode = stateCode;
    }

    @ColumnInfo
    private String StateCode;

    public String getCityID() {
        return CityID;
    }

    public void setCityID(String cityID) {
        CityID = cityID;
    }

    @ColumnInfo
    private String CityID;

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    /**
     * The city listing query selects branches by this value.
     */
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

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    /**
     * Name lookups match against FullName, and city listings sort by it.
     */
    @ColumnInfo
    private String FullName;

    public String getEnabled() {
        return Enabled;
    }

    public void setEnabled(String enabled) {
        Enabled = enabled;
    }

    /**
     * Stored as text; the city listing keeps only rows whose value equals "1", so "true" or " 1"
     * would be left out.
     */
    @ColumnInfo
    private String Enabled;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Same rule as Enabled: only "1" passes the city listing.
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
     * Defaults to "0" so a new branch is live; updateDelete sets every row to 1, hiding it from
     * the lookups.
     */
    @ColumnInfo
    private String IsDelete = "0";
}
