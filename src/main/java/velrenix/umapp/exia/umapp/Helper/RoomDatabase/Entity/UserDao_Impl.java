package velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker.Observer;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import javax.annotation.Generated;

@Generated("android.arch.persistence.room.RoomProcessor")
@SuppressWarnings("unchecked")
public class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUser;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUser;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUser;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLogged;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `User`(`Id`,`Name`,`Email`,`Gender`,`Ic`,`Salution`,`Dob`,`Phone`,`Address1`,`Address2`,`Address3`,`Address4`,`LoggedIn`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmail());
        }
        if (value.getGender() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGender());
        }
        if (value.getIc() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIc());
        }
        if (value.getSalution() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSalution());
        }
        if (value.getDob() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDob());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhone());
        }
        if (value.getAddress1() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAddress1());
        }
        if (value.getAddress2() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAddress2());
        }
        if (value.getAddress3() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAddress3());
        }
        if (value.getAddress4() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAddress4());
        }
        if (value.getLoggedIn() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLoggedIn());
        }
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `User` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `User` SET `Id` = ?,`Name` = ?,`Email` = ?,`Gender` = ?,`Ic` = ?,`Salution` = ?,`Dob` = ?,`Phone` = ?,`Address1` = ?,`Address2` = ?,`Address3` = ?,`Address4` = ?,`LoggedIn` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmail());
        }
        if (value.getGender() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGender());
        }
        if (value.getIc() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIc());
        }
        if (value.getSalution() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSalution());
        }
        if (value.getDob() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDob());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhone());
        }
        if (value.getAddress1() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAddress1());
        }
        if (value.getAddress2() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAddress2());
        }
        if (value.getAddress3() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAddress3());
        }
        if (value.getAddress4() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAddress4());
        }
        if (value.getLoggedIn() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLoggedIn());
        }
        stmt.bindLong(14, value.getId());
      }
    };
    this.__preparedStmtOfUpdateLogged = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE User SET LoggedIn=CASE WHEN Id=? THEN 1 ELSE 0 END";
        return _query;
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM User";
        return _query;
      }
    };
  }

  @Override
  public void insertMultipleRecord(User... records) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMultipleListRecord(List<User> records) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOnlySingleRecord(User userRecord) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(userRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecord(User userRecord) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfUser.handle(userRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRecord(User userRecord) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUser.handle(userRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLogged(int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLogged.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLogged.release(_stmt);
    }
  }

  @Override
  public void updateLogged(String id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLogged.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLogged.release(_stmt);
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
  public LiveData<List<User>> getLoggedInUser() {
    final String _sql = "SELECT * FROM User WHERE LoggedIn=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<User>>() {
      private Observer _observer;

      @Override
      protected List<User> compute() {
        if (_observer == null) {
          _observer = new Observer("User") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("Name");
          final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("Email");
          final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("Gender");
          final int _cursorIndexOfIc = _cursor.getColumnIndexOrThrow("Ic");
          final int _cursorIndexOfSalution = _cursor.getColumnIndexOrThrow("Salution");
          final int _cursorIndexOfDob = _cursor.getColumnIndexOrThrow("Dob");
          final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("Phone");
          final int _cursorIndexOfAddress1 = _cursor.getColumnIndexOrThrow("Address1");
          final int _cursorIndexOfAddress2 = _cursor.getColumnIndexOrThrow("Address2");
          final int _cursorIndexOfAddress3 = _cursor.getColumnIndexOrThrow("Address3");
          final int _cursorIndexOfAddress4 = _cursor.getColumnIndexOrThrow("Address4");
          final int _cursorIndexOfLoggedIn = _cursor.getColumnIndexOrThrow("LoggedIn");
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final User _item;
            _item = new User();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _item.setEmail(_tmpEmail);
            final String _tmpGender;
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
            _item.setGender(_tmpGender);
            final String _tmpIc;
            _tmpIc = _cursor.getString(_cursorIndexOfIc);
            _item.setIc(_tmpIc);
            final String _tmpSalution;
            _tmpSalution = _cursor.getString(_cursorIndexOfSalution);
            _item.setSalution(_tmpSalution);
            final String _tmpDob;
            _tmpDob = _cursor.getString(_cursorIndexOfDob);
            _item.setDob(_tmpDob);
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            _item.setPhone(_tmpPhone);
            final String _tmpAddress1;
            _tmpAddress1 = _cursor.getString(_cursorIndexOfAddress1);
            _item.setAddress1(_tmpAddress1);
            final String _tmpAddress2;
            _tmpAddress2 = _cursor.getString(_cursorIndexOfAddress2);
            _item.setAddress2(_tmpAddress2);
            final String _tmpAddress3;
            _tmpAddress3 = _cursor.getString(_cursorIndexOfAddress3);
            _item.setAddress3(_tmpAddress3);
            final String _tmpAddress4;
            _tmpAddress4 = _cursor.getString(_cursorIndexOfAddress4);
            _item.setAddress4(_tmpAddress4);
            final String _tmpLoggedIn;
            _tmpLoggedIn = _cursor.getString(_cursorIndexOfLoggedIn);
            _item.setLoggedIn(_tmpLoggedIn);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public User fetchAllDetails() {
    final String _sql = "SELECT * FROM User WHERE LoggedIn=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("Name");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("Email");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("Gender");
      final int _cursorIndexOfIc = _cursor.getColumnIndexOrThrow("Ic");
      final int _cursorIndexOfSalution = _cursor.getColumnIndexOrThrow("Salution");
      final int _cursorIndexOfDob = _cursor.getColumnIndexOrThrow("Dob");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("Phone");
      final int _cursorIndexOfAddress1 = _cursor.getColumnIndexOrThrow("Address1");
      final int _cursorIndexOfAddress2 = _cursor.getColumnIndexOrThrow("Address2");
      final int _cursorIndexOfAddress3 = _cursor.getColumnIndexOrThrow("Address3");
      final int _cursorIndexOfAddress4 = _cursor.getColumnIndexOrThrow("Address4");
      final int _cursorIndexOfLoggedIn = _cursor.getColumnIndexOrThrow("LoggedIn");
      final User _result;
      if(_cursor.moveToFirst()) {
        _result = new User();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        _result.setGender(_tmpGender);
        final String _tmpIc;
        _tmpIc = _cursor.getString(_cursorIndexOfIc);
        _result.setIc(_tmpIc);
        final String _tmpSalution;
        _tmpSalution = _cursor.getString(_cursorIndexOfSalution);
        _result.setSalution(_tmpSalution);
        final String _tmpDob;
        _tmpDob = _cursor.getString(_cursorIndexOfDob);
        _result.setDob(_tmpDob);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _result.setPhone(_tmpPhone);
        final String _tmpAddress1;
        _tmpAddress1 = _cursor.getString(_cursorIndexOfAddress1);
        _result.setAddress1(_tmpAddress1);
        final String _tmpAddress2;
        _tmpAddress2 = _cursor.getString(_cursorIndexOfAddress2);
        _result.setAddress2(_tmpAddress2);
        final String _tmpAddress3;
        _tmpAddress3 = _cursor.getString(_cursorIndexOfAddress3);
        _result.setAddress3(_tmpAddress3);
        final String _tmpAddress4;
        _tmpAddress4 = _cursor.getString(_cursorIndexOfAddress4);
        _result.setAddress4(_tmpAddress4);
        final String _tmpLoggedIn;
        _tmpLoggedIn = _cursor.getString(_cursorIndexOfLoggedIn);
        _result.setLoggedIn(_tmpLoggedIn);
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
  public int fetchUserID() {
    final String _sql = "SELECT Id FROM User WHERE LoggedIn=1";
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
  public int getLength(int id) {
    final String _sql = "SELECT count(Id) FROM User WHERE Id=?";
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
    final String _sql = "SELECT count(Id) FROM User WHERE Id=?";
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
  public User[] getAnyUser() {
    final String _sql = "SELECT * from User LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("Name");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("Email");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("Gender");
      final int _cursorIndexOfIc = _cursor.getColumnIndexOrThrow("Ic");
      final int _cursorIndexOfSalution = _cursor.getColumnIndexOrThrow("Salution");
      final int _cursorIndexOfDob = _cursor.getColumnIndexOrThrow("Dob");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("Phone");
      final int _cursorIndexOfAddress1 = _cursor.getColumnIndexOrThrow("Address1");
      final int _cursorIndexOfAddress2 = _cursor.getColumnIndexOrThrow("Address2");
      final int _cursorIndexOfAddress3 = _cursor.getColumnIndexOrThrow("Address3");
      final int _cursorIndexOfAddress4 = _cursor.getColumnIndexOrThrow("Address4");
      final int _cursorIndexOfLoggedIn = _cursor.getColumnIndexOrThrow("LoggedIn");
      final User[] _result = new User[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final User _item;
        _item = new User();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        _item.setGender(_tmpGender);
        final String _tmpIc;
        _tmpIc = _cursor.getString(_cursorIndexOfIc);
        _item.setIc(_tmpIc);
        final String _tmpSalution;
        _tmpSalution = _cursor.getString(_cursorIndexOfSalution);
        _item.setSalution(_tmpSalution);
        final String _tmpDob;
        _tmpDob = _cursor.getString(_cursorIndexOfDob);
        _item.setDob(_tmpDob);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        final String _tmpAddress1;
        _tmpAddress1 = _cursor.getString(_cursorIndexOfAddress1);
        _item.setAddress1(_tmpAddress1);
        final String _tmpAddress2;
        _tmpAddress2 = _cursor.getString(_cursorIndexOfAddress2);
        _item.setAddress2(_tmpAddress2);
        final String _tmpAddress3;
        _tmpAddress3 = _cursor.getString(_cursorIndexOfAddress3);
        _item.setAddress3(_tmpAddress3);
        final String _tmpAddress4;
        _tmpAddress4 = _cursor.getString(_cursorIndexOfAddress4);
        _item.setAddress4(_tmpAddress4);
        final String _tmpLoggedIn;
        _tmpLoggedIn = _cursor.getString(_cursorIndexOfLoggedIn);
        _item.setLoggedIn(_tmpLoggedIn);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
