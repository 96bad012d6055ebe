/*
 * Implements the message DAO against a Room database by binding SQL by hand to the
 * klxt_student_message table. Inserts run one prepared INSERT OR REPLACE per message inside a
 * single transaction. Deletes reuse one shared compiled DELETE statement. Reads bind a pooled
 * query, map each cursor row to a new Message by column name, and return a list. Each path pairs
 * every acquire or begin with a release or end in a finally block, so statements and transactions
 * are closed even when a call throws.
 */
package com.elbevik.app.zjxt.message.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.zjxt.message.model.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageDaoImpl implements MessageDao {
    private final RoomDatabase __db;

    /**
     * Holds the compiled insert; its bind step runs once per Message in the list passed to
     * insertMessages.
     */
    private final EntityInsertionAdapter<Message> __insertionAdapterOfMessage;

    /**
     * One compiled DELETE kept across calls: acquire hands it out and release returns it, so it
     * can be reused instead of recompiled.
     */
    private final SharedSQLiteStatement __deletionAdapterOfMessage;

    public MessageDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
            @Override
            public String createQuery() {
                // This column order fixes the placeholder numbers used in bind, from 1 for
                // MessageId to 16 for fragment_position, so adding or reordering a column means
                // renumbering both. OR REPLACE removes any row that clashes on a unique key before
                // inserting the new one.
                return "INSERT OR REPLACE INTO `klxt_student_message`(`MessageId`,`Publisher`,`Subscriber`,`ReadState`,`MessageType`,`Category`,`ClickType`,`WhereFrom`,`Title`,`Url`,`Content`,`Context`,`CreateDate`,`ImgUrl`,`userCode`,`fragment_position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Message value) {
                // Each String field is bound as SQL NULL when it is null, because bindString does
                // not accept a null value.
                if (value.getMessageId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getMessageId());
                }
                if (value.getPublisher() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPublisher());
                }
                if (value.getSubscriber() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSubscriber());
                }
                // These five fields and fragment_position come from int getters, so they need no
                // null check; each int is widened to the long that bindLong takes.
                stmt.bindLong(4, value.getReadState());
                stmt.bindLong(5, value.getMessageType());
                stmt.bindLong(6, value.getCategory());
                stmt.bindLong(7, value.getClickType());
                stmt.bindLong(8, value.getWhereFrom());
                if (value.getTitle() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTitle());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getUrl());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getContent());
                }
                if (value.getContext() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getContext());
                }
                if (value.getCreateDate() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getCreateDate());
                }
                if (value.getImgUrl() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getImgUrl());
                }
                if (value.getUserCode() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getUserCode());
                }
                // Column 16 ties the row to the fragment position that getMessages and
                // deleteMessages later filter on.
                stmt.bindLong(16, value.getFragmentPosition());
            }
        };
        this.__deletionAdapterOfMessage = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // deleteMessages fills placeholder 1 with userCode and placeholder 2 with
                // fragmentPosition.
                return "DELETE FROM klxt_student_message WHERE userCode = ? AND fragment_position = ?";
            }
        };
    }

    @Override
    public void insertMessages(List<Message> messages) {
        // One transaction makes the batch all or nothing. If any row fails,
        // setTransactionSuccessful is skipped and endTransaction rolls back the whole batch, so
        // inserting three messages commits either three rows or none.
        __db.beginTransaction();
        try {
            // Binds and executes the insert once per list element, in list order; an empty list
            // inserts nothing and still commits.
            __insertionAdapterOfMessage.insert(messages);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteMessages(String userCode, int fragmentPosition) {
        // Acquired before the transaction begins and released only in finally, after
        // endTransaction, so the shared statement is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = __deletionAdapterOfMessage.acquire();
        __db.beginTransaction();
        try {
            // A null userCode is bound as NULL, and because NULL = NULL is not true in SQL, that
            // call deletes no rows.
            if (userCode == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, userCode);
            }
            _stmt.bindLong(2, fragmentPosition);
            // Removes every row with that exact pair: for example, userCode "u1" with position 2
            // leaves the rows of "u1" at position 0 untouched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __deletionAdapterOfMessage.release(_stmt);
        }
    }

    @Override
    public List<Message> getMessages(String userCode, int fragmentPosition) {
        final String _sql = "SELECT * FROM klxt_student_message WHERE userCode = ? AND fragment_position = ?";
        // Takes a query object from Room's pool sized for two arguments; the release in finally
        // returns it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userCode);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, fragmentPosition);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop, so the column order of
            // SELECT * does not matter; a missing column makes getColumnIndexOrThrow throw rather
            // than read the wrong field.
            final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("MessageId");
            final int _cursorIndexOfPublisher = _cursor.getColumnIndexOrThrow("Publisher");
            final int _cursorIndexOfSubscriber = _cursor.getColumnIndexOrThrow("Subscriber");
            final int _cursorIndexOfReadState = _cursor.getColumnIndexOrThrow("ReadState");
            final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("MessageType");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("Category");
            final int _cursorIndexOfClickType = _cursor.getColumnIndexOrThrow("ClickType");
            final int _cursorIndexOfWhereFrom = _cursor.getColumnIndexOrThrow("WhereFrom");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("Title");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("Url");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("Content");
            final int _cursorIndexOfContext = _cursor.getColumnIndexOrThrow("Context");
            final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("CreateDate");
            final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("ImgUrl");
            final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("userCode");
            final int _cursorIndexOfFragmentPosition = _cursor.getColumnIndexOrThrow("fragment_position");
            // Sized to the row count up front; with no matching rows the loop never runs and an
            // empty list, not null, is returned.
            final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Message _item;
                _item = new Message();
                final String _tmpMessageId;
                _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                _item.setMessageId(_tmpMessageId);
                final String _tmpPublisher;
                _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher);
                _item.setPublisher(_tmpPublisher);
                final String _tmpSubscriber;
                _tmpSubscriber = _cursor.getString(_cursorIndexOfSubscriber);
                _item.setSubscriber(_tmpSubscriber);
                final int _tmpReadState;
                // Int columns are read with getInt and passed straight to the setters, with no
                // isNull check.
                _tmpReadState = _cursor.getInt(_cursorIndexOfReadState);
                _item.setReadState(_tmpReadState);
                final int _tmpMessageType;
                _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
                _item.setMessageType(_tmpMessageType);
                final int _tmpCategory;
                _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
                _item.setCategory(_tmpCategory);
                final int _tmpClickType;
                _tmpClickType = _cursor.getInt(_cursorIndexOfClickType);
                _item.setClickType(_tmpClickType);
                final int _tmpWhereFrom;
                _tmpWhereFrom = _cursor.getInt(_cursorIndexOfWhereFrom);
                _item.setWhereFrom(_tmpWhereFrom);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _item.setContent(_tmpContent);
                final String _tmpContext;
                _tmpContext = _cursor.getString(_cursorIndexOfContext);
                _item.setContext(_tmpContext);
                final String _tmpCreateDate;
                _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
                _item.setCreateDate(_tmpCreateDate);
                final String _tmpImgUrl;
                _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
                _item.setImgUrl(_tmpImgUrl);
                final String _tmpUserCode;
                _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
                _item.setUserCode(_tmpUserCode);
                final int _tmpFragmentPosition;
                _tmpFragmentPosition = _cursor.getInt(_cursorIndexOfFragmentPosition);
                _item.setFragmentPosition(_tmpFragmentPosition);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query goes back to the pool, both on a normal return
            // and on an exception.
            _cursor.close();
            _statement.release();
        }
    }
}
