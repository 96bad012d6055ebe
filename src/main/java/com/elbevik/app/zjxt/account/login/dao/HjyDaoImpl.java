/*
 * Implements HjyDao directly against a RoomDatabase. The constructor builds two reusable
 * statements: an insert-or-replace adapter that binds HjyItem fields, and a shared DELETE
 * statement. insertAll and deleteAll run these inside a transaction. getAll runs a fresh SELECT
 * and maps each cursor row to a new HjyItem by column name. getAll and deleteAll release what they
 * acquire in finally blocks, and insertAll ends its transaction there.
 */
package com.elbevik.app.zjxt.account.login.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.zjxt.account.login.model.HjyItem;

import java.util.ArrayList;
import java.util.List;

public class HjyDaoImpl implements HjyDao{

    private final RoomDatabase database;
    private final EntityInsertionAdapter __insertionAdapter;
    private final SharedSQLiteStatement __deleteAdapter;

    public HjyDaoImpl(RoomDatabase database) {
        this.database = database;
        this.__insertionAdapter = new EntityInsertionAdapter<HjyItem>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the key. A new
                // HjyItem left at id 0 gets the next key, while id 5 replaces any existing row
                // with key 5.
                return "INSERT OR REPLACE INTO `klxt_hjy`(`hjy_id`,`hjy_name`,`hjy_login_url`,`hjy_icon_url`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HjyItem value) {
                // id is a primitive int, so it is always bound. Each of the three String columns
                // binds NULL when its getter returns null.
                stmt.bindLong(1, (long)value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }

                if (value.getLoginUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLoginUrl());
                }

                if (value.getIconUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getIconUrl());
                }

            }
        };
        this.__deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM klxt_hjy";
            }
        };
    }

    @Override
    public void insertAll(List<HjyItem> users) {
        // The whole list is written in one transaction. If any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row of this
        // call. An empty list commits with no change.
        this.database.beginTransaction();

        try {
            this.__insertionAdapter.insert(users);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void deleteAll() {
        // Acquired before the transaction and released in finally after endTransaction, so the
        // shared statement goes back even when the delete throws.
        SupportSQLiteStatement stmt = this.__deleteAdapter.acquire();
        this.database.beginTransaction();

        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.__deleteAdapter.release(stmt);
        }

    }

    @Override
    public List<HjyItem> getAll() {
        // The query has no placeholders, so zero bind arguments are declared.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM klxt_hjy", 0);
        Cursor _cursor = this.database.query(_statement);

        List items;
        try {
            // Columns are found by name, so a missing column throws IllegalArgumentException
            // before any row is read. The finally block still closes the cursor.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("hjy_id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("hjy_name");
            int _cursorIndexOfLoginUrl = _cursor.getColumnIndexOrThrow("hjy_login_url");
            int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("hjy_icon_url");
            // Sized to the row count. An empty table yields an empty list, not null.
            List<HjyItem> _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                HjyItem _item = new HjyItem();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setLoginUrl(_cursor.getString(_cursorIndexOfLoginUrl));
                _item.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
                _result.add(_item);
            }

            items = _result;
        } finally {
            // Closing the cursor and releasing the pooled query here keeps both from leaking when
            // mapping throws.
            _cursor.close();
            _statement.release();
        }

        return items;
    }
}
