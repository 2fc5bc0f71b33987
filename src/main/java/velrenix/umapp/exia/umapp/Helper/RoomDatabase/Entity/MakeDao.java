/*
 * Room DAO for MakeList, run as a soft-delete catalogue: the fetch queries see only rows whose
 * IsDelete is 0 and fill just Id and Name, so returned objects keep the field's default flag.
 */
package velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface MakeDao {
    @Insert
    void insertMultipleRecord(MakeList... makes);

    @Update
    void updateRecord(MakeList make);

    /**
     * Flags every make. Rows written back through updateRecord with IsDelete "0" are live again.
     */
    @Query("UPDATE MakeList SET IsDelete=1")
    void updateDelete();

    @Ignore
    @Query("SELECT Id, Name FROM MakeList WHERE IsDelete=0")
    List<MakeList> fetchAllName();

    /**
     * Returns the first live make with this name, or null when none matches; a null name binds as
     * NULL, which equals nothing, so it also gives null.
     */
    @Ignore
    @Query("SELECT Id, Name FROM MakeList WHERE Name=:name AND IsDelete=0")
    MakeList fetchMakeIDFromName(String name);

    @Ignore
    @Query("SELECT Id, Name FROM MakeList WHERE Id=:id AND IsDelete=0")
    MakeList fetchMakeNameFromID(int id);

    /**
     * Counts rows with this Id whatever their flag, so flagged makes still count; zero means
     * absent.
     */
    @Query("SELECT count(Id) FROM MakeList WHERE Id=:id")
    int getLength(String id);
}
