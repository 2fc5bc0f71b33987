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
import java.util.ArrayList;
import java.util.List;
import javax.annotation.Generated;

@Generated("android.arch.persistence.room.RoomProcessor")
@SuppressWarnings("unchecked")
public class UMBranchDao_Impl implements UMBranchDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUMBranch;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUMBranch;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUMBranch;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDelete;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public UMBranchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUMBranch = new EntityInsertionAdapter<UMBranch>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `UMBranch`(`Id`,`Code`,`Name`,`StateID`,`StateCode`,`CityID`,`CityCode`,`CityName`,`FullName`,`Enabled`,`Status`,`IsDelete`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UMBranch value) {
        stmt.bindLong(1, value.getId());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getStateID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStateID());
        }
        if (value.getStateCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStateCode());
        }
        if (value.getCityID() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCityID());
        }
        if (value.getCityCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCityCode());
        }
        if (value.getCityName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCityName());
        }
        if (value.getFullName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFullName());
        }
        if (value.getEnabled() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEnabled());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStatus());
        }
        if (value.getIsDelete() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIsDelete());
        }
      }
    };
    this.__deletionAdapterOfUMBranch = new EntityDeletionOrUpdateAdapter<UMBranch>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `UMBranch` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UMBranch value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfUMBranch = new EntityDeletionOrUpdateAdapter<UMBranch>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `UMBranch` SET `Id` = ?,`Code` = ?,`Name` = ?,`StateID` = ?,`StateCode` = ?,`CityID` = ?,`CityCode` = ?,`CityName` = ?,`FullName` = ?,`Enabled` = ?,`Status` = ?,`IsDelete` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UMBranch value) {
        stmt.bindLong(1, value.getId());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getStateID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStateID());
        }
        if (value.getStateCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStateCode());
        }
        if (value.getCityID() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCityID());
        }
        if (value.getCityCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCityCode());
        }
        if (value.getCityName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCityName());
        }
        if (value.getFullName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFullName());
        }
        if (value.getEnabled() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEnabled());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStatus());
        }
        if (value.getIsDelete() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIsDelete());
        }
        stmt.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfUpdateDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE UMBranch SET IsDelete=1";
        return _query;
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UMBranch";
        return _query;
      }
    };
  }

  @Override
  public void insertMultipleRecord(UMBranch... branches) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUMBranch.insert(branches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMultipleListRecord(List<UMBranch> branches) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUMBranch.insert(branches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOnlySingleRecord(UMBranch umBranch) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUMBranch.insert(umBranch);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecord(UMBranch umBranch) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfUMBranch.handle(umBranch);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRecord(UMBranch umBranch) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUMBranch.handle(umBranch);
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
  public UMBranch fetchBranchIDFromName(String name) {
    final String _sql = "SELECT Id, FullName FROM UMBranch WHERE FullName=? AND IsDelete=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("FullName");
      final UMBranch _result;
      if(_cursor.moveToFirst()) {
        _result = new UMBranch();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpFullName;
        _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        _result.setFullName(_tmpFullName);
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
  public UMBranch fetchBranchNameFromCode(String code) {
    final String _sql = "SELECT Id, FullName FROM UMBranch WHERE Code=? AND IsDelete=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("FullName");
      final UMBranch _result;
      if(_cursor.moveToFirst()) {
        _result = new UMBranch();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpFullName;
        _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        _result.setFullName(_tmpFullName);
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
  public List<UMBranch> fetchAllBranchNameFromCode(String citycode) {
    final String _sql = "SELECT Id, FullName FROM UMBranch WHERE CityCode =? AND Enabled = 1 AND IsDelete=0 AND Status = 1 ORDER BY FullName ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (citycode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, citycode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("FullName");
      final List<UMBranch> _result = new ArrayList<UMBranch>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UMBranch _item;
        _item = new UMBranch();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpFullName;
        _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        _item.setFullName(_tmpFullName);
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
    final String _sql = "SELECT count(Id) FROM UMBranch WHERE Id=?";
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
    final String _sql = "SELECT count(Id) FROM UMBranch WHERE Id=?";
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
}
