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
public class MakeDao_Impl implements MakeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfMakeList;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMakeList;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDelete;

  public MakeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMakeList = new EntityInsertionAdapter<MakeList>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `MakeList`(`Id`,`Name`,`IsDelete`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MakeList value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getIsDelete() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIsDelete());
        }
      }
    };
    this.__updateAdapterOfMakeList = new EntityDeletionOrUpdateAdapter<MakeList>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `MakeList` SET `Id` = ?,`Name` = ?,`IsDelete` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MakeList value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getIsDelete() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIsDelete());
        }
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfUpdateDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE MakeList SET IsDelete=1";
        return _query;
      }
    };
  }

  @Override
  public void insertMultipleRecord(MakeList... makes) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMakeList.insert(makes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRecord(MakeList make) {
    __db.beginTransaction();
    try {
      __updateAdapterOfMakeList.handle(make);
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
  public List<MakeList> fetchAllName() {
    final String _sql = "SELECT Id, Name FROM MakeList WHERE IsDelete=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("Name");
      final List<MakeList> _result = new ArrayList<MakeList>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MakeList _item;
        _item = new MakeList();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MakeList fetchMakeIDFromName(String name) {
    final String _sql = "SELECT Id, Name FROM MakeList WHERE Name=? AND IsDelete=0";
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
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("Name");
      final MakeList _result;
      if(_cursor.moveToFirst()) {
        _result = new MakeList();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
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
  public MakeList fetchMakeNameFromID(int id) {
    final String _sql = "SELECT Id, Name FROM MakeList WHERE Id=? AND IsDelete=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("Name");
      final MakeList _result;
      if(_cursor.moveToFirst()) {
        _result = new MakeList();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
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
    final String _sql = "SELECT count(Id) FROM MakeList WHERE Id=?";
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
}
