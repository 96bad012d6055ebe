/*
 * Concrete Room implementation of AccountDatabase that builds the open helper, which creates,
 * validates and opens the klxt_hjy table, registers that table with the invalidation tracker, and
 * lazily creates one HjyDao. The schema version 20190719 and the identity hash written into
 * room_master_table must match what Room expects, or opening fails. onOpen stores the live
 * database and starts invalidation tracking before user callbacks run, so DAO queries and
 * observers rely on the database having been opened through this helper.
 */
package com.elbevik.app.zjxt.account;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.elbevik.app.zjxt.account.login.dao.HjyDao;
import com.elbevik.app.zjxt.account.login.dao.HjyDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class AccountDatabase_Impl extends AccountDatabase {
    /**
     * Volatile so the unlocked read in getHjyInfoDao sees a fully constructed DAO that another
     * thread published.
     */
    private volatile HjyDao hjyInfoDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate version must equal the @Database version, and the hash strings passed after
        // the delegate are checked against room_master_table to detect a schema that differs from
        // this code.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(20190719) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Because hjy_id is AUTOINCREMENT, ids of deleted rows are not reused; every other
                // column allows NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `klxt_hjy` (`hjy_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hjy_name` TEXT, `hjy_login_url` TEXT, `hjy_icon_url` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the schema hash that Room reads on later opens, and INSERT OR
                // REPLACE keeps it to a single row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"0dba3c66c039517ac6334472625c2ac8\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the entity table is dropped, so room_master_table stays in place.
                _db.execSQL("DROP TABLE IF EXISTS `klxt_hjy`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (AccountDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AccountDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) AccountDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stored before the callbacks run, so they and later queries use this open
                // database.
                AccountDatabase_Impl.this.mDatabase = _db;
                AccountDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AccountDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AccountDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) AccountDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Expected shape after a migration: hjy_id is a NOT NULL INTEGER at primary key
                // position 1, the other three columns are nullable TEXT outside the key, and there
                // are no foreign keys or indices.
                final HashMap<String, TableInfo.Column> _columnsKlxtHjy = new HashMap<String, TableInfo.Column>(4);
                _columnsKlxtHjy.put("hjy_id", new TableInfo.Column("hjy_id", "INTEGER", true, 1));
                _columnsKlxtHjy.put("hjy_name", new TableInfo.Column("hjy_name", "TEXT", false, 0));
                _columnsKlxtHjy.put("hjy_login_url", new TableInfo.Column("hjy_login_url", "TEXT", false, 0));
                _columnsKlxtHjy.put("hjy_icon_url", new TableInfo.Column("hjy_icon_url", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysKlxtHjy = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesKlxtHjy = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoKlxtHjy = new TableInfo("klxt_hjy", _columnsKlxtHjy, _foreignKeysKlxtHjy, _indicesKlxtHjy);
                final TableInfo _existingKlxtHjy = TableInfo.read(_db, "klxt_hjy");
                // Any difference between the expected and the actual table aborts opening, and the
                // message includes both descriptions.
                if (! _infoKlxtHjy.equals(_existingKlxtHjy)) {
                    throw new IllegalStateException("Migration didn't properly handle klxt_hjy(com.elbevik.app.zjxt.account.login.model.HjyItem).\n"
                            + " Expected:\n" + _infoKlxtHjy + "\n"
                            + " Found:\n" + _existingKlxtHjy);
                }
            }
        }, "0dba3c66c039517ac6334472625c2ac8", "bbf4278fd83660f971c96ef3cfcdf1c5");
        // The RoomOpenHelper is installed as the SQLite callback, so create, upgrade and open
        // events pass through the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
        final SupportSQLiteOpenHelper _db = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _db;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only klxt_hjy is tracked, so observers are notified only after writes to that table.
        return new InvalidationTracker(this, "klxt_hjy");
    }

    @Override
    public void clearAllTables() {
        // Calling this on the main thread is rejected before any work is done.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `klxt_hjy`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Once the transaction ends, a full WAL checkpoint runs, followed by VACUUM only when
            // no outer transaction is still open, because VACUUM cannot run inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public HjyDao getHjyInfoDao() {
        // Only the first caller builds HjyDaoImpl under the database lock; later callers get the
        // cached instance without locking.
        if (hjyInfoDao != null) {
            return hjyInfoDao;
        } else {
            synchronized(this) {
                if(hjyInfoDao == null) {
                    hjyInfoDao = new HjyDaoImpl(this);
                }
                return hjyInfoDao;
            }
        }
    }
}
