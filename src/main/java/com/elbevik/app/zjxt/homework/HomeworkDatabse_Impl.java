/*
 * Concrete Room database that creates, validates and opens the homework_list_info table and hands
 * out its DAO. createOpenHelper supplies a RoomOpenHelper delegate, and Room calls its
 * createAllTables, validateMigration, onCreate and onOpen as the file is created, migrated and
 * opened. onOpen stores the open connection and starts the invalidation tracker before user
 * callbacks run. clearAllTables empties the table, and getHomeworkDao lazily builds one
 * HomeWorkListDaoImpl per database instance.
 */
package com.elbevik.app.zjxt.homework;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.elbevik.app.zjxt.homework.dao.HomeWorkListDao;
import com.elbevik.app.zjxt.homework.dao.HomeWorkListDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class HomeworkDatabse_Impl extends HomeworkDatabse {

    /**
     * volatile so that the unlocked read in getHomeworkDao sees a fully built DAO.
     */
    private volatile HomeWorkListDao homeworkDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The version here must equal the @Database version. RoomOpenHelper checks the hash stored
        // in room_master_table against the hash strings passed after this delegate.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(20190719) {
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Called when Room rebuilds the schema destructively. Only this table is dropped,
                // and createAllTables later rewrites room_master_table through INSERT OR REPLACE.
                db.execSQL("DROP TABLE IF EXISTS `homework_list_info`");
            }

            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The column names, types and NOT NULL flags must stay identical to the map in
                // validateMigration, or opening after a migration throws. db_id is the
                // AUTOINCREMENT key, and id is a separate ordinary column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `homework_list_info` (`db_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `true_name` TEXT, `user_avatar` TEXT, `browse_count` INTEGER NOT NULL, `work_quality` INTEGER NOT NULL, `class_list` TEXT, `class_name_list` TEXT, `state` INTEGER NOT NULL, `category` INTEGER NOT NULL, `description` TEXT, `submit_count` INTEGER NOT NULL, `join_user_count` INTEGER NOT NULL, `video_url` TEXT, `sound_url` TEXT, `photo_url` TEXT, `user_code` TEXT, `is_read` INTEGER NOT NULL, `begin_date` TEXT, `end_date` TEXT, `create_date_string` TEXT, `update_date_string` TEXT, `create_date` TEXT, `update_date` TEXT, `show_type` INTEGER NOT NULL, `list_type` INTEGER NOT NULL, `student_work_state` INTEGER NOT NULL, `score` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the same hash string passed to RoomOpenHelper, which is read back on
                // later opens to detect a changed schema.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"560c777e8156390bb438422fd26ce6d0\")");
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Keeps the opened connection and sets up change tracking before any registered
                // callback sees the database.
                HomeworkDatabse_Impl.this.mDatabase = db;
                HomeworkDatabse_Impl.this.internalInitInvalidationTracker(db);
                // The callback list may be null, so it is checked before looping.
                if (HomeworkDatabse_Impl.this.mCallbacks != null) {
                    int size = HomeworkDatabse_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        HomeworkDatabse_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // Runs after createAllTables, only when the file is first created.
                if (HomeworkDatabse_Impl.this.mCallbacks != null) {
                    int size = HomeworkDatabse_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        HomeworkDatabse_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
                // Expected schema with 28 entries, one per column in createAllTables. The last
                // argument is the primary-key position, which is 1 only for db_id.
                final HashMap<String, TableInfo.Column> _columnsHomeworkListInfo = new HashMap<String, TableInfo.Column>(28);
                _columnsHomeworkListInfo.put("db_id", new TableInfo.Column("db_id", "INTEGER", true, 1));
                _columnsHomeworkListInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
                _columnsHomeworkListInfo.put("true_name", new TableInfo.Column("true_name", "TEXT", false, 0));
                _columnsHomeworkListInfo.put("user_avatar", new TableInfo.Column("user_avatar", "TEXT", false, 0));
                _columnsHomeworkListInfo.put("browse_count", new TableInfo.Column("browse_count", "INTEGER", true, 0));
                _columnsHomeworkListInfo.put("work_quality", new TableInfo.Column("work_quality", "INTEGER", true, 0));
                _columnsHomeworkListInfo.put("class_list", new TableInfo.Column("class_list", "TEXT", false, 0));
                _columnsHomeworkListInfo.put("class_name_list", new TableInfo.Column("class_name_list", "TEXT", false, 0));
                _columnsHomeworkListInfo.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
                _columnsHomeworkListInfo.put("category", new TableInfo.Column("category", "INTEGER", true, 0));
                _columnsHomeworkListInfo.put("description", new TableInfo.Column("description", "TEXT", false, 0));
                _columnsHomeworkListInfo.put("submit_count", new TableInfo.Column("submit_count", "INTEGER", true, 0));
                _columnsHomeworkListInfo.put("join_user_count", new TableInfo.Column("join_user_count", "INTEGER", true, 0));
                _columnsHomeworkListInfo.put("video_url", new TableInfo.Column("video_url", "TEXT", false, 0));
                _columnsHomeworkListInfo.put("sound_url", new TableInfo.Column("sound_url", "TEXT", false, 0));
                _columnsHomeworkListInfo.put("photo_url", new TableInfo.Column("photo_url", "TEXT", false, 0));
                _columnsHomeworkListInfo.put("user_code", new TableInfo.Column("user_code", "TEXT", false, 0));
                _columnsHomeworkListInfo.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0));
                _columnsHomeworkListInfo.put("begin_date", new TableInfo.Column("begin_date", "TEXT", false, 0));
                _columnsHomeworkListInfo.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0));
                _columnsHomeworkListInfo.put("create_date_string", new TableInfo.Column("create_date_string", "TEXT", false, 0));
                _columnsHomeworkListInfo.put("update_date_string", new TableInfo.Column("update_date_string", "TEXT", false, 0));
                _columnsHomeworkListInfo.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
                _columnsHomeworkListInfo.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
                _columnsHomeworkListInfo.put("show_type", new TableInfo.Column("show_type", "INTEGER", true, 0));
                _columnsHomeworkListInfo.put("list_type", new TableInfo.Column("list_type", "INTEGER", true, 0));
                _columnsHomeworkListInfo.put("student_work_state", new TableInfo.Column("student_work_state", "INTEGER", true, 0));
                _columnsHomeworkListInfo.put("score", new TableInfo.Column("score", "INTEGER", true, 0));
                // The expected table declares no foreign keys and no indices.
                final HashSet<TableInfo.ForeignKey> _foreignKeysHomeworkListInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHomeworkListInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHomeworkListInfo = new TableInfo("homework_list_info", _columnsHomeworkListInfo, _foreignKeysHomeworkListInfo, _indicesHomeworkListInfo);
                // Reads the actual schema of the table from the file after migrations have run.
                final TableInfo _existingHomeworkListInfo = TableInfo.read(db, "homework_list_info");
                // Any difference in columns, types, nullability or keys aborts opening, with both
                // descriptions in the message.
                if (!_infoHomeworkListInfo.equals(_existingHomeworkListInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle homework_list_info(com.elbevik.app.zjxt.homework.model.HomeWorkListInfo).\n"
                            + " Expected:\n" + _infoHomeworkListInfo + "\n"
                            + " Found:\n" + _existingHomeworkListInfo);
                }
            }
        }, "560c777e8156390bb438422fd26ce6d0", "49356229951f535237f3e981badb46bc");
        // Passes the configured file name and the delegate helper to the factory from the builder,
        // which creates the actual SQLite helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Observers of homework_list_info are notified when writes touch that table.
        return new InvalidationTracker(this, "homework_list_info");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in one transaction, so readers see either all rows or none.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `homework_list_info`");
            super.setTransactionSuccessful();
        } finally {
            // finally ends the transaction even if the DELETE throws. The checkpoint then writes
            // the WAL content back into the main file.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so this step is skipped when the caller
            // holds an outer transaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public HomeWorkListDao getHomeworkDao() {
        // The fast path reads the volatile field without locking. The lock and the second check
        // make sure only one DAO is built.
        if (homeworkDao != null) {
            return homeworkDao;
        } else {
            synchronized(this) {
                if(homeworkDao == null) {
                    homeworkDao = new HomeWorkListDaoImpl(this);
                }
                return homeworkDao;
            }
        }
    }
}
