/*
 * Implements AppointmentTimesDao over a RoomDatabase. The constructor builds reusable insert,
 * delete and update adapters plus shared prepared statements for the three fixed bulk queries, and
 * each interface method runs one of them. Every write runs in a transaction that commits only if
 * setTransactionSuccessful is reached, so an exception rolls back the whole call, including
 * multi-row inserts. Reads bind parameters into a pooled RoomSQLiteQuery, walk the cursor, and
 * close the cursor and release the query in a finally block.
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

public class AppointmentTimesDao_Impl implements AppointmentTimesDao {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR ABORT, so inserting an Id that already exists throws and rolls back the
   * enclosing transaction.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAppointmentTimes;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAppointmentTimes;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAppointmentTimes;

  /**
   * Each shared statement is compiled once and reused, so every acquire below is paired with a
   * release in a finally block to return it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDelete;

  private final SharedSQLiteStatement __preparedStmtOfCommitDelete;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public AppointmentTimesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppointmentTimes = new EntityInsertionAdapter<AppointmentTimes>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `AppointmentTimes`(`Id`,`StartTime`,`EndTime`,`IsDelete`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppointmentTimes value) {
        stmt.bindLong(1, value.getId());
        if (value.getStartTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEndTime());
        }
        if (value.getIsDelete() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIsDelete());
        }
      }
    };
    this.__deletionAdapterOfAppointmentTimes = new EntityDeletionOrUpdateAdapter<AppointmentTimes>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `AppointmentTimes` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppointmentTimes value) {
        // Only the primary key is bound, so deletion matches on Id alone and ignores every other
        // field of the passed object.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAppointmentTimes = new EntityDeletionOrUpdateAdapter<AppointmentTimes>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `AppointmentTimes` SET `Id` = ?,`StartTime` = ?,`EndTime` = ?,`IsDelete` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppointmentTimes value) {
        // Index 1 sets Id and index 5 is the WHERE key, and both come from getId, so an update
        // rewrites every column of the row with that Id but never changes the Id. If no row
        // matches, nothing changes.
        stmt.bindLong(1, value.getId());
        if (value.getStartTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEndTime());
        }
        if (value.getIsDelete() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIsDelete());
        }
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfUpdateDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE AppointmentTimes SET IsDelete=1";
        return _query;
      }
    };
    this.__preparedStmtOfCommitDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AppointmentTimes WHERE IsDelete=1";
        return _query;
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AppointmentTimes";
        return _query;
      }
    };
  }

  /**
   * Inserts all given rows in one transaction, so if any insert aborts, none of them are kept.
   */
  @Override
  public void insertMultipleRecord(AppointmentTimes... AppointmentTimes) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppointmentTimes.insert(AppointmentTimes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMultipleListRecord(List<AppointmentTimes> AppointmentTimes) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppointmentTimes.insert(AppointmentTimes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOnlySingleRecord(AppointmentTimes appointmentTimes) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppointmentTimes.insert(appointmentTimes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecord(AppointmentTimes appointmentTimes) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfAppointmentTimes.handle(appointmentTimes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRecord(AppointmentTimes appointmentTimes) {
    __db.beginTransaction();
    try {
      __updateAdapterOfAppointmentTimes.handle(appointmentTimes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDelete() {
    // The statement is acquired before the transaction and released after it ends in finally, so
    // it returns to the pool even when execution throws.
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
  public void commitDelete() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfCommitDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfCommitDelete.release(_stmt);
    }
  }

  @Override
  public void nukeTable() {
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

  /**
   * Builds one object per row with the no-arg constructor and then sets every field, so the
   * constructor's default IsDelete is replaced by the stored value. An empty result gives an empty
   * list, not null.
   */
  @Override
  public List<AppointmentTimes> fetchAll() {
    final String _sql = "SELECT * FROM AppointmentTimes WHERE IsDelete=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once before the loop, and a missing column throws
      // instead of reading the wrong data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("StartTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("EndTime");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("IsDelete");
      // Sized from the cursor's row count so the list does not regrow while it is filled.
      final List<AppointmentTimes> _result = new ArrayList<AppointmentTimes>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppointmentTimes _item;
        _item = new AppointmentTimes();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final String _tmpEndTime;
        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final String _tmpIsDelete;
        _tmpIsDelete = _cursor.getString(_cursorIndexOfIsDelete);
        _item.setIsDelete(_tmpIsDelete);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getLength(String id) {
    final String _sql = "SELECT count(Id) FROM AppointmentTimes WHERE Id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // A count without GROUP BY yields exactly one row, so the 0 fallback only covers a cursor
      // with no rows.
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
    final String _sql = "SELECT count(Id) FROM AppointmentTimes WHERE Id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The int is bound as a long, matching the integer key directly without text conversion.
    _statement.bindLong(1, id);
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
