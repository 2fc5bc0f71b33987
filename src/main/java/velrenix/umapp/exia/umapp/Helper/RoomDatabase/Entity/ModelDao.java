/*
 * Room DAO for ModelList, following the same soft-delete scheme as MakeDao for models, each tied
 * to a make through its MakeId text. Lookups by name or Id return only live rows with Id and Name
 * filled, or null when none match.
 */
package velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface ModelDao {
    @Insert
    void insertMultipleRecord(ModelList... models);

    @Update
    void updateRecord(ModelList model);

    /**
     * Flags every model. Rows written back through updateRecord with IsDelete "0" are live again.
     */
    @Query("UPDATE ModelList SET IsDelete=1")
    void updateDelete();

    /**
     * The live models of one make. MakeId is text, so the bound number compares as its decimal
     * text. Only Id and Name are read.
     */
    @Ignore
    @Query("SELECT Id, Name FROM ModelList WHERE MakeId=:makeId AND IsDelete=0")
    List<ModelList> fetchAllSelectedModelName(int makeId);

    @Ignore
    @Query("SELECT Id, Name FROM ModelList WHERE Name=:name AND IsDelete=0")
    ModelList fetchModelIDFromName(String name);

    @Ignore
    @Query("SELECT Id, Name FROM ModelList WHERE Id=:id AND IsDelete=0")
    ModelList fetchModelNameFromID(int id);

    /**
     * Counts rows with this Id including flagged ones, so a nonzero count means the row exists
     * even when the fetches hide it.
     */
    @Query("SELECT count(Id) FROM ModelList WHERE Id=:id")
    int getLength(String id);
}
