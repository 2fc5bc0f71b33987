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
public class ModelDao_Impl implements ModelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfModelList;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfModelList;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDelete;

  public ModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModelList = new EntityInsertionAdapter<ModelList>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `ModelList`(`Id`,`Name`,`MakeId`,`Description`,`IsDelete`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModelList value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getMakeId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMakeId());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getIsDelete() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIsDelete());
        }
      }
    };
    this.__updateAdapterOfModelList = new EntityDeletionOrUpdateAdapter<ModelList>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ModelList` SET `Id` = ?,`Name` = ?,`MakeId` = ?,`Description` = ?,`IsDelete` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModelList value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getMakeId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMakeId());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getIsDelete() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIsDelete());
        }
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfUpdateDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ModelList SET IsDelete=1";
        return _query;
      }
    };
  }

  @Override
  public void insertMultipleRecord(ModelList... models) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfModelList.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRecord(ModelList model) {
    __db.beginTransaction();
    try {
      __updateAdapterOfModelList.handle(model);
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
  public List<ModelList> fetchAllSelectedModelName(int makeId) {
    final String _sql = "SELECT Id, Name FROM ModelList WHERE MakeId=? AND IsDelete=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, makeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("Name");
      final List<ModelList> _result = new ArrayList<ModelList>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ModelList _item;
        _item = new ModelList();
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
  public ModelList fetchModelIDFromName(String name) {
    final String _sql = "SELECT Id, Name FROM ModelList WHERE Name=? AND IsDelete=0";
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
      final ModelList _result;
      if(_cursor.moveToFirst()) {
        _result = new ModelList();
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
  public ModelList fetchModelNameFromID(int id) {
    final String _sql = "SELECT Id, Name FROM ModelList WHERE Id=? AND IsDelete=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("Name");
      final ModelList _result;
      if(_cursor.moveToFirst()) {
        _result = new ModelList();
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
    final String _sql = "SELECT count(Id) FROM ModelList WHERE Id=?";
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
