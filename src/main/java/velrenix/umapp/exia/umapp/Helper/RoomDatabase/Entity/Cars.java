/*
 * Room entity backing the Cars table: an int key, brand and model text, and a text delete flag,
 * each field exposed through a plain getter and setter.
 */
package velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity
public class Cars {
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * A primitive int, so the key is never null and reads 0 until setId runs.
     */
    @PrimaryKey
    @NonNull
    private int Id;

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    @ColumnInfo
    private String Brand;

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    /**
     * Brand and Model start null and stay null unless a setter fills them.
     */
    @ColumnInfo
    private String Model;

    public String getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

    /**
     * Starts at "0", so a new object is written with the flag cleared rather than null.
     */
    @ColumnInfo
    private String IsDelete = "0";
}
