/*
 * Concrete Room database for CommonDatabase. createOpenHelper supplies the callback that creates,
 * drops and checks the badge_number and klxt_student_user_log tables and forwards create and open
 * events to registered callbacks; the open helper itself comes from the configured factory. The
 * invalidation tracker watches both tables. clearAllTables empties them in one transaction, and
 * each DAO is built once, on first request.
 */
package com.elbevik.app.zjxt.common;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.elbevik.app.zjxt.common.dao.BadgeNumberDao;
import com.elbevik.app.zjxt.common.dao.BadgeNumberDaoImpl;
import com.elbevik.app.zjxt.common.dao.LogUserDao;
import com.elbevik.app.zjxt.common.dao.LogUserDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class CommonDatabase_Impl extends CommonDatabase {
  /**
   * volatile, so the unlocked first check in the getters sees a DAO that another thread has fully
   * built.
   */
  private volatile BadgeNumberDao _badgeNumberDao;

  private volatile LogUserDao _logUserDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate uses BuildInfo.dbVersion, the same version CommonDatabase declares.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(BuildInfo.dbVersion) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets this run without failing on a file that already has the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `badge_number` (`type` INTEGER NOT NULL, `count` INTEGER NOT NULL, `display_mode` INTEGER NOT NULL, `module` INTEGER NOT NULL, `user_code` TEXT, PRIMARY KEY(`type`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `klxt_student_user_log` (`user_log_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `user_log_state` INTEGER, `user_log_start_time` INTEGER, `user_log_end_time` INTEGER, `user_log_module_path` TEXT, `user_log_longitude` TEXT, `user_log_latitude` TEXT, `user_log_date` INTEGER, `user_log_type` INTEGER)");
        // Room compares the identity hash stored in this table when the database opens, to detect
        // a schema that no longer matches the entities.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a2134b23b1ce8bd85eae6ecd48c351af\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table stays in place.
        _db.execSQL("DROP TABLE IF EXISTS `badge_number`");
        _db.execSQL("DROP TABLE IF EXISTS `klxt_student_user_log`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The null check lets a database with no registered callbacks skip the loop.
        if (CommonDatabase_Impl.this.mCallbacks != null) {
          final int _size = CommonDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            CommonDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open connection is stored and change tracking is set up before user callbacks run,
        // so the callbacks see a ready database.
        CommonDatabase_Impl.this.mDatabase = _db;
        CommonDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (CommonDatabase_Impl.this.mCallbacks != null) {
          final int _size = CommonDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            CommonDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Runs after a migration. It builds the expected table shape from the entities and
        // compares it with what TableInfo.read finds in the file. Any difference in columns,
        // types, not-null flags, key positions, foreign keys or indices throws
        // IllegalStateException showing both shapes.
        final HashMap<String, TableInfo.Column> _columnsBadgeNumber = new HashMap<String, TableInfo.Column>(5);
        // Column arguments are name, affinity, not-null flag and primary-key position; type is the
        // only key column, at position 1, and user_code is the only nullable column.
        _columnsBadgeNumber.put("type", new TableInfo.Column("type", "INTEGER", true, 1));
        _columnsBadgeNumber.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
        _columnsBadgeNumber.put("display_mode", new TableInfo.Column("display_mode", "INTEGER", true, 0));
        _columnsBadgeNumber.put("module", new TableInfo.Column("module", "INTEGER", true, 0));
        _columnsBadgeNumber.put("user_code", new TableInfo.Column("user_code", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBadgeNumber = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBadgeNumber = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBadgeNumber = new TableInfo("badge_number", _columnsBadgeNumber, _foreignKeysBadgeNumber, _indicesBadgeNumber);
        final TableInfo _existingBadgeNumber = TableInfo.read(_db, "badge_number");
        if (! _infoBadgeNumber.equals(_existingBadgeNumber)) {
          throw new IllegalStateException("Migration didn't properly handle badge_number(com.elbevik.app.zjxt.common.model.BadgeNumber).\n"
                  + " Expected:\n" + _infoBadgeNumber + "\n"
                  + " Found:\n" + _existingBadgeNumber);
        }
        final HashMap<String, TableInfo.Column> _columnsLogUser = new HashMap<String, TableInfo.Column>(10);
        // user_log_id is the only key column and the only not-null column; every other log column
        // may be null.
        _columnsLogUser.put("user_log_id", new TableInfo.Column("user_log_id", "INTEGER", true, 1));
        _columnsLogUser.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsLogUser.put("user_log_state", new TableInfo.Column("user_log_state", "INTEGER", false, 0));
        _columnsLogUser.put("user_log_start_time", new TableInfo.Column("user_log_start_time", "INTEGER", false, 0));
        _columnsLogUser.put("user_log_end_time", new TableInfo.Column("user_log_end_time", "INTEGER", false, 0));
        _columnsLogUser.put("user_log_module_path", new TableInfo.Column("user_log_module_path", "TEXT", false, 0));
        _columnsLogUser.put("user_log_longitude", new TableInfo.Column("user_log_longitude", "TEXT", false, 0));
        _columnsLogUser.put("user_log_latitude", new TableInfo.Column("user_log_latitude", "TEXT", false, 0));
        _columnsLogUser.put("user_log_date", new TableInfo.Column("user_log_date", "INTEGER", false, 0));
        _columnsLogUser.put("user_log_type", new TableInfo.Column("user_log_type", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogUser = new TableInfo("klxt_student_user_log", _columnsLogUser, _foreignKeysLogUser, _indicesLogUser);
        final TableInfo _existingLogUser = TableInfo.read(_db, "klxt_student_user_log");
        if (! _infoLogUser.equals(_existingLogUser)) {
          throw new IllegalStateException("Migration didn't properly handle klxt_student_user_log(com.elbevik.app.zjxt.common.model.LogUser).\n"
                  + " Expected:\n" + _infoLogUser + "\n"
                  + " Found:\n" + _existingLogUser);
        }
      }
    }, "a2134b23b1ce8bd85eae6ecd48c351af", "633a661c6a9e2abcb3440a90a33244fc");
    // The file name comes from the configuration, which is the dbPath that CommonDatabase passed
    // to databaseBuilder.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Writes to these two tables notify observers.
    return new InvalidationTracker(this, "badge_number","klxt_student_user_log");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // DELETE removes the rows but keeps the tables, so the schema and the identity row remain.
      _db.execSQL("DELETE FROM `badge_number`");
      _db.execSQL("DELETE FROM `klxt_student_user_log`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // In finally, the write-ahead log is checkpointed into the main file. VACUUM runs only when
      // no outer transaction is still open, because SQLite cannot vacuum inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BadgeNumberDao getBadgeNumberDao() {
    // The fast path reads the volatile field without locking; the locked second check ensures only
    // one BadgeNumberDaoImpl is created.
    if (_badgeNumberDao != null) {
      return _badgeNumberDao;
    } else {
      synchronized(this) {
        if(_badgeNumberDao == null) {
          _badgeNumberDao = new BadgeNumberDaoImpl(this);
        }
        return _badgeNumberDao;
      }
    }
  }

  @Override
  public LogUserDao getLogUserDao() {
    // Same lazy, create-once pattern as getBadgeNumberDao.
    if (_logUserDao != null) {
      return _logUserDao;
    } else {
      synchronized(this) {
        if(_logUserDao == null) {
          _logUserDao = new LogUserDaoImpl(this);
        }
        return _logUserDao;
      }
    }
  }
}
