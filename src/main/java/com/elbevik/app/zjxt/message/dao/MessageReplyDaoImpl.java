/*
 * Implements the reply DAO over the message_reply table, where reads and deletes filter on
 * user_code alone. Inserts bind each MessageReply to one INSERT OR REPLACE inside a single
 * transaction. Deletes reuse one shared compiled DELETE, and reads bind a pooled query and map
 * each cursor row into a new MessageReply. Each acquired statement, cursor and transaction is
 * closed in a finally block, so nothing stays open after a failure.
 */
package com.elbevik.app.zjxt.message.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.zjxt.message.model.MessageReply;

import java.util.ArrayList;
import java.util.List;

public class MessageReplyDaoImpl implements MessageReplyDao {
    private final RoomDatabase __db;

    /**
     * Holds the compiled insert; its bind step runs once for each reply in the list given to
     * insertReplies.
     */
    private final EntityInsertionAdapter<MessageReply> __insertionAdapterOfMessageReply;

    /**
     * One compiled DELETE reused across calls through acquire and release, rather than compiled
     * again each time.
     */
    private final SharedSQLiteStatement __deletionAdapterOfMessageReply;

    public MessageReplyDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMessageReply = new EntityInsertionAdapter<MessageReply>(__db) {
            @Override
            public String createQuery() {
                // Bind positions follow this column list, from 1 for db_id to 14 for user_code.
                // Some getters differ from the column names, for example getBloguid feeds blogu_id
                // and getBlogtime feeds blog_time, so a rename has to be matched on both sides.
                return "INSERT OR REPLACE INTO `message_reply`(`db_id`,`user_id`,`user_name`,`user_avatar`,`recomment_id`,`recontent`,`mycontent`,`topic_id`,`topic_title`,`blog_id`,`blogu_id`,`blog_time`,`order_time`,`user_code`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageReply value) {
                // db_id is a Long object, so it can be null and is then bound as SQL NULL;
                // otherwise it is unboxed into bindLong.
                if (value.getDbId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getDbId());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserId());
                }
                // The remaining fields are Strings, each bound as NULL when it is null because
                // bindString rejects a null value.
                if (value.getUserName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUserName());
                }
                if (value.getUserAvatar() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUserAvatar());
                }
                if (value.getRecommentId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getRecommentId());
                }
                if (value.getReContent() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getReContent());
                }
                if (value.getMyContent() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getMyContent());
                }
                if (value.getTopicId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTopicId());
                }
                if (value.getTopicTitle() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTopicTitle());
                }
                if (value.getBlogId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getBlogId());
                }
                if (value.getBloguid() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getBloguid());
                }
                if (value.getBlogtime() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getBlogtime());
                }
                if (value.getOrderTime() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getOrderTime());
                }
                if (value.getUserCode() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getUserCode());
                }
            }
        };
        this.__deletionAdapterOfMessageReply = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // deleteRepliesByUser binds its single placeholder to userCode.
                return "DELETE FROM message_reply WHERE user_code = ?";
            }
        };
    }

    @Override
    public void insertReplies(List<MessageReply> messageReplies) {
        // One transaction covers the whole list: an exception on any row skips
        // setTransactionSuccessful, and endTransaction then rolls back every row of the batch.
        __db.beginTransaction();
        try {
            // Executes the insert once per element, in order; an empty list writes nothing and
            // still commits.
            __insertionAdapterOfMessageReply.insert(messageReplies);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteRepliesByUser(String userCode) {
        // Taken before the transaction and given back after endTransaction in finally, so the
        // shared DELETE stays usable even after a failure.
        final SupportSQLiteStatement _stmt = __deletionAdapterOfMessageReply.acquire();
        __db.beginTransaction();
        try {
            // A null userCode binds NULL, and user_code = NULL matches nothing, so no rows are
            // removed.
            if (userCode == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, userCode);
            }
            // Deletes every reply row stored for that user in one statement.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __deletionAdapterOfMessageReply.release(_stmt);
        }
    }

    @Override
    public List<MessageReply> getReplies(String userCode) {
        final String _sql = "SELECT * FROM message_reply WHERE user_code = ?";
        // Pooled query sized for one argument; it is released in finally once the cursor is
        // closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userCode);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // Indices are resolved by column name before the loop, so the order of SELECT * is
            // irrelevant; getColumnIndexOrThrow fails at once if any of these columns is absent.
            final int _cursorIndexOfDbId = _cursor.getColumnIndexOrThrow("db_id");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("user_name");
            final int _cursorIndexOfUserAvatar = _cursor.getColumnIndexOrThrow("user_avatar");
            final int _cursorIndexOfRecommentId = _cursor.getColumnIndexOrThrow("recomment_id");
            final int _cursorIndexOfReContent = _cursor.getColumnIndexOrThrow("recontent");
            final int _cursorIndexOfMyContent = _cursor.getColumnIndexOrThrow("mycontent");
            final int _cursorIndexOfTopicId = _cursor.getColumnIndexOrThrow("topic_id");
            final int _cursorIndexOfTopicTitle = _cursor.getColumnIndexOrThrow("topic_title");
            final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
            final int _cursorIndexOfBloguid = _cursor.getColumnIndexOrThrow("blogu_id");
            final int _cursorIndexOfBlogtime = _cursor.getColumnIndexOrThrow("blog_time");
            final int _cursorIndexOfOrderTime = _cursor.getColumnIndexOrThrow("order_time");
            final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
            // Presized to the row count; zero matching rows gives an empty list rather than null.
            final List<MessageReply> _result = new ArrayList<MessageReply>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MessageReply _item;
                _item = new MessageReply();
                final Long _tmpDbId;
                // isNull is checked first, so a NULL db_id comes back as a null Long instead of
                // whatever getLong returns for NULL. This mirrors insertReplies, which writes a
                // null dbId as NULL.
                if (_cursor.isNull(_cursorIndexOfDbId)) {
                    _tmpDbId = null;
                } else {
                    _tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
                }
                _item.setDbId(_tmpDbId);
                final String _tmpUserId;
                // String columns are read with getString and set directly, with no isNull check.
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                _item.setUserName(_tmpUserName);
                final String _tmpUserAvatar;
                _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
                _item.setUserAvatar(_tmpUserAvatar);
                final String _tmpRecommentId;
                _tmpRecommentId = _cursor.getString(_cursorIndexOfRecommentId);
                _item.setRecommentId(_tmpRecommentId);
                final String _tmpReContent;
                _tmpReContent = _cursor.getString(_cursorIndexOfReContent);
                _item.setReContent(_tmpReContent);
                final String _tmpMyContent;
                _tmpMyContent = _cursor.getString(_cursorIndexOfMyContent);
                _item.setMyContent(_tmpMyContent);
                final String _tmpTopicId;
                _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
                _item.setTopicId(_tmpTopicId);
                final String _tmpTopicTitle;
                _tmpTopicTitle = _cursor.getString(_cursorIndexOfTopicTitle);
                _item.setTopicTitle(_tmpTopicTitle);
                final String _tmpBlogId;
                _tmpBlogId = _cursor.getString(_cursorIndexOfBlogId);
                _item.setBlogId(_tmpBlogId);
                final String _tmpBloguid;
                _tmpBloguid = _cursor.getString(_cursorIndexOfBloguid);
                _item.setBloguid(_tmpBloguid);
                final String _tmpBlogtime;
                _tmpBlogtime = _cursor.getString(_cursorIndexOfBlogtime);
                _item.setBlogtime(_tmpBlogtime);
                final String _tmpOrderTime;
                _tmpOrderTime = _cursor.getString(_cursorIndexOfOrderTime);
                _item.setOrderTime(_tmpOrderTime);
                final String _tmpUserCode;
                _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
                _item.setUserCode(_tmpUserCode);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed first and the query is then returned to the pool; this runs
            // both on return and on exception.
            _cursor.close();
            _statement.release();
        }
    }
}
