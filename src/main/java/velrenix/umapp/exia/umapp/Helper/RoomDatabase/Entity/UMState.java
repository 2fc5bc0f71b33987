/*
 * Room entity for one row of the UMState table. It holds an int primary key Id and string columns
 * for code, name, status and a soft-delete flag, each read and written by Room through its getter
 * and setter pair.
 */
package velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity
public class UMState {
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * This is a primitive int, so an Id that is never set is stored as 0.
     */
    @PrimaryKey
    @NonNull
    private int Id;

    public String getStateCode() {
        return StateCode;
    }

    public void setStateCode(String stateCode) {
        StateCode = stateCode;
    }

    @ColumnInfo
    private String StateCode;

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }

    @ColumnInfo
    private String StateName;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * The column is stored as a string, but the DAO lookups compare it with 1, so only rows whose
     * Status is 1 come back from them.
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
