/*
 * Implements the UMCity data access interface on top of a Room database: each write runs inside
 * its own transaction, and each read binds its arguments to a pooled query, walks the resulting
 * cursor into UMCity objects, and closes the cursor and releases the query in a finally block. The
 * constructor builds one insert, one delete and one update adapter plus three reusable single
 * statements, all tied to the same database handle, so the methods share them instead of
 * recompiling SQL on every call. Soft deletion takes two calls: updateDelete flags every row with
 * IsDelete=1, which hides the rows from getAll and the two lookups that filter on IsDelete=0, and
 * commitDelete later removes the flagged rows.
 */
package velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class UMCityDao_Impl implements UMCityDao {
    /**
     * Database handle shared by every adapter and statement below; all transactions and queries in
     * this class run through it.
     */
    private final RoomDatabase __db;

    /**
     * Adapters hold the SQL and the binding for whole-entity writes; each is created once here and
     * reused by every call.
     */
    private final EntityInsertionAdapter __insertionAdapterOfUMCity;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUMCity;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfUMCity;

    private final SharedSQLiteStatement __preparedStmtOfUpdateDelete;

    private final SharedSQLiteStatement __preparedStmtOfCommitDelete;

    private final SharedSQLiteStatement __preparedStmtOfNukeTable;

    public UMCityDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Binds UMCity fields in the column order of the INSERT, with Id as a long. OR ABORT makes
        // a constraint violation throw, and the calling method then ends its transaction without
        // marking it successful.
        this.__insertionAdapterOfUMCity = new EntityInsertionAdapter<UMCity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `UMCity`(`Id`,`StateID`,`CityCode`,`CityName`,`Status`,`IsDelete`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UMCity value) {
                stmt.bindLong(1, value.getId());
                // Each null string is bound as SQL NULL rather than skipped, so the placeholder
                // positions stay aligned with the column list.
                if (value.getStateID() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStateID());
                }
                if (value.getCityCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCityCode());
                }
                if (value.getCityName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCityName());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getStatus());
                }
                if (value.getIsDelete() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getIsDelete());
                }
            }
        };
        // Deletes by Id alone and reads no other field of the passed object, so any copy carrying
        // the right Id removes the row.
        this.__deletionAdapterOfUMCity = new EntityDeletionOrUpdateAdapter<UMCity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `UMCity` WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UMCity value) {
                stmt.bindLong(1, value.getId());
            }
        };
        // Id is bound twice from the same object: as the new value at index 1 and as the WHERE key
        // at index 7. An update therefore rewrites the row that already has that Id and cannot
        // move a row to a different Id. An object whose Id matches no row changes nothing.
        this.__updateAdapterOfUMCity = new EntityDeletionOrUpdateAdapter<UMCity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `UMCity` SET `Id` = ?,`StateID` = ?,`CityCode` = ?,`CityName` = ?,`Status` = ?,`IsDelete` = ? WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UMCity value) {
                stmt.bindLong(1, value.getId());
                if (value.getStateID() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStateID());
                }
                if (value.getCityCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCityCode());
                }
                if (value.getCityName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCityName());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getStatus());
                }
                if (value.getIsDelete() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getIsDelete());
                }
                stmt.bindLong(7, value.getId());
            }
        };
        // Flags every row, not only those of one state. After this call the IsDelete=0 reads
        // return nothing until rows are inserted or updated with a different IsDelete value.
        this.__preparedStmtOfUpdateDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE UMCity SET IsDelete=1";
                return _query;
            }
        };
        // Second step of soft deletion. It removes only rows whose IsDelete is 1 and leaves all
        // other rows in place.
        this.__preparedStmtOfCommitDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM UMCity WHERE IsDelete=1";
                return _query;
            }
        };
        // Unconditional delete of all rows, whether flagged or not.
        this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM UMCity";
                return _query;
            }
        };
    }

    /**
     * Inserts all cities in one transaction. If any insert throws, endTransaction runs without
     * setTransactionSuccessful and rolls back the rows already written, so either every city is
     * stored or none is. An empty array commits an empty transaction.
     */
    @Override
    public void insertMultipleRecord(UMCity... cities) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfUMCity.insert(cities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same all-or-nothing behaviour as the varargs form, but for a List.
     */
    @Override
    public void insertMultipleListRecord(List<UMCity> city) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfUMCity.insert(city);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertOnlySingleRecord(UMCity city) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfUMCity.insert(city);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteRecord(UMCity city) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfUMCity.handle(city);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateRecord(UMCity city) {
        __db.beginTransaction();
        try {
            __updateAdapterOfUMCity.handle(city);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Acquires the shared compiled statement before the transaction and releases it after
     * endTransaction inside finally. The statement is returned for reuse even when
     * executeUpdateDelete throws, and the transaction rolls back in that case.
     */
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
        // Same acquire, execute and release order as updateDelete.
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
        // Same acquire, execute and release order as updateDelete.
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
     * Returns the cities of one state that have Status=1 and IsDelete=0, but selects and copies
     * only Id and CityName. The other fields of each UMCity keep whatever its no-argument
     * constructor leaves. A null id binds SQL NULL, and because StateID = NULL is never true in
     * SQL, that yields an empty list rather than an error.
     */
    @Override
    public List<UMCity> fetchAllCityNameFromStateID(String id) {
        final String _sql = "SELECT Id, CityName FROM UMCity WHERE StateID =? AND Status=1 AND IsDelete=0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
            final int _cursorIndexOfCityName = _cursor.getColumnIndexOrThrow("CityName");
            // Capacity is taken from the cursor's row count so the list does not grow while it is
            // filled.
            final List<UMCity> _result = new ArrayList<UMCity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final UMCity _item;
                _item = new UMCity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpCityName;
                _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
                _item.setCityName(_tmpCityName);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks a city up by exact name and returns a UMCity with only Id and CityCode filled, or null
     * when no row with Status=1 and IsDelete=0 matches. When several rows share the name, only the
     * first row the cursor yields is used.
     */
    @Override
    public UMCity fetchAllCityCodeFromName(String name) {
        final String _sql = "SELECT Id, CityCode FROM UMCity WHERE CityName=? AND Status = 1 AND IsDelete=0";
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
            final int _cursorIndexOfCityCode = _cursor.getColumnIndexOrThrow("CityCode");
            final UMCity _result;
            if(_cursor.moveToFirst()) {
                _result = new UMCity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpCityCode;
                _tmpCityCode = _cursor.getString(_cursorIndexOfCityCode);
                _result.setCityCode(_tmpCityCode);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns an array of length 0 or 1: LIMIT 1 caps the cursor, and the array is sized from
     * getCount before filling. Status and IsDelete are not checked, so a flagged row can be
     * returned, and an empty array means the table has no rows at all.
     */
    @Override
    public UMCity[] getAnyCity() {
        final String _sql = "SELECT * from UMCity LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
            final int _cursorIndexOfStateID = _cursor.getColumnIndexOrThrow("StateID");
            final int _cursorIndexOfCityCode = _cursor.getColumnIndexOrThrow("CityCode");
            final int _cursorIndexOfCityName = _cursor.getColumnIndexOrThrow("CityName");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("Status");
            final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("IsDelete");
            final UMCity[] _result = new UMCity[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                final UMCity _item;
                _item = new UMCity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpStateID;
                _tmpStateID = _cursor.getString(_cursorIndexOfStateID);
                _item.setStateID(_tmpStateID);
                final String _tmpCityCode;
                _tmpCityCode = _cursor.getString(_cursorIndexOfCityCode);
                _item.setCityCode(_tmpCityCode);
                final String _tmpCityName;
                _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
                _item.setCityName(_tmpCityName);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final String _tmpIsDelete;
                _tmpIsDelete = _cursor.getString(_cursorIndexOfIsDelete);
                _item.setIsDelete(_tmpIsDelete);
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a LiveData that reruns the query whenever the UMCity table is invalidated. The query
     * object is acquired once here and reused by every compute, so it is released only in finalize
     * and not after each run.
     */
    @Override
    public LiveData<List<UMCity>> getAll() {
        final String _sql = "SELECT * FROM UMCity WHERE IsDelete=0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<UMCity>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<UMCity> compute() {
                // The observer is created and registered only on the first compute. It is added as
                // a weak observer, so the tracker does not keep this LiveData alive. Its
                // invalidate call schedules a fresh compute that reads the new rows.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("UMCity") {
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
                    final int _cursorIndexOfStateID = _cursor.getColumnIndexOrThrow("StateID");
                    final int _cursorIndexOfCityCode = _cursor.getColumnIndexOrThrow("CityCode");
                    final int _cursorIndexOfCityName = _cursor.getColumnIndexOrThrow("CityName");
                    final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("Status");
                    final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("IsDelete");
                    final List<UMCity> _result = new ArrayList<UMCity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final UMCity _item;
                        _item = new UMCity();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpStateID;
                        _tmpStateID = _cursor.getString(_cursorIndexOfStateID);
                        _item.setStateID(_tmpStateID);
                        final String _tmpCityCode;
                        _tmpCityCode = _cursor.getString(_cursorIndexOfCityCode);
                        _item.setCityCode(_tmpCityCode);
                        final String _tmpCityName;
                        _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
                        _item.setCityName(_tmpCityName);
                        final String _tmpStatus;
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        _item.setStatus(_tmpStatus);
                        final String _tmpIsDelete;
                        _tmpIsDelete = _cursor.getString(_cursorIndexOfIsDelete);
                        _item.setIsDelete(_tmpIsDelete);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the statement has to survive for the next
                    // recompute.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Counts rows whose Id equals the given string. A count query always returns exactly one row,
     * so moveToFirst succeeds and the 0 branch only guards an empty cursor. A null id binds NULL
     * and counts 0.
     */
    @Override
    public int getLength(String id) {
        final String _sql = "SELECT count(Id) FROM UMCity WHERE id = ?";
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
            if (_cursor.moveToFirst()) {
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

    /**
     * Integer form of the same count, binding the id as a long; it returns 0 when no row has that
     * Id.
     */
    @Override
    public int getLength(int id) {
        final String _sql = "SELECT count(Id) FROM UMCity WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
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
