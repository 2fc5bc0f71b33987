/*
 * Declares the Room queries for ServiceType: inserts, delete and update by Id, a mark-then-purge
 * soft delete, a full clear, and lookups that skip rows flagged as deleted.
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
public interface ServiceTypeDao{

    @Insert
    void insertMultipleRecord(ServiceType... serviceTypes);

    @Insert
    void insertMultipleListRecord(List<ServiceType> serviceTypes);

    @Insert
    void insertOnlySingleRecord(ServiceType serviceType);

    @Delete
    void deleteRecord(ServiceType serviceType);

    @Update
    void updateRecord(ServiceType serviceType);

    /**
     * Marks every row; rows later rewritten through updateRecord with IsDelete "0" survive the
     * following commitDelete, the rest are purged.
     */
    @Query("UPDATE ServiceType SET IsDelete=1")
    void updateDelete();

    @Query("DELETE FROM ServiceType WHERE IsDelete=1")
    void commitDelete();

    @Query("DELETE FROM ServiceType")
    void nukeTable();

    /**
     * Returns objects with only Id and Name filled; Code and Remarks stay null.
     */
    @Ignore
    @Query("SELECT Id, Name FROM ServiceType WHERE IsDelete=0")
    List<ServiceType> fetchAllName();

    @Ignore
    @Query("SELECT Id, Id FROM ServiceType WHERE Name=:name AND IsDelete=0")
    ServiceType fetchServiceIDFromName(String name);

    /**
     * Counts rows with this Id; since Id is the primary key the result is 0 or 1.
     */
    @Query("SELECT count(Id) FROM ServiceType WHERE Id=:id")
    int getLength(String id);

    @Query("SELECT count(Id) FROM ServiceType WHERE Id=:id")
    int getLength(int id);
}
