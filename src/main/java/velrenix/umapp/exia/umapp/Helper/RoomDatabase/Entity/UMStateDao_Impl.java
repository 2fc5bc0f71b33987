/*
 * Stores and reads UMState rows in the UMState table through Room. The constructor builds the
 * insert, delete and update adapters and three shared SQL statements once, and every method reuses
 * them. Each write method runs inside a begin, mark-successful, end transaction, so an exception
 * rolls the whole write back. Deletion can take two steps: updateDelete marks every row with
 * IsDelete=1, then commitDelete removes the rows so marked, while nukeTable empties the table at
 * once. Reads build a query, map cursor columns by name into new UMState objects, and always close
 * the cursor and release the query.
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

@SuppressWarnings({"unchecked", "deprecation"})
public class UMStateDao_Impl implements UMStateDao {
  // Database that every adapter and statement is bound to, and on which each method opens its
  // transaction.
  private final RoomDatabase __db;

  // OR ABORT means a row whose Id already exists throws, and the surrounding transaction then
  // rolls back the whole batch, including rows bound before it.
  private final EntityInsertionAdapter __insertionAdapterOfUMState;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUMState;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUMState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDelete;

  private final SharedSQLiteStatement __preparedStmtOfCommitDelete;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public UMStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUMState = new EntityInsertionAdapter<UMState>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 5 match the bind indexes below in column order.
        return "INSERT OR ABORT INTO `UMState`(`Id`,`StateCode`,`StateName`,`Status`,`IsDelete`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UMState value) {
        stmt.bindLong(1, value.getId());
        // Null string fields are bound as SQL NULL rather than as text.
        if (value.getStateCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStateCode());
        }
        if (value.getStateName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStateName());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStatus());
        }
        if (value.getIsDelete() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIsDelete());
        }
      }
    };
    // Matches rows by Id only, so the other fields of the passed object do not affect which row is
    // removed.
    this.__deletionAdapterOfUMState = new EntityDeletionOrUpdateAdapter<UMState>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `UMState` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UMState value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfUMState = new EntityDeletionOrUpdateAdapter<UMState>(__db) {
      @Override
      public String createQuery() {
        // Id is bound twice, at 1 for the SET and at 6 for the WHERE, so the row keeps its key. An
        // object whose Id matches no row changes nothing.
        return "UPDATE OR ABORT `UMState` SET `Id` = ?,`StateCode` = ?,`StateName` = ?,`Status` = ?,`IsDelete` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UMState value) {
        stmt.bindLong(1, value.getId());
        if (value.getStateCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStateCode());
        }
        if (value.getStateName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStateName());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStatus());
        }
        if (value.getIsDelete() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIsDelete());
        }
        stmt.bindLong(6, value.getId());
      }
    };
    // Marks every row, with no WHERE, so it always flags the whole table for removal by
    // commitDelete.
    this.__preparedStmtOfUpdateDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE UMState SET IsDelete=1";
        return _query;
      }
    };
    // Removes only rows already flagged, so calling it without an earlier updateDelete removes
    // just the rows flagged some other way.
    this.__preparedStmtOfCommitDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM UMState WHERE IsDelete=1";
        return _query;
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM UMState";
        return _query;
      }
    };
  }

  // The varargs batch is inserted in one transaction: either every record is stored or none is.
  @Override
  public void insertMultipleRecord(UMState... records) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUMState.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMultipleListRecord(List<UMState> records) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUMState.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOnlySingleRecord(UMState umStateRecord) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUMState.insert(umStateRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rows that are not present are skipped without error, because the adapter issues a DELETE
  // matched by Id.
  @Override
  public void deleteRecord(UMState umStateRecord) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfUMState.handle(umStateRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRecord(UMState umStateRecord) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUMState.handle(umStateRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDelete() {
    // The statement is acquired before the transaction opens and released in finally, after
    // endTransaction, so the shared compiled statement returns for reuse even when execution
    // throws.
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

  // Only Id and StateName are selected, so the other fields of each returned UMState are left at
  // their defaults. An empty table or no match yields an empty list, not null.
  @Override
  public List<UMState> fetchAllStateName() {
    final String _sql = "SELECT Id, StateName FROM UMState WHERE Status=1 AND IsDelete=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfStateName = _cursor.getColumnIndexOrThrow("StateName");
      // The cursor count presizes the list so that adding rows does not grow it.
      final List<UMState> _result = new ArrayList<UMState>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UMState _item;
        _item = new UMState();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpStateName;
        _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
        _item.setStateName(_tmpStateName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UMState fetchAllStateIDFromName(String stateName) {
    // Returns only the first matching row. If two active states share a name, the one returned
    // depends on SQLite row order. With no match it returns null.
    final String _sql = "SELECT Id, StateName FROM UMState WHERE StateName=? AND Status=1 AND IsDelete=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and StateName=NULL is never true in SQL, so null input always
    // returns null.
    if (stateName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stateName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfStateName = _cursor.getColumnIndexOrThrow("StateName");
      final UMState _result;
      if(_cursor.moveToFirst()) {
        _result = new UMState();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpStateName;
        _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
        _result.setStateName(_tmpStateName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns how many rows have this Id: 0 means absent. With a null id the comparison with NULL
  // matches nothing, so the result is 0.
  @Override
  public int getLength(String id) {
    final String _sql = "SELECT count(Id) FROM UMState WHERE Id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // A count query always returns one row. The fallback to 0 only covers an empty cursor.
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

  // Same count as the String overload, but the Id is bound as an integer.
  @Override
  public int getLength(int values) {
    final String _sql = "SELECT count(Id) FROM UMState WHERE Id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, values);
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
