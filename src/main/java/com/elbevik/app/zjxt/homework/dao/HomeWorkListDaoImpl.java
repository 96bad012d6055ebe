/*
 * Implements the homework list data-access interface by binding SQL arguments by hand against a
 * RoomDatabase. The constructor builds one insertion adapter and two shared delete statements, and
 * later calls reuse them; each of the two queries instead takes a pooled RoomSQLiteQuery per call.
 * Writes run inside a transaction that commits only once setTransactionSuccessful is reached, so a
 * bind or execute that throws rolls the change back. Reads bind their arguments, walk the cursor
 * and copy all 28 columns into a new HomeWorkListInfo per row, then close the cursor and return
 * the query object in a finally block.
 */
package com.elbevik.app.zjxt.homework.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.zjxt.homework.model.HomeWorkListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance is tied to one database; its three helper fields are created once in the
 * constructor and shared by every later call on this object.
 */
@SuppressWarnings("unchecked")
public class HomeWorkListDaoImpl implements HomeWorkListDao {
    /**
     * Database that every method runs against; the insert and delete methods open and close their
     * transactions on it.
     */
    private final RoomDatabase __db;

    /**
     * Holds the INSERT OR REPLACE text and the per-entity binding; insertAll passes whole lists to
     * it.
     */
    private final EntityInsertionAdapter<HomeWorkListInfo> __insertionAdapterOfHomeWorkListInfo;

    /**
     * Reusable statement for deleteByUserAndListType; it is acquired before binding and released
     * after use, so the next call can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUserAndListType;

    /**
     * Same acquire and release pattern as the list-type delete, but filtering on category.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUserAndCategory;

    /**
     * Only wires SQL text and binding logic to the database; nothing touches the table until one
     * of the methods below is called.
     */
    public HomeWorkListDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The anonymous adapter pairs the insert text with the way each entity's fields fill its
        // placeholders.
        this.__insertionAdapterOfHomeWorkListInfo = new EntityInsertionAdapter<HomeWorkListInfo>(__db) {
            @Override
            public String createQuery() {
                // The 28 columns and 28 placeholders pair up by position, and bind below fills
                // them by that position: user_code is the 17th column, so it is bound at index 17.
                // Adding or reordering a column means changing this list and every index in bind
                // together. OR REPLACE makes a row that clashes with an existing key or unique
                // constraint replace that row instead of failing.
                return "INSERT OR REPLACE INTO `homework_list_info`(`db_id`,`id`,`true_name`,`user_avatar`,`browse_count`,`work_quality`,`class_list`,`class_name_list`,`state`,`category`,`description`,`submit_count`,`join_user_count`,`video_url`,`sound_url`,`photo_url`,`user_code`,`is_read`,`begin_date`,`end_date`,`create_date_string`,`update_date_string`,`create_date`,`update_date`,`show_type`,`list_type`,`student_work_state`,`score`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HomeWorkListInfo value) {
                // dbId is a boxed Long, so an entity without one is written with SQL NULL in db_id
                // rather than a number.
                if (value.getDbId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getDbId());
                }
                // id is a primitive, so it is always written as a number.
                stmt.bindLong(2, value.getId());
                if (value.getTrueName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTrueName());
                }
                if (value.getUserAvatar() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUserAvatar());
                }
                // The counts and work quality are primitive ints, so rows written here never hold
                // NULL in these columns.
                stmt.bindLong(5, value.getBrowseCount());
                stmt.bindLong(6, value.getWorkQuality());
                // class_list and class_name_list are each stored as a single string, bound as
                // given.
                if (value.getClassList() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getClassList());
                }
                if (value.getClassNameList() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getClassNameList());
                }
                stmt.bindLong(9, value.getState());
                // category is always written as a number, so the category filters in the queries
                // and the delete compare against a real value for every row written here.
                stmt.bindLong(10, value.getCategory());
                // description, like the media URLs that follow, may be null and is then stored as
                // NULL.
                if (value.getDescription() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getDescription());
                }
                stmt.bindLong(12, value.getSubmitCount());
                stmt.bindLong(13, value.getJoinUserCount());
                if (value.getVideoUrl() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getVideoUrl());
                }
                if (value.getSoundUrl() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getSoundUrl());
                }
                if (value.getPhotoUrl() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getPhotoUrl());
                }
                // user_code is the column every query and delete in this class filters on. A row
                // stored with NULL here is never matched by those methods, since user_code = ?
                // cannot be true for NULL.
                if (value.getUserCode() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getUserCode());
                }
                // is_read is stored as an int, not as a boolean column.
                stmt.bindLong(18, value.getIsRead());
                if (value.getBeginDate() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getBeginDate());
                }
                // begin_date and end_date are plain strings; no date parsing or format check
                // happens on the way in.
                if (value.getEndDate() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getEndDate());
                }
                if (value.getCreateDateString() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getCreateDateString());
                }
                if (value.getUpdateDateString() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getUpdateDateString());
                }
                // create_date and update_date are strings as well, kept in columns apart from the
                // *_date_string ones.
                if (value.getCreateDate() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getCreateDate());
                }
                if (value.getUpdateDate() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getUpdateDate());
                }
                stmt.bindLong(25, value.getShowType());
                // list_type, like category, is an int bound without a null check; the list-type
                // delete and query filter on it.
                stmt.bindLong(26, value.getListType());
                stmt.bindLong(27, value.getStudentWorkState());
                // score fills the 28th and last placeholder.
                stmt.bindLong(28, value.getScore());
            }
        };
        // Argument 1 is user_code and argument 2 is list_type, in the same order
        // deleteByUserAndListType binds them.
        this.__preparedStmtOfDeleteByUserAndListType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM homework_list_info WHERE user_code = ? AND list_type = ?";
                return _query;
            }
        };
        // Argument 1 is user_code and argument 2 is category.
        this.__preparedStmtOfDeleteByUserAndCategory = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM homework_list_info WHERE user_code = ? AND category = ?";
                return _query;
            }
        };
    }

    /**
     * Inserts the whole list in one transaction, so if any row fails none of the list is kept. An
     * empty list opens and commits a transaction that writes nothing.
     */
    @Override
    public void insertAll(final List<HomeWorkListInfo> lists) {
        __db.beginTransaction();
        try {
            // Binds and executes the insert once per element, in list order; a later element that
            // clashes with an earlier one replaces it.
            __insertionAdapterOfHomeWorkListInfo.insert(lists);
            // Reached only after every insert returned; without it, endTransaction rolls back.
            __db.setTransactionSuccessful();
        } finally {
            // Runs on success and failure alike, so the transaction is never left open.
            __db.endTransaction();
        }
    }

    /**
     * Deletes every row of one user that has the given list type, inside a transaction. That
     * user's rows with other list types and all other users' rows stay.
     */
    @Override
    public void deleteByUserAndListType(final String userCode, final int listType) {
        // Acquired before the transaction starts and released only in the finally block, so the
        // shared statement is handed back even if binding or executing throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserAndListType.acquire();
        // The delete runs as its own transaction, committed only once executeUpdateDelete returns.
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // A null userCode is bound as NULL, which matches no row, so the call deletes nothing.
            if (userCode == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, userCode);
            }
            // list_type is the second placeholder, after user_code.
            _argIndex = 2;
            _stmt.bindLong(_argIndex, listType);
            // The returned row count is ignored; deleting zero rows is not treated as an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released last, after the transaction is closed, so the next caller gets the
            // statement back whether or not the delete succeeded.
            __preparedStmtOfDeleteByUserAndListType.release(_stmt);
        }
    }

    /**
     * Same steps as deleteByUserAndListType, but the second argument is matched against category,
     * so the user's rows in that category go whatever their list type.
     */
    @Override
    public void deleteByUserAndCategory(final String userCode, final int category) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserAndCategory.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // As in the list-type delete, a null userCode matches and removes nothing.
            if (userCode == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, userCode);
            }
            _argIndex = 2;
            _stmt.bindLong(_argIndex, category);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Handed back in the finally block for the same reason as the list-type delete.
            __preparedStmtOfDeleteByUserAndCategory.release(_stmt);
        }
    }

    /**
     * Returns one user's rows of one list type, leaving out one category. With listType 1 and
     * category 3, rows with list_type 1 and category 2 or 5 come back and rows with category 3 do
     * not. It opens no transaction of its own.
     */
    @Override
    public List<HomeWorkListInfo> queryByUserAndListTypeExcludingCategory(final String userCode,
            final int listType, final int category) {
        final String _sql = "SELECT * FROM homework_list_info WHERE user_code = ? AND list_type = ? AND category <> ?";
        // Takes a pooled query object sized for three arguments; release in the finally block
        // returns it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // A null userCode makes the result an empty list, since user_code = NULL matches nothing.
        if (userCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userCode);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, listType);
        // category fills the third placeholder, the one after <>.
        _argIndex = 3;
        _statement.bindLong(_argIndex, category);
        // The cursor has to be closed in the finally block below, whatever happens while it is
        // read.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once by name, before the loop, so the column order of
            // SELECT * does not matter. A missing column makes getColumnIndexOrThrow throw
            // IllegalArgumentException here, before any row is read.
            final int _cursorIndexOfDbId = _cursor.getColumnIndexOrThrow("db_id");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTrueName = _cursor.getColumnIndexOrThrow("true_name");
            final int _cursorIndexOfUserAvatar = _cursor.getColumnIndexOrThrow("user_avatar");
            final int _cursorIndexOfBrowseCount = _cursor.getColumnIndexOrThrow("browse_count");
            final int _cursorIndexOfWorkQuality = _cursor.getColumnIndexOrThrow("work_quality");
            final int _cursorIndexOfClassList = _cursor.getColumnIndexOrThrow("class_list");
            final int _cursorIndexOfClassNameList = _cursor.getColumnIndexOrThrow("class_name_list");
            final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfSubmitCount = _cursor.getColumnIndexOrThrow("submit_count");
            final int _cursorIndexOfJoinUserCount = _cursor.getColumnIndexOrThrow("join_user_count");
            final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
            final int _cursorIndexOfSoundUrl = _cursor.getColumnIndexOrThrow("sound_url");
            final int _cursorIndexOfPhotoUrl = _cursor.getColumnIndexOrThrow("photo_url");
            final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
            final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
            final int _cursorIndexOfBeginDate = _cursor.getColumnIndexOrThrow("begin_date");
            final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
            final int _cursorIndexOfCreateDateString = _cursor.getColumnIndexOrThrow("create_date_string");
            final int _cursorIndexOfUpdateDateString = _cursor.getColumnIndexOrThrow("update_date_string");
            final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
            final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
            final int _cursorIndexOfShowType = _cursor.getColumnIndexOrThrow("show_type");
            final int _cursorIndexOfListType = _cursor.getColumnIndexOrThrow("list_type");
            final int _cursorIndexOfStudentWorkState = _cursor.getColumnIndexOrThrow("student_work_state");
            final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
            // Sized from the row count; when nothing matches, the method returns an empty list,
            // not null.
            final List<HomeWorkListInfo> _result = new ArrayList<HomeWorkListInfo>(_cursor.getCount());
            // Builds one new entity per row, filled through its setters in table column order.
            while (_cursor.moveToNext()) {
                final HomeWorkListInfo _item;
                _item = new HomeWorkListInfo();
                final Long _tmpDbId;
                // db_id is the only column checked with isNull, so a stored NULL reaches the
                // entity as a null Long; every other column is read directly with getInt or
                // getString.
                if (_cursor.isNull(_cursorIndexOfDbId)) {
                    _tmpDbId = null;
                } else {
                    _tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
                }
                _item.setDbId(_tmpDbId);
                final int _tmpId;
                // id comes back as an int, the same type the insert bound it from.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTrueName;
                _tmpTrueName = _cursor.getString(_cursorIndexOfTrueName);
                _item.setTrueName(_tmpTrueName);
                final String _tmpUserAvatar;
                _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
                _item.setUserAvatar(_tmpUserAvatar);
                final int _tmpBrowseCount;
                _tmpBrowseCount = _cursor.getInt(_cursorIndexOfBrowseCount);
                _item.setBrowseCount(_tmpBrowseCount);
                final int _tmpWorkQuality;
                _tmpWorkQuality = _cursor.getInt(_cursorIndexOfWorkQuality);
                _item.setWorkQuality(_tmpWorkQuality);
                final String _tmpClassList;
                _tmpClassList = _cursor.getString(_cursorIndexOfClassList);
                _item.setClassList(_tmpClassList);
                final String _tmpClassNameList;
                _tmpClassNameList = _cursor.getString(_cursorIndexOfClassNameList);
                _item.setClassNameList(_tmpClassNameList);
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                _item.setState(_tmpState);
                final int _tmpCategory;
                _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
                _item.setCategory(_tmpCategory);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _item.setDescription(_tmpDescription);
                final int _tmpSubmitCount;
                _tmpSubmitCount = _cursor.getInt(_cursorIndexOfSubmitCount);
                _item.setSubmitCount(_tmpSubmitCount);
                final int _tmpJoinUserCount;
                _tmpJoinUserCount = _cursor.getInt(_cursorIndexOfJoinUserCount);
                _item.setJoinUserCount(_tmpJoinUserCount);
                final String _tmpVideoUrl;
                _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                _item.setVideoUrl(_tmpVideoUrl);
                final String _tmpSoundUrl;
                _tmpSoundUrl = _cursor.getString(_cursorIndexOfSoundUrl);
                _item.setSoundUrl(_tmpSoundUrl);
                final String _tmpPhotoUrl;
                _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
                _item.setPhotoUrl(_tmpPhotoUrl);
                final String _tmpUserCode;
                _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
                _item.setUserCode(_tmpUserCode);
                final int _tmpIsRead;
                _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
                _item.setIsRead(_tmpIsRead);
                final String _tmpBeginDate;
                _tmpBeginDate = _cursor.getString(_cursorIndexOfBeginDate);
                _item.setBeginDate(_tmpBeginDate);
                final String _tmpEndDate;
                _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                _item.setEndDate(_tmpEndDate);
                final String _tmpCreateDateString;
                _tmpCreateDateString = _cursor.getString(_cursorIndexOfCreateDateString);
                _item.setCreateDateString(_tmpCreateDateString);
                final String _tmpUpdateDateString;
                _tmpUpdateDateString = _cursor.getString(_cursorIndexOfUpdateDateString);
                _item.setUpdateDateString(_tmpUpdateDateString);
                final String _tmpCreateDate;
                _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
                _item.setCreateDate(_tmpCreateDate);
                final String _tmpUpdateDate;
                _tmpUpdateDate = _cursor.getString(_cursorIndexOfUpdateDate);
                _item.setUpdateDate(_tmpUpdateDate);
                final int _tmpShowType;
                _tmpShowType = _cursor.getInt(_cursorIndexOfShowType);
                _item.setShowType(_tmpShowType);
                final int _tmpListType;
                _tmpListType = _cursor.getInt(_cursorIndexOfListType);
                _item.setListType(_tmpListType);
                final int _tmpStudentWorkState;
                _tmpStudentWorkState = _cursor.getInt(_cursorIndexOfStudentWorkState);
                _item.setStudentWorkState(_tmpStudentWorkState);
                final int _tmpScore;
                _tmpScore = _cursor.getInt(_cursorIndexOfScore);
                _item.setScore(_tmpScore);
                // Rows are added in the order the cursor returns them; the SQL has no ORDER BY, so
                // this query does not fix that order.
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query object released even when a column lookup or read
            // throws, so neither stays held.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns one user's rows in exactly one category, whatever their list type, and a null
     * userCode gives an empty list. The cursor reading below repeats the one in
     * queryByUserAndListTypeExcludingCategory, so a new column has to be added to both.
     */
    @Override
    public List<HomeWorkListInfo> queryByUserAndCategory(final String userCode, final int category) {
        final String _sql = "SELECT * FROM homework_list_info WHERE user_code = ? AND category = ?";
        // Pooled query sized for two arguments: user_code, then category.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userCode);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, category);
        // Read without a transaction, like the other query.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Same lookup by name as the other query; a column missing from the table throws
            // before the loop.
            final int _cursorIndexOfDbId = _cursor.getColumnIndexOrThrow("db_id");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTrueName = _cursor.getColumnIndexOrThrow("true_name");
            final int _cursorIndexOfUserAvatar = _cursor.getColumnIndexOrThrow("user_avatar");
            final int _cursorIndexOfBrowseCount = _cursor.getColumnIndexOrThrow("browse_count");
            final int _cursorIndexOfWorkQuality = _cursor.getColumnIndexOrThrow("work_quality");
            final int _cursorIndexOfClassList = _cursor.getColumnIndexOrThrow("class_list");
            final int _cursorIndexOfClassNameList = _cursor.getColumnIndexOrThrow("class_name_list");
            final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfSubmitCount = _cursor.getColumnIndexOrThrow("submit_count");
            final int _cursorIndexOfJoinUserCount = _cursor.getColumnIndexOrThrow("join_user_count");
            final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
            final int _cursorIndexOfSoundUrl = _cursor.getColumnIndexOrThrow("sound_url");
            final int _cursorIndexOfPhotoUrl = _cursor.getColumnIndexOrThrow("photo_url");
            final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
            final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
            final int _cursorIndexOfBeginDate = _cursor.getColumnIndexOrThrow("begin_date");
            final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
            final int _cursorIndexOfCreateDateString = _cursor.getColumnIndexOrThrow("create_date_string");
            final int _cursorIndexOfUpdateDateString = _cursor.getColumnIndexOrThrow("update_date_string");
            final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
            final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
            final int _cursorIndexOfShowType = _cursor.getColumnIndexOrThrow("show_type");
            final int _cursorIndexOfListType = _cursor.getColumnIndexOrThrow("list_type");
            final int _cursorIndexOfStudentWorkState = _cursor.getColumnIndexOrThrow("student_work_state");
            final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
            // No match gives an empty list.
            final List<HomeWorkListInfo> _result = new ArrayList<HomeWorkListInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HomeWorkListInfo _item;
                _item = new HomeWorkListInfo();
                final Long _tmpDbId;
                // db_id keeps its NULL as a null Long, as in the other query.
                if (_cursor.isNull(_cursorIndexOfDbId)) {
                    _tmpDbId = null;
                } else {
                    _tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
                }
                _item.setDbId(_tmpDbId);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTrueName;
                _tmpTrueName = _cursor.getString(_cursorIndexOfTrueName);
                _item.setTrueName(_tmpTrueName);
                final String _tmpUserAvatar;
                _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
                _item.setUserAvatar(_tmpUserAvatar);
                final int _tmpBrowseCount;
                _tmpBrowseCount = _cursor.getInt(_cursorIndexOfBrowseCount);
                _item.setBrowseCount(_tmpBrowseCount);
                final int _tmpWorkQuality;
                _tmpWorkQuality = _cursor.getInt(_cursorIndexOfWorkQuality);
                _item.setWorkQuality(_tmpWorkQuality);
                final String _tmpClassList;
                _tmpClassList = _cursor.getString(_cursorIndexOfClassList);
                _item.setClassList(_tmpClassList);
                final String _tmpClassNameList;
                _tmpClassNameList = _cursor.getString(_cursorIndexOfClassNameList);
                _item.setClassNameList(_tmpClassNameList);
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                _item.setState(_tmpState);
                final int _tmpCategory;
                _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
                _item.setCategory(_tmpCategory);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _item.setDescription(_tmpDescription);
                final int _tmpSubmitCount;
                _tmpSubmitCount = _cursor.getInt(_cursorIndexOfSubmitCount);
                _item.setSubmitCount(_tmpSubmitCount);
                final int _tmpJoinUserCount;
                _tmpJoinUserCount = _cursor.getInt(_cursorIndexOfJoinUserCount);
                _item.setJoinUserCount(_tmpJoinUserCount);
                final String _tmpVideoUrl;
                _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                _item.setVideoUrl(_tmpVideoUrl);
                final String _tmpSoundUrl;
                _tmpSoundUrl = _cursor.getString(_cursorIndexOfSoundUrl);
                _item.setSoundUrl(_tmpSoundUrl);
                final String _tmpPhotoUrl;
                _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
                _item.setPhotoUrl(_tmpPhotoUrl);
                final String _tmpUserCode;
                _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
                _item.setUserCode(_tmpUserCode);
                final int _tmpIsRead;
                _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
                _item.setIsRead(_tmpIsRead);
                final String _tmpBeginDate;
                _tmpBeginDate = _cursor.getString(_cursorIndexOfBeginDate);
                _item.setBeginDate(_tmpBeginDate);
                final String _tmpEndDate;
                _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                _item.setEndDate(_tmpEndDate);
                final String _tmpCreateDateString;
                _tmpCreateDateString = _cursor.getString(_cursorIndexOfCreateDateString);
                _item.setCreateDateString(_tmpCreateDateString);
                final String _tmpUpdateDateString;
                _tmpUpdateDateString = _cursor.getString(_cursorIndexOfUpdateDateString);
                _item.setUpdateDateString(_tmpUpdateDateString);
                final String _tmpCreateDate;
                _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
                _item.setCreateDate(_tmpCreateDate);
                final String _tmpUpdateDate;
                _tmpUpdateDate = _cursor.getString(_cursorIndexOfUpdateDate);
                _item.setUpdateDate(_tmpUpdateDate);
                final int _tmpShowType;
                _tmpShowType = _cursor.getInt(_cursorIndexOfShowType);
                _item.setShowType(_tmpShowType);
                final int _tmpListType;
                _tmpListType = _cursor.getInt(_cursorIndexOfListType);
                _item.setListType(_tmpListType);
                final int _tmpStudentWorkState;
                _tmpStudentWorkState = _cursor.getInt(_cursorIndexOfStudentWorkState);
                _item.setStudentWorkState(_tmpStudentWorkState);
                final int _tmpScore;
                _tmpScore = _cursor.getInt(_cursorIndexOfScore);
                _item.setScore(_tmpScore);
                // Rows keep cursor order, which this SQL does not fix.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closed and released in the same order as the other query, on both the normal and the
            // failing path.
            _cursor.close();
            _statement.release();
        }
    }
}
