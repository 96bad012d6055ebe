/*
 * Implements each DAO method over a RoomDatabase: the inserts and the two write statements each
 * run inside their own transaction, and the two reads bind their arguments to a pooled
 * RoomSQLiteQuery and hand it to queryInt. The insertion adapter and the shared update and delete
 * statements are built once in the constructor and reused by every call. A null user code is bound
 * as SQL NULL wherever it appears.
 */
package com.elbevik.app.zjxt.common.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.zjxt.common.model.BadgeNumber;

import java.util.List;

/**
 * Hand-written mirror of Room's generated DAO for BadgeNumberDao; the column order of the insert
 * must match the badge_number table that CommonDatabase_Impl creates.
 */
@SuppressWarnings("unchecked")
public class BadgeNumberDaoImpl implements BadgeNumberDao {
    private final RoomDatabase __db;

    /**
     * Binds a BadgeNumber's five fields to the INSERT OR REPLACE statement and runs it; used by
     * both insert and insertAll.
     */
    private final EntityInsertionAdapter<BadgeNumber> __insertionAdapterOfBadgeNumber;

    /**
     * Compiled once and lent out by acquire; every acquire must be matched by release, which the
     * finally blocks below do.
     */
    private final SharedSQLiteStatement __preparedStmtOfAddCount;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByType;

    public BadgeNumberDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBadgeNumber = new EntityInsertionAdapter<BadgeNumber>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `badge_number`(`type`,`count`,`display_mode`,`module`,`user_code`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BadgeNumber value) {
                // Positions 1 to 5 follow the column list of the query above; changing one side
                // without the other writes values into the wrong columns.
                stmt.bindLong(1, value.getType());
                stmt.bindLong(2, value.getCount());
                stmt.bindLong(3, value.getDisplayMode());
                stmt.bindLong(4, value.getModule());
                if (value.getUserCode() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getUserCode());
                }
            }
        };
        this.__preparedStmtOfAddCount = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Arguments are bound in the order they appear: count, type, user code.
                return "UPDATE badge_number SET `count` = `count` + ? WHERE `type` = ? AND user_code = ?";
            }
        };
        this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM badge_number WHERE `type` = ?";
            }
        };
    }

    @Override
    public long[] insertAll(List<BadgeNumber> numbers) {
        // One transaction for the whole list: either every row is written or none is.
        __db.beginTransaction();
        try {
            // Ids come back in the order of the list; an empty list gives an empty array.
            long[] _result = __insertionAdapterOfBadgeNumber.insertAndReturnIdsArray(numbers);
            // Without this call endTransaction rolls the work back, so an exception from the
            // insert leaves the table unchanged.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insert(BadgeNumber number) {
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfBadgeNumber.insertAndReturnId(number);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int addCount(long type, String userCode, long count) {
        // Acquired before the transaction opens and released only after it ends, in the finally,
        // so the statement is returned even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfAddCount.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, count);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, type);
            _argIndex = 3;
            // A null userCode binds NULL, and "= NULL" matches no row, so nothing is updated.
            if (userCode == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, userCode);
            }
            // Number of rows changed: 1 when the type and user row exists, 0 otherwise, and in
            // that case no row is created.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfAddCount.release(_stmt);
        }
    }

    @Override
    public void deleteByType(int type) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
        __db.beginTransaction();
        try {
            _stmt.bindLong(1, type);
            // The number of deleted rows is dropped, so a type with no row is a quiet no-op.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByType.release(_stmt);
        }
    }

    @Override
    public int getCount(int type, String userCode) {
        final String _sql = "SELECT `count` FROM badge_number WHERE `type` = ? AND user_code = ?";
        // The 2 is the number of ? placeholders; queryInt releases the query back to Room's pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type);
        _argIndex = 2;
        if (userCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userCode);
        }
        return queryInt(_statement);
    }

    @Override
    public int getTotalCount(int minType, int maxType, int mode, String userCode) {
        // SUM over no rows is NULL, which IFNULL turns into 0. Example: rows of type 3 with count
        // 2 and type 5 with count 4, both with the asked mode and user, give 6 for the range 3 to
        // 5 and 2 for the range 3 to 4.
        final String _sql = "SELECT IFNULL(SUM(`count`), 0) FROM badge_number WHERE `type` >= ? AND `type` <= ? AND display_mode = ? AND user_code = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, minType);
        _argIndex = 2;
        _statement.bindLong(_argIndex, maxType);
        _argIndex = 3;
        _statement.bindLong(_argIndex, mode);
        _argIndex = 4;
        if (userCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userCode);
        }
        return queryInt(_statement);
    }

    /**
     * First column of the first row as an int; no row reads as 0, as Room does for an int result.
     */
    private int queryInt(RoomSQLiteQuery _statement) {
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            // Only the first row is read; getInt also reads a NULL column as 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query happen even when reading throws, so the
            // pooled query always goes back.
            _cursor.close();
            _statement.release();
        }
    }
}
