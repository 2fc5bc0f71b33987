/*
 * Declares the SQL Room runs on the UMCity table: key-based writes, a two-step soft delete, and
 * lookups that skip rows with IsDelete=1. Plain @Insert aborts on a repeated Id, failing the whole
 * call.
 */
package velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface UMCityDao {
    @Insert
    void insertMultipleRecord(UMCity... cities);

    @Insert
    void insertMultipleListRecord(List<UMCity> city);

    @Insert
    void insertOnlySingleRecord(UMCity city);

    @Delete
    void deleteRecord(UMCity city);

    @Update
    void updateRecord(UMCity city);

    /**
     * Flagged rows stay hidden until commitDelete removes them; a row reset to IsDelete "0"
     * through updateRecord in between is kept.
     */
    @Query("UPDATE UMCity SET IsDelete=1")
    void updateDelete();

    @Query("DELETE FROM UMCity WHERE IsDelete=1")
    void commitDelete();

    @Query("DELETE FROM UMCity")
    void nukeTable();

    /**
     * Only Id and CityName are read, so StateID, CityCode and Status come back null.
     */
    @Ignore
    @Query("SELECT Id, CityName FROM UMCity WHERE StateID =:id AND Status=1 AND IsDelete=0")
    List<UMCity> fetchAllCityNameFromStateID(String id);

    @Ignore
    @Query("SELECT Id, CityCode FROM UMCity WHERE CityName=:name AND Status = 1 AND IsDelete=0")
    UMCity fetchAllCityCodeFromName(String name);

    @Query("SELECT * from UMCity LIMIT 1")
    UMCity[] getAnyCity();

    @Query("SELECT * FROM UMCity WHERE IsDelete=0")
    LiveData<List<UMCity>> getAll();

    @Query("SELECT count(Id) FROM UMCity WHERE id = :id")
    int getLength(String id);

    @Query("SELECT count(Id) FROM UMCity WHERE id = :id")
    int getLength(int id);
}
