/*
 * Holds one registered car as a Room row: a caller-supplied integer Id as primary key, plus
 * registration number, make and model ids and names, insurance and road tax expiry dates, rating,
 * active flag, owning user and a soft-delete flag. Every column other than Id is stored as text.
 * Dates, ids and flags therefore keep whatever string the caller sets, with no parsing or checks
 * here. IsDelete starts at "0" on each new object, the same live-row value that the ServiceType
 * and UMBranch queries filter on.
 */
package velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * Room names the table after the class, RegisteredCars, with one column per annotated field under
 * the field's own name.
 */
@Entity
public class RegisteredCars {
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    @PrimaryKey
    @NonNull
    private int Id;

    public String getRegNo() {
        return RegNo;
    }

    public void setRegNo(String regNo) {
        RegNo = regNo;
    }

    @ColumnInfo
    private String RegNo;

    public String getMakeId() {
        return MakeId;
    }

    public void setMakeId(String makeId) {
        MakeId = makeId;
    }

    @ColumnInfo
    private String MakeId;

    public String getMakeName() {
        return MakeName;
    }

    public void setMakeName(String makeName) {
        MakeName = makeName;
    }

    @ColumnInfo
    private String MakeName;

    public String getModelId() {
        return ModelId;
    }

    public void setModelId(String modelId) {
        ModelId = modelId;
    }

    @ColumnInfo
    private String ModelId;

    public String getModelName() {
        return ModelName;
    }

    public void setModelName(String modelName) {
        ModelName = modelName;
    }

    @ColumnInfo
    private String ModelName;

    public String getInsuranceExpDate() {
        return InsuranceExpDate;
    }

    public void setInsuranceExpDate(String insuranceExpDate) {
        InsuranceExpDate = insuranceExpDate;
    }

    /**
     * Expiry dates are plain strings, so any ordering or date comparison depends on the format the
     * caller writes.
     */
    @ColumnInfo
    private String InsuranceExpDate;

    public String getRoadtaxExpDate() {
        return RoadtaxExpDate;
    }

    public void setRoadtaxExpDate(String roadtaxExpDate) {
        RoadtaxExpDate = roadtaxExpDate;
    }

    @ColumnInfo
    private String RoadtaxExpDate;

    public String getRating() {
        return Rating;
    }

    public void setRating(String rating) {
        Rating = rating;
    }

    @ColumnInfo
    private String Rating;

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    @ColumnInfo
    private String IsActive;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    /**
     * Overload for numeric user ids: stores the decimal text, so 42 becomes "42" and -7 becomes
     * "-7", the same value the String setter would receive.
     */
    public void setUserId(int userId) {
        UserId = Integer.toString(userId);
    }

    @ColumnInfo
    private String UserId;

    public String getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

    /**
     * Defaults to "0" so a freshly built car counts as live under IsDelete=0 filters.
     */
    @ColumnInfo
    private String IsDelete = "0";
}
