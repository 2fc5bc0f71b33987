/*
 * Room DAO for UMState rows: it inserts, deletes and updates whole entities. Removal can happen in
 * two steps: updateDelete flags every row with IsDelete=1, then commitDelete removes the flagged
 * rows, while nukeTable empties the table at once. The name lookups skip rows whose IsDelete is
 * not 0, so flagged rows drop out of them before commitDelete runs.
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
public interface UMStateDao {
    @Insert
    void insertMultipleRecord(UMState... records);

    @Insert
    void insertMultipleListRecord(List<UMState> records);

    @Insert
    void insertOnlySingleRecord(UMState umStateRecord);

    @Delete
    void deleteRecord(UMState umStateRecord);

    @Update
    void updateRecord(UMState umStateRecord);

    @Query("UPDATE UMState SET IsDelete=1")
    void updateDelete();

    @Query("DELETE FROM UMState WHERE IsDelete=1")
    void commitDelete();

    @Query("DELETE FROM UMState")
    void nukeTable();

    /**
     * Only Id and StateName are read, so the returned entities keep a null StateCode and Status
     * and the default IsDelete of "0".
     */
    @Ignore
    @Query("SELECT Id, StateName FROM UMState WHERE Status=1 AND IsDelete=0")
    List<UMState> fetchAllStateName();

    @Ignore
    @Query("SELECT Id, StateName FROM UMState WHERE StateName=:stateName AND Status=1 AND IsDelete=0")
    UMState fetchAllStateIDFromName(String stateName);

    /**
     * The result is 0 or 1, because Id is the primary key.
     */
    @Query("SELECT count(Id) FROM UMState WHERE Id=:id")
    int getLength(String id);

    @Query("SELECT count(Id) FROM UMState WHERE Id=:values")
    int getLength(int values);
}
