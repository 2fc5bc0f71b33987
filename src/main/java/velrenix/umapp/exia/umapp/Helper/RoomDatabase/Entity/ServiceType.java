/*
 * Defines the ServiceType row that ServiceTypeDao reads and writes: a caller-supplied integer Id
 * key plus text Name, Code, Remarks and a text soft-delete flag IsDelete. The name lookup and the
 * name listing only see rows whose IsDelete is 0.
 */
package velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity
public class ServiceType {
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    @PrimaryKey
    @NonNull
    private int Id;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    @ColumnInfo
    private String Name;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    @ColumnInfo
    private String Code;

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    @ColumnInfo
    private String Remarks;


    public String getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

    /**
     * Starts as "0" so new and rewritten rows are live; updateDelete flips every row to 1 and
     * commitDelete then removes those still at 1.
     */
    @ColumnInfo
    private String IsDelete = "0";
}
