/*
 * Room's concrete MessageDatabase. It creates the two tables on first open, checks their shape
 * after a migration, and tells the InvalidationTracker when data changes. createOpenHelper wires a
 * RoomOpenHelper delegate into the configured SQLite helper factory. Each DAO is created lazily,
 * once per database. clearAllTables empties both tables in one transaction and then compacts the
 * file.
 */
package com.elbevik.app.zjxt.message;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.elbevik.app.zjxt.message.dao.MessageDao;
import com.elbevik.app.zjxt.message.dao.MessageDaoImpl;
import com.elbevik.app.zjxt.message.dao.MessageReplyDao;
import com.elbevik.app.zjxt.message.dao.MessageReplyDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class MessageDatabase_Impl extends MessageDatabase {
  /**
   * volatile so that a DAO published inside the lock is seen by the lock-free read in
   * messageDao().
   */
  private volatile MessageDao _messageDao;

  private volatile MessageReplyDao _messageReplyDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries the same schema version as the @Database annotation. The two strings
    // after it are identity hashes that RoomOpenHelper compares with the value stored in
    // room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(20190719) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // MessageId is the text primary key, so inserting an existing id conflicts. The INTEGER
        // NOT NULL columns match primitive fields.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `klxt_student_message` (`MessageId` TEXT NOT NULL, `Publisher` TEXT, `Subscriber` TEXT, `ReadState` INTEGER NOT NULL, `MessageType` INTEGER NOT NULL, `Category` INTEGER NOT NULL, `ClickType` INTEGER NOT NULL, `WhereFrom` INTEGER NOT NULL, `Title` TEXT, `Url` TEXT, `Content` TEXT, `Context` TEXT, `CreateDate` TEXT, `ImgUrl` TEXT, `userCode` TEXT, `fragment_position` INTEGER NOT NULL, PRIMARY KEY(`MessageId`))");
        // db_id is an AUTOINCREMENT key, so SQLite assigns it and never reuses it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_reply` (`db_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `user_name` TEXT, `user_avatar` TEXT, `recomment_id` TEXT, `recontent` TEXT, `mycontent` TEXT, `topic_id` TEXT, `topic_title` TEXT, `blog_id` TEXT, `blogu_id` TEXT, `blog_time` TEXT, `order_time` TEXT, `user_code` TEXT)");
        // Room's bookkeeping table. It has one row, keyed by 42, that holds the schema identity
        // hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"98dec4ab8b2672fd7ea938e6583468ea\")");
      }

      // Only the two entity tables are dropped. room_master_table is left in place.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `klxt_student_message`");
        _db.execSQL("DROP TABLE IF EXISTS `message_reply`");
      }

      // Runs the callbacks registered on the builder, in registration order, after the tables are
      // first created.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (MessageDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MessageDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            MessageDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open database before the invalidation tracker starts. The tracker is set up
        // on this same connection, and the callbacks run after it.
        MessageDatabase_Impl.this.mDatabase = _db;
        MessageDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (MessageDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MessageDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            MessageDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // After a migration, the table info read from disk must equal the expected columns exactly:
      // name, type, NOT NULL and primary-key position. Otherwise opening fails.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The capacity of 16 equals the number of columns added below.
        final HashMap<String, TableInfo.Column> _columnsKlxtStudentMessage = new HashMap<String, TableInfo.Column>(16);
        // The last argument 1 marks this as the first primary-key column. 0 means the column is
        // not part of the key.
        _columnsKlxtStudentMessage.put("MessageId", new TableInfo.Column("MessageId", "TEXT", true, 1));
        _columnsKlxtStudentMessage.put("Publisher", new TableInfo.Column("Publisher", "TEXT", false, 0));
        _columnsKlxtStudentMessage.put("Subscriber", new TableInfo.Column("Subscriber", "TEXT", false, 0));
        _columnsKlxtStudentMessage.put("ReadState", new TableInfo.Column("ReadState", "INTEGER", true, 0));
        _columnsKlxtStudentMessage.put("MessageType", new TableInfo.Column("MessageType", "INTEGER", true, 0));
        _columnsKlxtStudentMessage.put("Category", new TableInfo.Column("Category", "INTEGER", true, 0));
        _columnsKlxtStudentMessage.put("ClickType", new TableInfo.Column("ClickType", "INTEGER", true, 0));
        _columnsKlxtStudentMessage.put("WhereFrom", new TableInfo.Column("WhereFrom", "INTEGER", true, 0));
        _columnsKlxtStudentMessage.put("Title", new TableInfo.Column("Title", "TEXT", false, 0));
        _columnsKlxtStudentMessage.put("Url", new TableInfo.Column("Url", "TEXT", false, 0));
        _columnsKlxtStudentMessage.put("Content", new TableInfo.Column("Content", "TEXT", false, 0));
        _columnsKlxtStudentMessage.put("Context", new TableInfo.Column("Context", "TEXT", false, 0));
        _columnsKlxtStudentMessage.put("CreateDate", new TableInfo.Column("CreateDate", "TEXT", false, 0));
        _columnsKlxtStudentMessage.put("ImgUrl", new TableInfo.Column("ImgUrl", "TEXT", false, 0));
        _columnsKlxtStudentMessage.put("userCode", new TableInfo.Column("userCode", "TEXT", false, 0));
        _columnsKlxtStudentMessage.put("fragment_position", new TableInfo.Column("fragment_position", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKlxtStudentMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKlxtStudentMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKlxtStudentMessage = new TableInfo("klxt_student_message", _columnsKlxtStudentMessage, _foreignKeysKlxtStudentMessage, _indicesKlxtStudentMessage);
        final TableInfo _existingKlxtStudentMessage = TableInfo.read(_db, "klxt_student_message");
        // An extra, missing or retyped column fails here, and the message shows both the expected
        // and the found layouts.
        if (! _infoKlxtStudentMessage.equals(_existingKlxtStudentMessage)) {
          throw new IllegalStateException("Migration didn't properly handle klxt_student_message(com.elbevik.app.zjxt.message.model.Message).\n"
                  + " Expected:\n" + _infoKlxtStudentMessage + "\n"
                  + " Found:\n" + _existingKlxtStudentMessage);
        }
        // Same check for message_reply. It has 14 columns, with db_id as the key.
        final HashMap<String, TableInfo.Column> _columnsMessageReply = new HashMap<String, TableInfo.Column>(14);
        _columnsMessageReply.put("db_id", new TableInfo.Column("db_id", "INTEGER", true, 1));
        _columnsMessageReply.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsMessageReply.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0));
        _columnsMessageReply.put("user_avatar", new TableInfo.Column("user_avatar", "TEXT", false, 0));
        _columnsMessageReply.put("recomment_id", new TableInfo.Column("recomment_id", "TEXT", false, 0));
        _columnsMessageReply.put("recontent", new TableInfo.Column("recontent", "TEXT", false, 0));
        _columnsMessageReply.put("mycontent", new TableInfo.Column("mycontent", "TEXT", false, 0));
        _columnsMessageReply.put("topic_id", new TableInfo.Column("topic_id", "TEXT", false, 0));
        _columnsMessageReply.put("topic_title", new TableInfo.Column("topic_title", "TEXT", false, 0));
        _columnsMessageReply.put("blog_id", new TableInfo.Column("blog_id", "TEXT", false, 0));
        _columnsMessageReply.put("blogu_id", new TableInfo.Column("blogu_id", "TEXT", false, 0));
        _columnsMessageReply.put("blog_time", new TableInfo.Column("blog_time", "TEXT", false, 0));
        _columnsMessageReply.put("order_time", new TableInfo.Column("order_time", "TEXT", false, 0));
        _columnsMessageReply.put("user_code", new TableInfo.Column("user_code", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageReply = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageReply = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageReply = new TableInfo("message_reply", _columnsMessageReply, _foreignKeysMessageReply, _indicesMessageReply);
        final TableInfo _existingMessageReply = TableInfo.read(_db, "message_reply");
        if (! _infoMessageReply.equals(_existingMessageReply)) {
          throw new IllegalStateException("Migration didn't properly handle message_reply(com.elbevik.app.zjxt.message.model.MessageReply).\n"
                  + " Expected:\n" + _infoMessageReply + "\n"
                  + " Found:\n" + _existingMessageReply);
        }
      }
    }, "98dec4ab8b2672fd7ea938e6583468ea", "3c7c643d5d375230ab32bf50b3f4639c");
    // Uses the name and the open helper factory from the builder's configuration, so the file path
    // given in getInstance ends up here.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Table names the tracker watches. A write to either one notifies observers of that table.
    return new InvalidationTracker(this, "klxt_student_message","message_reply");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `klxt_student_message`");
      _db.execSQL("DELETE FROM `message_reply`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction ends even if a DELETE throws.
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint so the deleted pages can be reclaimed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped if an outer one is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MessageDao messageDao() {
    // Fast path without locking once the DAO exists.
    if (_messageDao != null) {
      return _messageDao;
    } else {
      // Locks on the database object, and re-checks inside the lock so only one DAO is ever built.
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDaoImpl(this);
        }
        return _messageDao;
      }
    }
  }

  @Override
  public MessageReplyDao messageReplyDao() {
    // Same lazy, single-instance pattern as messageDao().
    if (_messageReplyDao != null) {
      return _messageReplyDao;
    } else {
      synchronized(this) {
        if(_messageReplyDao == null) {
          _messageReplyDao = new MessageReplyDaoImpl(this);
        }
        return _messageReplyDao;
      }
    }
  }
}
