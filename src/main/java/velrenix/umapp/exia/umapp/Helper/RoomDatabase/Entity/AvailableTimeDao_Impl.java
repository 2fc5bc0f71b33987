package velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.List;
import javax.annotation.Generated;

@Generated("android.arch.persistence.room.RoomProcessor")
@SuppressWarnings("unchecked")
public class AvailableTimeDao_Impl implements AvailableTimeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAvailableTime;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAvailableTime;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAvailableTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDelete;

  private final SharedSQLiteStatement __preparedStmtOfCommitDelete;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public AvailableTimeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAvailableTime = new EntityInsertionAdapter<AvailableTime>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `AvailableTime`(`Availability`,`StartTime`,`EndTime`,`AppointTimeID`,`AppointBlockID`,`AppointDate`,`IsDelete`,`Id`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AvailableTime value) {
        if (value.getAvailability() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAvailability());
        }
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
        if (value.getAppointTimeID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAppointTimeID());
        }
        if (value.getAppointBlockID() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAppointBlockID());
        }
        if (value.getAppointDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAppointDate());
        }
        if (value.getIsDelete() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIsDelete());
        }
        stmt.bindLong(8, value.getId());
      }
    };
    this.__deletionAdapterOfAvailableTime = new EntityDeletionOrUpdateAdapter<AvailableTime>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `AvailableTime` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AvailableTime value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAvailableTime = new EntityDeletionOrUpdateAdapter<AvailableTime>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `AvailableTime` SET `Availability` = ?,`StartTime` = ?,`EndTime` = ?,`AppointTimeID` = ?,`AppointBlockID` = ?,`AppointDate` = ?,`IsDelete` = ?,`Id` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AvailableTime value) {
        if (value.getAvailability() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAvailability());
        }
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
        if (value.getAppointTimeID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAppointTimeID());
        }
        if (value.getAppointBlockID() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAppointBlockID());
        }
        if (value.getAppointDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAppointDate());
        }
        if (value.getIsDelete() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIsDelete());
        }
        stmt.bindLong(8, value.getId());
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfUpdateDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE AvailableTime SET IsDelete=1";
        return _query;
      }
    };
    this.__preparedStmtOfCommitDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AvailableTime WHERE IsDelete=1";
        return _query;
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AvailableTime";
        return _query;
      }
    };
  }

  @Override
  public void insertMultipleRecord(AvailableTime... AvailableTime) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAvailableTime.insert(AvailableTime);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMultipleListRecord(List<AvailableTime> AvailableTime) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAvailableTime.insert(AvailableTime);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOnlySingleRecord(AvailableTime availableTime) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAvailableTime.insert(availableTime);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecord(AvailableTime availableTime) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfAvailableTime.handle(availableTime);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRecord(AvailableTime availableTime) {
    __db.beginTransaction();
    try {
      __updateAdapterOfAvailableTime.handle(availableTime);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDelete() {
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

  @Override
  public int getNumberOfRows(int appointmentTimeId) {
    final String _sql = "SELECT COUNT(AppointTimeID) FROM AvailableTime WHERE AppointTimeID=? AND IsDelete=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, appointmentTimeId);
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
  public int getLength(String id) {
    final String _sql = "SELECT count(Id) FROM AvailableTime WHERE Id=?";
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
    final String _sql = "SELECT count(Id) FROM AvailableTime WHERE Id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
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
  public AvailableTime fetchCompulsoryFromStartTime(String starttime) {
    final String _sql = "SELECT Id, AppointTimeID, AppointBlockID FROM AvailableTime WHERE StartTime=? AND IsDelete=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (starttime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, starttime);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfAppointTimeID = _cursor.getColumnIndexOrThrow("AppointTimeID");
      final int _cursorIndexOfAppointBlockID = _cursor.getColumnIndexOrThrow("AppointBlockID");
      final AvailableTime _result;
      if(_cursor.moveToFirst()) {
        _result = new AvailableTime();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpAppointTimeID;
        _tmpAppointTimeID = _cursor.getString(_cursorIndexOfAppointTimeID);
        _result.setAppointTimeID(_tmpAppointTimeID);
        final String _tmpAppointBlockID;
        _tmpAppointBlockID = _cursor.getString(_cursorIndexOfAppointBlockID);
        _result.setAppointBlockID(_tmpAppointBlockID);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
