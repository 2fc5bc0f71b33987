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
public class UMNotificationDao_Impl implements UMNotificationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUMNotification;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUMNotification;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUMNotification;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsRead;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDelete;

  private final SharedSQLiteStatement __preparedStmtOfCommitDelete;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public UMNotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUMNotification = new EntityInsertionAdapter<UMNotification>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `UMNotification`(`Id`,`Title`,`Message`,`CreatedAt`,`Read`,`UserId`,`IsDelete`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UMNotification value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreatedAt());
        }
        if (value.getRead() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRead());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserId());
        }
        if (value.getIsDelete() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIsDelete());
        }
      }
    };
    this.__deletionAdapterOfUMNotification = new EntityDeletionOrUpdateAdapter<UMNotification>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `UMNotification` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UMNotification value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfUMNotification = new EntityDeletionOrUpdateAdapter<UMNotification>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `UMNotification` SET `Id` = ?,`Title` = ?,`Message` = ?,`CreatedAt` = ?,`Read` = ?,`UserId` = ?,`IsDelete` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UMNotification value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreatedAt());
        }
        if (value.getRead() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRead());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserId());
        }
        if (value.getIsDelete() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIsDelete());
        }
        stmt.bindLong(8, value.getId());
      }
    };
    this.__preparedStmtOfUpdateIsRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE UMNotification SET Read = ? WHERE Read =? AND IsDelete=0 AND UserId=(SELECT Id FROM User WHERE LoggedIn=1)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE UMNotification SET IsDelete=1 WHERE UserId=(SELECT Id FROM User WHERE LoggedIn=1)";
        return _query;
      }
    };
    this.__preparedStmtOfCommitDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UMNotification WHERE IsDelete=1 AND UserId=(SELECT Id FROM USER WHERE LoggedIn=1)";
        return _query;
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UMNotification";
        return _query;
      }
    };
  }

  @Override
  public void insertMultipleRecord(UMNotification... notifications) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUMNotification.insert(notifications);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMultipleListRecord(List<UMNotification> notification) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUMNotification.insert(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOnlySingleRecord(UMNotification notification) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUMNotification.insert(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecord(UMNotification notification) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfUMNotification.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRecord(UMNotification notification) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUMNotification.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateIsRead(String read, String unread) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsRead.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (read == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, read);
      }
      _argIndex = 2;
      if (unread == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, unread);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIsRead.release(_stmt);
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
  public int getLength(int id) {
    final String _sql = "SELECT count(Id) FROM UMNotification WHERE Id=?";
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
  public int getLength(String id) {
    final String _sql = "SELECT count(Id) FROM UMNotification WHERE Id=?";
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
  public int getUnReadLenght(String isread) {
    final String _sql = "SELECT COUNT(t.id) FROM UMNotification t INNER JOIN User t2 ON t2.Id=t.UserId AND t2.LoggedIn=1 WHERE Read=? AND t.IsDelete=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (isread == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isread);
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
  public int getReadLenght(String isread) {
    final String _sql = "SELECT COUNT(t.id) FROM UMNotification t INNER JOIN User t2 ON t2.Id=t.UserId AND t2.LoggedIn=1 WHERE Read=? AND t.IsDelete=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (isread == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isread);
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
  public int getLength() {
    final String _sql = "SELECT COUNT(t.id) FROM UMNotification t INNER JOIN User t2 ON t2.Id=t.UserId AND t2.LoggedIn=1 WHERE t.IsDelete=0";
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
  public List<UMNotification> fetchAllNotificationDESC() {
    final String _sql = "SELECT t.Id, Title, Message, CreatedAt, Read FROM UMNotification t INNER JOIN User t2 ON t2.Id=t.UserId AND t2.LoggedIn=1 WHERE IsDelete=0 ORDER BY t.Id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("Title");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("Message");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("CreatedAt");
      final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("Read");
      final List<UMNotification> _result = new ArrayList<UMNotification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UMNotification _item;
        _item = new UMNotification();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final String _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final String _tmpRead;
        _tmpRead = _cursor.getString(_cursorIndexOfRead);
        _item.setRead(_tmpRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UMNotification> fetchAllNotificationDESCWithLimit() {
    final String _sql = "SELECT t.Id, Title, Message, CreatedAt, Read FROM UMNotification t INNER JOIN User t2 ON t2.Id=t.UserId AND t2.LoggedIn=1 WHERE IsDelete=0 ORDER BY t.Id DESC LIMIT 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("Title");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("Message");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("CreatedAt");
      final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("Read");
      final List<UMNotification> _result = new ArrayList<UMNotification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UMNotification _item;
        _item = new UMNotification();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final String _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final String _tmpRead;
        _tmpRead = _cursor.getString(_cursorIndexOfRead);
        _item.setRead(_tmpRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
