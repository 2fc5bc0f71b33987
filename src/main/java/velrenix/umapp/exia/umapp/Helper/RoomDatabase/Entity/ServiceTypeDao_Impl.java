/*
 * Implements ServiceTypeDao against a RoomDatabase by pairing each method with one SQL statement.
 * The constructor builds reusable adapters for insert, delete and update that bind a ServiceType's
 * fields to ? placeholders, plus shared statements for the three fixed bulk writes. Each write
 * wraps its statement in begin, setTransactionSuccessful and endTransaction, so an exception
 * leaves the transaction unmarked and rolls the change back. Each read acquires a pooled query,
 * walks the cursor, and closes and releases both in finally. Every method runs on the caller's
 * thread and returns once the database work is done.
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

public class ServiceTypeDao_Impl implements ServiceTypeDao {
    /**
     * Shared by every adapter and statement; the write methods open and close their transactions
     * on it.
     */
    private final RoomDatabase __db;

    /**
     * Built once in the constructor; its insert calls write one row per entity passed in.
     */
    private final EntityInsertionAdapter __insertionAdapterOfServiceType;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfServiceType;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfServiceType;

    /**
     * Compiled once and reused: acquire hands out the cached statement and release returns it for
     * the next call.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateDelete;

    private final SharedSQLiteStatement __preparedStmtOfCommitDelete;

    private final SharedSQLiteStatement __preparedStmtOfNukeTable;

    public ServiceTypeDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfServiceType = new EntityInsertionAdapter<ServiceType>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT: a duplicate Id fails with a constraint error, and because each
                // call runs in a transaction nothing from that call is kept.
                return "INSERT OR ABORT INTO `ServiceType`(`Id`,`Name`,`Code`,`Remarks`,`IsDelete`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ServiceType value) {
                // Placeholders are numbered from 1 in column order; each text field binds SQL NULL
                // instead of a string when it is null.
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCode());
                }
                if (value.getRemarks() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getRemarks());
                }
                if (value.getIsDelete() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getIsDelete());
                }
            }
        };
        this.__deletionAdapterOfServiceType = new EntityDeletionOrUpdateAdapter<ServiceType>(__db) {
            @Override
            public String createQuery() {
                // Only the key is bound, so no other field of the passed object affects which row
                // is deleted.
                return "DELETE FROM `ServiceType` WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ServiceType value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfServiceType = new EntityDeletionOrUpdateAdapter<ServiceType>(__db) {
            @Override
            public String createQuery() {
                // Id appears both in SET and in WHERE, and the binder below puts the same value in
                // both.
                return "UPDATE OR ABORT `ServiceType` SET `Id` = ?,`Name` = ?,`Code` = ?,`Remarks` = ?,`IsDelete` = ? WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ServiceType value) {
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCode());
                }
                if (value.getRemarks() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getRemarks());
                }
                if (value.getIsDelete() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getIsDelete());
                }
                // Binding the same Id at 1 and 6 means the row keeps its key; an entity whose Id
                // has no row matches nothing and changes nothing.
                stmt.bindLong(6, value.getId());
            }
        };
        this.__preparedStmtOfUpdateDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE ServiceType SET IsDelete=1";
                return _query;
            }
        };
        this.__preparedStmtOfCommitDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM ServiceType WHERE IsDelete=1";
                return _query;
            }
        };
        this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM ServiceType";
                return _query;
            }
        };
    }

    @Override
    public void insertMultipleRecord(ServiceType... serviceTypes) {
        // The whole batch shares one transaction: if any insert aborts, endTransaction runs
        // without setTransactionSuccessful and rolls back every row from this call.
        __db.beginTransaction();
        try {
            __insertionAdapterOfServiceType.insert(serviceTypes);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertMultipleListRecord(List<ServiceType> serviceTypes) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfServiceType.insert(serviceTypes);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertOnlySingleRecord(ServiceType serviceType) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfServiceType.insert(serviceType);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteRecord(ServiceType serviceType) {
        __db.beginTransaction();
        try {
            // Deletes the row matching the entity's Id; a missing Id simply affects no rows.
            __deletionAdapterOfServiceType.handle(serviceType);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateRecord(ServiceType serviceType) {
        __db.beginTransaction();
        try {
            __updateAdapterOfServiceType.handle(serviceType);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateDelete() {
        // Acquired before the transaction and released in finally after it ends, so the cached
        // statement goes back even if execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDelete.acquire();
        __db.beginTransaction();
        try {
            // Marks every row, live or not; the text column stores the literal 1 as '1'.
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
            // Removes rows still marked 1, that is those not reset to "0" by an update since the
            // last updateDelete.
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
            // Deletes all rows regardless of IsDelete.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfNukeTable.release(_stmt);
        }
    }

    @Override
    public List<ServiceType> fetchAllName() {
        // IsDelete=0 matches the stored text "0" because SQLite applies the column's text affinity
        // to the literal before comparing.
        final String _sql = "SELECT Id, Name FROM ServiceType WHERE IsDelete=0";
        // The second argument is the number of ? placeholders, none here.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("Name");
            // Presized to the row count; an empty table gives an empty list, never null.
            final List<ServiceType> _result = new ArrayList<ServiceType>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ServiceType _item;
                // Each row becomes a fresh object with only Id and Name set; Code and Remarks stay
                // null and IsDelete keeps its default "0".
                _item = new ServiceType();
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
            // Closing the cursor and releasing the pooled query happen even if reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ServiceType fetchServiceIDFromName(String name) {
        final String _sql = "SELECT Id, Id FROM ServiceType WHERE Name=? AND IsDelete=0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null name binds SQL NULL, and Name=NULL is never true in SQL, so such a call returns
        // null.
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
            final int _cursorIndexOfId_1 = _cursor.getColumnIndexOrThrow("Id");
            final ServiceType _result;
            // Only the first matching row is read; with several live rows of the same name
            // SQLite's row order decides which comes back, and no match returns null.
            if(_cursor.moveToFirst()) {
                _result = new ServiceType();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final int _tmpId_1;
                _tmpId_1 = _cursor.getInt(_cursorIndexOfId_1);
                _result.setId(_tmpId_1);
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
        final String _sql = "SELECT count(Id) FROM ServiceType WHERE Id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The text is compared with the integer Id column; SQLite converts numeric text, so "5"
        // matches Id 5, while null matches nothing and gives 0.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            // count without GROUP BY returns exactly one row, so the value comes from this branch;
            // with Id as primary key it is 0 or 1.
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
        final String _sql = "SELECT count(Id) FROM ServiceType WHERE Id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Binds the int as a 64-bit integer, compared directly with the Id column.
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
