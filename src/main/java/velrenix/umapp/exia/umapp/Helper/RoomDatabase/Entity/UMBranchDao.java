/*
 * Declares the Room queries for UMBranch: inserts, delete and update by Id, marking every row
 * deleted, clearing the table, and lookups by FullName, Code and CityCode that skip rows with
 * IsDelete set.
 */
package velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface UMBranchDao {
    @Insert
    void insertMultipleRecord(UMBranch... branches);

    @Insert
    void insertMultipleListRecord(List<UMBranch> branches);

    @Insert
    void insertOnlySingleRecord(UMBranch umBranch);

    @Delete
    void deleteRecord(UMBranch umBranch);

    @Update
    void updateRecord(UMBranch umBranch);

    /**
     * Marks every row 1; marked rows stay in the table, hidden from the lookups below, until
     * deleteRecord or nukeTable removes them.
     */
    @Query("UPDATE UMBranch SET IsDelete=1")
    void updateDelete();

    @Query("DELETE FROM UMBranch")
    void nukeTable();

    /**
     * Only Id and FullName are selected, so other fields of the result stay unset; no match gives
     * null.
     */
    @Ignore
    @Query("SELECT Id, FullName FROM UMBranch WHERE FullName=:name AND IsDelete=0")
    UMBranch fetchBranchIDFromName(String name);

    @Ignore
    @Query("SELECT Id, FullName FROM UMBranch WHERE Code=:code AND IsDelete=0")
    UMBranch fetchBranchNameFromCode(String code);

    /**
     * Lists a city's enabled, active, live branches alphabetically by FullName; an unknown city
     * code gives an empty list.
     */
    @Ignore
    @Query("SELECT Id, FullName FROM UMBranch WHERE CityCode =:citycode AND Enabled = 1 AND IsDelete=0 AND Status = 1 ORDER BY FullName ASC")
    List<UMBranch> fetchAllBranchNameFromCode(String citycode);

    /**
     * Id is the primary key, so the count is 0 or 1; numeric text such as "12" is converted by
     * SQLite and matches Id 12.
     */
    @Query("SELECT count(Id) FROM UMBranch WHERE Id=:id")
    int getLength(String id);

    @Query("SELECT count(Id) FROM UMBranch WHERE Id=:id")
    int getLength(int id);
}
