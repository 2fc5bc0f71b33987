/*
 * Declares the read and write operations on the RegisteredCars table: bulk and single inserts,
 * delete and update by entity, a soft delete, a full wipe, and several reads and counts. Most
 * reads join User on UserId and keep only rows that belong to the user whose LoggedIn is 1 and
 * whose IsDelete is 0. Their results therefore change with whichever User row is currently marked
 * as logged in. RegisteredCarDao_Impl carries out this same SQL text unchanged.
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
public interface RegisteredCarDao {

    @Insert
    public void insertMultipleRecord(RegisteredCars... r);

    @Insert
    public void insertMultipleListRecord(List<RegisteredCars> cars);

    @Insert
    public void insertOnlySingleRecord(RegisteredCars r);

    @Delete
    public void deleteRecord(RegisteredCars r);

    @Update
    public void updateRecord(RegisteredCars r);

    /**
     * Soft delete: flags every row of the logged-in user instead of removing it, and the reads
     * filter on IsDelete=0, so these rows disappear from them. If no user has LoggedIn=1, the
     * subquery yields NULL and no row changes.
     */
    @Query("UPDATE RegisteredCars SET IsDelete=1 WHERE UserId=(SELECT Id FROM User WHERE LoggedIn=1)")
    public void updateDelete();

    /**
     * Hard delete of every row, for every user, whether soft-deleted or not.
     */
    @Query("DELETE FROM RegisteredCars")
    public void nukeTable();

    @Ignore
    @Query("SELECT t.Id, RegNo FROM RegisteredCars t INNER JOIN User t2 on t2.id=t.UserId AND t2.LoggedIn=1 WHERE t.IsDelete=0")
    public List<RegisteredCars> fetchAllRegisteredCars();

    @Ignore
    @Query("SELECT t.Id, RegNo FROM RegisteredCars t INNER JOIN User t2 on t2.id=t.UserId AND t2.LoggedIn=1 WHERE t.IsActive=1 AND t.IsDelete=0")
    public List<RegisteredCars> fetchAllActiveRegisteredCars();

    @Ignore
    @Query("SELECT t.Id, RegNo FROM RegisteredCars t INNER JOIN User t2 on t2.id=t.UserId AND t2.LoggedIn=1 WHERE RegNo=:regno AND t.IsDelete=0")
    public RegisteredCars fetchCarIDfromRegNo(String regno);

    /**
     * Looks up by Id alone, with no User join and no IsDelete filter, so it can return a
     * soft-deleted car or one owned by another user.
     */
    @Ignore
    @Query("SELECT Id, MakeName, ModelName, RegNo FROM RegisteredCars WHERE Id=:id")
    public RegisteredCars fetchCarDetailsfromID(int id);

    /**
     * Counts rows with this Id, so 0 means absent and 1 means present.
     */
    @Query("SELECT count(Id) FROM RegisteredCars WHERE Id=:id ")
    public int getLength(String id);

    @Query("SELECT count(Id) FROM RegisteredCars WHERE Id=:id ")
    public int getLength(int id);

    @Ignore
    @Query("SELECT t.Id, MakeId FROM RegisteredCars t INNER JOIN User t2 ON t2.Id=t.UserId AND t2.LoggedIn=1 WHERE MakeId=:makename AND t.IsDelete=0")
    public List<RegisteredCars> fetchSelectedCar(String makename);

    @Ignore
    @Query("SELECT t.Id, RegNo FROM RegisteredCars t INNER JOIN User t2 ON t2.Id=t.UserId AND t2.LoggedIn=1 WHERE t.IsDelete=0")
    public List<RegisteredCars> fetchAllCarRegNo();

    @Query("SELECT t.* FROM RegisteredCars t INNER JOIN User t2 ON t2.Id=t.UserId AND t2.LoggedIn=1  WHERE RegNo=:regno AND t.IsDelete=0")
    public RegisteredCars getSingleRecord(String regno);

    @Query("SELECT COUNT(t.id) FROM RegisteredCars t INNER JOIN User t2 ON t2.Id=t.UserId AND t2.LoggedIn=1 WHERE t.IsActive=1 AND IsDelete=0")
    public int getActiveCarsLenght();

    @Query("SELECT COUNT(t.id) FROM RegisteredCars t INNER JOIN User t2 ON t2.Id=t.UserId AND t2.LoggedIn=1 WHERE t.IsDelete=0")
    public int getCheckTableLenght();
}
