/*
 * Maps LogUser objects to rows of klxt_student_user_log and back. insert and delete each run one
 * adapter call inside a transaction; findLogs binds state and type to a pooled query, walks the
 * cursor and builds one LogUser per row, turning SQL NULL back into null for every boxed or string
 * column. Both adapters are created once in the constructor and reused by every call, so the
 * column order in their queries and bind methods must stay in step with the table.
 */
package com.elbevik.app.zjxt.common.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.elbevik.app.zjxt.common.model.LogUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Hand-written mirror of Room's generated DAO for LogUserDao; the column order must match the
 * klxt_student_user_log table that CommonDatabase_Impl creates.
 */
@SuppressWarnings("unchecked")
public class LogUserDaoImpl implements LogUserDao {
    /**
     * Database whose transactions and query pool all three methods use.
     */
    private final RoomDatabase __db;

    /**
     * Writes a LogUser with INSERT OR REPLACE over ten columns, whose order the bind method below
     * must follow.
     */
    private final EntityInsertionAdapter<LogUser> __insertionAdapterOfLogUser;

    /**
     * Only the primary key takes part in deletion; the other fields of the passed LogUser are
     * ignored.
     */
    private final EntityDeletionOrUpdateAdapter<LogUser> __deletionAdapterOfLogUser;

    public LogUserDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLogUser = new EntityInsertionAdapter<LogUser>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an unset id of 0 into NULL, so AUTOINCREMENT gives the next id.
                return "INSERT OR REPLACE INTO `klxt_student_user_log`(`user_log_id`,`user_id`,`user_log_state`,`user_log_start_time`,`user_log_end_time`,`user_log_module_path`,`user_log_longitude`,`user_log_latitude`,`user_log_date`,`user_log_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LogUser value) {
                // The id is primitive, so it is always bound; an id of 0 asks for a new row, and
                // any other id replaces the row with that id. Example: inserting with id 0 when
                // the largest id ever used is 7 gives 8, while inserting with id 5 overwrites row
                // 5.
                stmt.bindLong(1, value.getId());
                // A null user id is stored as NULL and read back as null by getString.
                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserId());
                }
                // Boxed columns are bound as NULL when unset, so they read back as null.
                if (value.getUserLogState() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getUserLogState());
                }
                if (value.getStartTime() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getStartTime());
                }
                if (value.getEndTime() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getEndTime());
                }
                if (value.getModulePath() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getModulePath());
                }
                if (value.getLongitude() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLongitude());
                }
                if (value.getLatitude() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getLatitude());
                }
                if (value.getDate() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getDate());
                }
                if (value.getLogType() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getLogType());
                }
            }
        };
        this.__deletionAdapterOfLogUser = new EntityDeletionOrUpdateAdapter<LogUser>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `klxt_student_user_log` WHERE `user_log_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LogUser value) {
                stmt.bindLong(1, value.getId());
            }
        };
    }

    @Override
    public long insert(LogUser log) {
        __db.beginTransaction();
        try {
            // Returns the SQLite row id, which for this integer primary key is the row's
            // user_log_id, the generated one when the id was 0.
            long _result = __insertionAdapterOfLogUser.insertAndReturnId(log);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(LogUser log) {
        __db.beginTransaction();
        try {
            // Deleting a LogUser whose id has no row changes nothing and does not throw.
            __deletionAdapterOfLogUser.handle(log);
            // Marks success so endTransaction commits; if handle throws, this is skipped and the
            // delete is rolled back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<LogUser> findLogs(int state, int type) {
        final String _sql = "SELECT * FROM klxt_student_user_log WHERE user_log_state = ? AND user_log_type = ?";
        // The 2 matches the two placeholders; the query goes back to Room's pool in the finally
        // below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, state);
        _argIndex = 2;
        _statement.bindLong(_argIndex, type);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Columns are looked up by name once, before the loop; a missing column throws
            // IllegalArgumentException instead of reading a wrong index.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("user_log_id");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfUserLogState = _cursor.getColumnIndexOrThrow("user_log_state");
            final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("user_log_start_time");
            final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("user_log_end_time");
            final int _cursorIndexOfModulePath = _cursor.getColumnIndexOrThrow("user_log_module_path");
            final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("user_log_longitude");
            final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("user_log_latitude");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("user_log_date");
            final int _cursorIndexOfLogType = _cursor.getColumnIndexOrThrow("user_log_type");
            // getCount sizes the list up front; an empty result gives an empty list, never null.
            final List<LogUser> _result = new ArrayList<LogUser>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext both advances and ends the
            // loop after the last row.
            while (_cursor.moveToNext()) {
                final LogUser _item;
                _item = new LogUser();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
                // isNull is checked first, since getInt/getLong read NULL as 0.
                final Integer _tmpUserLogState;
                if (_cursor.isNull(_cursorIndexOfUserLogState)) {
                    _tmpUserLogState = null;
                } else {
                    _tmpUserLogState = _cursor.getInt(_cursorIndexOfUserLogState);
                }
                // Example: a row whose user_log_state is NULL yields getUserLogState() null, not
                // 0, so callers can tell an unset state from a state of 0.
                _item.setUserLogState(_tmpUserLogState);
                final Long _tmpStartTime;
                if (_cursor.isNull(_cursorIndexOfStartTime)) {
                    _tmpStartTime = null;
                } else {
                    _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                }
                _item.setStartTime(_tmpStartTime);
                final Long _tmpEndTime;
                if (_cursor.isNull(_cursorIndexOfEndTime)) {
                    _tmpEndTime = null;
                } else {
                    _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                }
                _item.setEndTime(_tmpEndTime);
                // getString already returns null for a NULL column, so the string fields need no
                // isNull check.
                _item.setModulePath(_cursor.getString(_cursorIndexOfModulePath));
                _item.setLongitude(_cursor.getString(_cursorIndexOfLongitude));
                _item.setLatitude(_cursor.getString(_cursorIndexOfLatitude));
                final Long _tmpDate;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = null;
                } else {
                    _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                }
                _item.setDate(_tmpDate);
                final Integer _tmpLogType;
                if (_cursor.isNull(_cursorIndexOfLogType)) {
                    _tmpLogType = null;
                } else {
                    _tmpLogType = _cursor.getInt(_cursorIndexOfLogType);
                }
                _item.setLogType(_tmpLogType);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if building an item throws, so the cursor is closed and the pooled query
            // returned.
            _cursor.close();
            _statement.release();
        }
    }
}
