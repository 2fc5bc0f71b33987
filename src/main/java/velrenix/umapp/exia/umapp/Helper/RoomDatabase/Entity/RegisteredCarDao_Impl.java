/*
 * Carries out the RegisteredCarDao operations against a RoomDatabase. The constructor builds an
 * insertion adapter, delete and update adapters, and two reusable shared statements. Each write
 * method runs one of these inside a transaction that is committed only if the statement finishes
 * without throwing. Each read method binds its arguments into a pooled RoomSQLiteQuery, walks the
 * returned Cursor and copies only the selected columns into new RegisteredCars objects. It then
 * closes the cursor and releases the query in a finally block. Each counting method reads column 0
 * of the first row as an int.
 */
package velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class RegisteredCarDao_Impl implements RegisteredCarDao {
  /**
   * Database that every adapter, statement and query here runs against; the write methods also
   * open and close their transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the twelve-column INSERT, and is shared by all three insert methods.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRegisteredCars;

  /**
   * Deletes the row matched by the entity's Id only.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRegisteredCars;

  /**
   * Rewrites all twelve columns of the row matched by the entity's Id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRegisteredCars;

  /**
   * Soft-delete UPDATE held as a statement that acquire hands out and release returns for reuse,
   * so each use must pair the two calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDelete;

  /**
   * Same acquire/release pattern, for the statement that empties the table.
   */
  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  /**
   * Only stores the database and defines the statements; no SQL runs until a DAO method is called.
   */
  public RegisteredCarDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRegisteredCars = new EntityInsertionAdapter<RegisteredCars>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a constraint conflict throws, and because the caller then never reaches
        // setTransactionSuccessful, the rows already inserted in that batch are rolled back too.
        return "INSERT OR ABORT INTO `RegisteredCars`(`Id`,`RegNo`,`MakeId`,`MakeName`,`ModelId`,`ModelName`,`InsuranceExpDate`,`RoadtaxExpDate`,`Rating`,`IsActive`,`UserId`,`IsDelete`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RegisteredCars value) {
        // Placeholder order must match the column list: 1 is Id, 2 is RegNo, 3 is MakeId, and so
        // on up to 12 for IsDelete. Id is bound as a number and every other field as text, with
        // each null getter result bound through bindNull so it is stored as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getRegNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRegNo());
        }
        if (value.getMakeId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMakeId());
        }
        if (value.getMakeName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMakeName());
        }
        if (value.getModelId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getModelId());
        }
        if (value.getModelName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getModelName());
        }
        if (value.getInsuranceExpDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getInsuranceExpDate());
        }
        if (value.getRoadtaxExpDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRoadtaxExpDate());
        }
        if (value.getRating() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRating());
        }
        if (value.getIsActive() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIsActive());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUserId());
        }
        if (value.getIsDelete() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIsDelete());
        }
      }
    };
    this.__deletionAdapterOfRegisteredCars = new EntityDeletionOrUpdateAdapter<RegisteredCars>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `RegisteredCars` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RegisteredCars value) {
        // Only Id is bound, so the other field values on the passed object play no part in
        // choosing the row; an Id with no matching row deletes nothing.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfRegisteredCars = new EntityDeletionOrUpdateAdapter<RegisteredCars>(__db) {
      @Override
      public String createQuery() {
        // The thirteenth placeholder is the WHERE key, separate from the first one that sets Id.
        return "UPDATE OR ABORT `RegisteredCars` SET `Id` = ?,`RegNo` = ?,`MakeId` = ?,`MakeName` = ?,`ModelId` = ?,`ModelName` = ?,`InsuranceExpDate` = ?,`RoadtaxExpDate` = ?,`Rating` = ?,`IsActive` = ?,`UserId` = ?,`IsDelete` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RegisteredCars value) {
        // Binding order mirrors the insertion adapter for placeholders 1 to 12, so any column
        // added to one adapter must be added at the same position in the other.
        stmt.bindLong(1, value.getId());
        if (value.getRegNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRegNo());
        }
        if (value.getMakeId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMakeId());
        }
        if (value.getMakeName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMakeName());
        }
        if (value.getModelId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getModelId());
        }
        if (value.getModelName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getModelName());
        }
        if (value.getInsuranceExpDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getInsuranceExpDate());
        }
        if (value.getRoadtaxExpDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRoadtaxExpDate());
        }
        if (value.getRating() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRating());
        }
        if (value.getIsActive() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIsActive());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUserId());
        }
        if (value.getIsDelete() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIsDelete());
        }
        // Id is bound again for WHERE, so the row is found by the object's current Id and Id is
        // written back unchanged. An object whose Id matches no row updates nothing. All twelve
        // columns are overwritten, so a partly filled object stores NULL for every field it lacks.
        stmt.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfUpdateDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE RegisteredCars SET IsDelete=1 WHERE UserId=(SELECT Id FROM User WHERE LoggedIn=1)";
        return _query;
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RegisteredCars";
        return _query;
      }
    };
  }

  @Override
  public void insertMultipleRecord(RegisteredCars... r) {
    // The whole varargs batch runs in one transaction: either every row is inserted, or, if any
    // insert throws, endTransaction in finally rolls all of them back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRegisteredCars.insert(r);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMultipleListRecord(List<RegisteredCars> cars) {
    __db.beginTransaction();
    try {
      // Same all-or-nothing transaction as the varargs version, here over the List.
      __insertionAdapterOfRegisteredCars.insert(cars);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOnlySingleRecord(RegisteredCars r) {
    __db.beginTransaction();
    try {
      // Wrapped in a transaction like the batch inserts, so a failed insert leaves nothing behind.
      __insertionAdapterOfRegisteredCars.insert(r);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecord(RegisteredCars r) {
    __db.beginTransaction();
    try {
      // handle binds this entity's Id and runs the DELETE.
      __deletionAdapterOfRegisteredCars.handle(r);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRecord(RegisteredCars r) {
    __db.beginTransaction();
    try {
      // handle binds all fields plus the WHERE Id and runs the UPDATE.
      __updateAdapterOfRegisteredCars.handle(r);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDelete() {
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it is returned for reuse even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDelete.release(_stmt);
    }
  }

  @Override
  public void nukeTable() {
    // Removes every row for all users inside a transaction, using the same acquire/release order
    // as updateDelete.
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  @Override
  public List<RegisteredCars> fetchAllRegisteredCars() {
    final String _sql = "SELECT t.Id, RegNo FROM RegisteredCars t INNER JOIN User t2 on t2.id=t.UserId AND t2.LoggedIn=1 WHERE t.IsDelete=0";
    // The second argument is the placeholder count, here 0. The query object comes from a pool,
    // and the finally block releases it after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if the SELECT list lacks the column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfRegNo = _cursor.getColumnIndexOrThrow("RegNo");
      // getCount presizes the list. With no matching row the loop never runs and an empty list,
      // not null, is returned.
      final List<RegisteredCars> _result = new ArrayList<RegisteredCars>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RegisteredCars _item;
        // Only Id and RegNo are filled on each item; the remaining fields are not set by this
        // method.
        _item = new RegisteredCars();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpRegNo;
        _tmpRegNo = _cursor.getString(_cursorIndexOfRegNo);
        _item.setRegNo(_tmpRegNo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RegisteredCars> fetchAllActiveRegisteredCars() {
    // Example: the logged-in user has three undeleted cars and two of them have IsActive=1, so the
    // list holds those two, each with only Id and RegNo filled.
    final String _sql = "SELECT t.Id, RegNo FROM RegisteredCars t INNER JOIN User t2 on t2.id=t.UserId AND t2.LoggedIn=1 WHERE t.IsActive=1 AND t.IsDelete=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfRegNo = _cursor.getColumnIndexOrThrow("RegNo");
      final List<RegisteredCars> _result = new ArrayList<RegisteredCars>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RegisteredCars _item;
        _item = new RegisteredCars();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpRegNo;
        _tmpRegNo = _cursor.getString(_cursorIndexOfRegNo);
        _item.setRegNo(_tmpRegNo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RegisteredCars fetchCarIDfromRegNo(String regno) {
    final String _sql = "SELECT t.Id, RegNo FROM RegisteredCars t INNER JOIN User t2 on t2.id=t.UserId AND t2.LoggedIn=1 WHERE RegNo=? AND t.IsDelete=0";
    // One placeholder. A null regno is bound as NULL, and RegNo=NULL is never true in SQL, so null
    // input gives a null result.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (regno == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, regno);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfRegNo = _cursor.getColumnIndexOrThrow("RegNo");
      final RegisteredCars _result;
      // Only the first matching row is read. If several undeleted cars of the user share the
      // RegNo, the rest are ignored, and no match gives null.
      if(_cursor.moveToFirst()) {
        _result = new RegisteredCars();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpRegNo;
        _tmpRegNo = _cursor.getString(_cursorIndexOfRegNo);
        _result.setRegNo(_tmpRegNo);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RegisteredCars fetchCarDetailsfromID(int id) {
    final String _sql = "SELECT Id, MakeName, ModelName, RegNo FROM RegisteredCars WHERE Id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to a long for binding.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfMakeName = _cursor.getColumnIndexOrThrow("MakeName");
      final int _cursorIndexOfModelName = _cursor.getColumnIndexOrThrow("ModelName");
      final int _cursorIndexOfRegNo = _cursor.getColumnIndexOrThrow("RegNo");
      final RegisteredCars _result;
      // Fills only Id, MakeName, ModelName and RegNo, and returns null when no row has this Id.
      if(_cursor.moveToFirst()) {
        _result = new RegisteredCars();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpMakeName;
        _tmpMakeName = _cursor.getString(_cursorIndexOfMakeName);
        _result.setMakeName(_tmpMakeName);
        final String _tmpModelName;
        _tmpModelName = _cursor.getString(_cursorIndexOfModelName);
        _result.setModelName(_tmpModelName);
        final String _tmpRegNo;
        _tmpRegNo = _cursor.getString(_cursorIndexOfRegNo);
        _result.setRegNo(_tmpRegNo);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getLength(String id) {
    final String _sql = "SELECT count(Id) FROM RegisteredCars WHERE Id=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL, which matches no row, so the count is 0.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT always yields exactly one row, so the 0 fallback applies only if the cursor is
      // empty. Example: one row with this Id gives 1, none gives 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getLength(int id) {
    final String _sql = "SELECT count(Id) FROM RegisteredCars WHERE Id=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Same count as the String overload, but the id is bound as a number.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RegisteredCars> fetchSelectedCar(String makename) {
    // The argument is matched against the MakeId column, and only Id and MakeId are read back.
    final String _sql = "SELECT t.Id, MakeId FROM RegisteredCars t INNER JOIN User t2 ON t2.Id=t.UserId AND t2.LoggedIn=1 WHERE MakeId=? AND t.IsDelete=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, which matches nothing, so the list comes back empty.
    if (makename == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, makename);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfMakeId = _cursor.getColumnIndexOrThrow("MakeId");
      final List<RegisteredCars> _result = new ArrayList<RegisteredCars>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RegisteredCars _item;
        _item = new RegisteredCars();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpMakeId;
        _tmpMakeId = _cursor.getString(_cursorIndexOfMakeId);
        // Each item carries only Id and MakeId.
        _item.setMakeId(_tmpMakeId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RegisteredCars> fetchAllCarRegNo() {
    // Same SQL and mapping as fetchAllRegisteredCars, so both return the same rows, each with Id
    // and RegNo.
    final String _sql = "SELECT t.Id, RegNo FROM RegisteredCars t INNER JOIN User t2 ON t2.Id=t.UserId AND t2.LoggedIn=1 WHERE t.IsDelete=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfRegNo = _cursor.getColumnIndexOrThrow("RegNo");
      final List<RegisteredCars> _result = new ArrayList<RegisteredCars>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RegisteredCars _item;
        _item = new RegisteredCars();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpRegNo;
        _tmpRegNo = _cursor.getString(_cursorIndexOfRegNo);
        _item.setRegNo(_tmpRegNo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RegisteredCars getSingleRecord(String regno) {
    // t.* selects every RegisteredCars column and none from User, which is why all twelve names
    // below resolve.
    final String _sql = "SELECT t.* FROM RegisteredCars t INNER JOIN User t2 ON t2.Id=t.UserId AND t2.LoggedIn=1  WHERE RegNo=? AND t.IsDelete=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (regno == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, regno);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfRegNo = _cursor.getColumnIndexOrThrow("RegNo");
      final int _cursorIndexOfMakeId = _cursor.getColumnIndexOrThrow("MakeId");
      final int _cursorIndexOfMakeName = _cursor.getColumnIndexOrThrow("MakeName");
      final int _cursorIndexOfModelId = _cursor.getColumnIndexOrThrow("ModelId");
      final int _cursorIndexOfModelName = _cursor.getColumnIndexOrThrow("ModelName");
      final int _cursorIndexOfInsuranceExpDate = _cursor.getColumnIndexOrThrow("InsuranceExpDate");
      final int _cursorIndexOfRoadtaxExpDate = _cursor.getColumnIndexOrThrow("RoadtaxExpDate");
      final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("Rating");
      final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("IsActive");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("UserId");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("IsDelete");
      final RegisteredCars _result;
      // Unlike the other single-row reads, this one fills every field, so its result can go to
      // updateRecord without overwriting columns with NULL.
      if(_cursor.moveToFirst()) {
        _result = new RegisteredCars();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpRegNo;
        _tmpRegNo = _cursor.getString(_cursorIndexOfRegNo);
        _result.setRegNo(_tmpRegNo);
        final String _tmpMakeId;
        _tmpMakeId = _cursor.getString(_cursorIndexOfMakeId);
        _result.setMakeId(_tmpMakeId);
        final String _tmpMakeName;
        _tmpMakeName = _cursor.getString(_cursorIndexOfMakeName);
        _result.setMakeName(_tmpMakeName);
        final String _tmpModelId;
        _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
        _result.setModelId(_tmpModelId);
        final String _tmpModelName;
        _tmpModelName = _cursor.getString(_cursorIndexOfModelName);
        _result.setModelName(_tmpModelName);
        final String _tmpInsuranceExpDate;
        _tmpInsuranceExpDate = _cursor.getString(_cursorIndexOfInsuranceExpDate);
        _result.setInsuranceExpDate(_tmpInsuranceExpDate);
        final String _tmpRoadtaxExpDate;
        _tmpRoadtaxExpDate = _cursor.getString(_cursorIndexOfRoadtaxExpDate);
        _result.setRoadtaxExpDate(_tmpRoadtaxExpDate);
        final String _tmpRating;
        _tmpRating = _cursor.getString(_cursorIndexOfRating);
        _result.setRating(_tmpRating);
        final String _tmpIsActive;
        _tmpIsActive = _cursor.getString(_cursorIndexOfIsActive);
        _result.setIsActive(_tmpIsActive);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpIsDelete;
        _tmpIsDelete = _cursor.getString(_cursorIndexOfIsDelete);
        _result.setIsDelete(_tmpIsDelete);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getActiveCarsLenght() {
    // Counts only active, undeleted cars of the logged-in user. Example: four undeleted cars, one
    // of them inactive, give 3.
    final String _sql = "SELECT COUNT(t.id) FROM RegisteredCars t INNER JOIN User t2 ON t2.Id=t.UserId AND t2.LoggedIn=1 WHERE t.IsActive=1 AND IsDelete=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCheckTableLenght() {
    // Same filter as fetchAllRegisteredCars, so for the same data this equals that list's size,
    // for example 4 when the user has four undeleted cars.
    final String _sql = "SELECT COUNT(t.id) FROM RegisteredCars t INNER JOIN User t2 ON t2.Id=t.UserId AND t2.LoggedIn=1 WHERE t.IsDelete=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
