/*
 * Implements ChatbotDatabase on Room, backing two tables, UserRequest and TextResponse.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and checks those tables and
 * forwards lifecycle events to registered callbacks. It then hands that delegate to the configured
 * SQLite helper factory. createInvalidationTracker names the same two tables so writes to them can
 * be observed, and clearAllTables empties both. getChatDao builds one ChatDaoImpl on first request
 * and returns that same instance afterwards.
 */
package com.garnodex.chatbot.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garnodex.chatbot.data.local.dao.ChatDao;
import com.garnodex.chatbot.data.local.dao.ChatDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ChatbotDatabase_Impl extends ChatbotDatabase {
  /**
   * Set lazily by getChatDao; volatile so a thread that sees it non-null outside the lock also
   * sees the fully built DAO.
   */
  private volatile ChatDao _chatDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 passed to Delegate is the schema version, and the two strings after the delegate
    // identify this schema to RoomOpenHelper.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column names, types and NOT NULL flags here must agree with the expected columns
        // built in onValidateSchema(); any difference fails that check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserRequest` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `query` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `persisted` INTEGER NOT NULL, `userId` TEXT)");
        // Column order differs from the map built in onValidateSchema, which does not matter
        // because the columns are compared by name there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TextResponse` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message` TEXT NOT NULL, `userId` TEXT, `createdAt` INTEGER NOT NULL)");
        // room_master_table keeps a single row with id 42, whose identity_hash is overwritten
        // through INSERT OR REPLACE below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This literal is the same string as the first string argument passed to RoomOpenHelper below.
        // Changing one without the other breaks their agreement.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '558244738e4019da16576c835bd28657')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Both tables are dropped first, and each callback gets onDestructiveMigration() only afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `UserRequest`");
        _db.execSQL("DROP TABLE IF EXISTS `TextResponse`");
        // Each callback loop here and below is guarded because mCallbacks can be null.
        if (ChatbotDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ChatbotDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ChatbotDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (ChatbotDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ChatbotDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ChatbotDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The order is fixed: store _db in mDatabase, init the tracker, then call onOpen() on each callback.
        ChatbotDatabase_Impl.this.mDatabase = _db;
        ChatbotDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (ChatbotDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ChatbotDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ChatbotDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsUserRequest = new HashMap<String, TableInfo.Column>(5);
        // The arguments are name, SQL type, NOT NULL, primary-key position and default: id is NOT
        // NULL and the first key column (1), the others have position 0, and userId is the only
        // nullable column (false).
        _columnsUserRequest.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserRequest.put("query", new TableInfo.Column("query", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserRequest.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserRequest.put("persisted", new TableInfo.Column("persisted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserRequest.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserRequest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserRequest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserRequest = new TableInfo("UserRequest", _columnsUserRequest, _foreignKeysUserRequest, _indicesUserRequest);
        // TableInfo.read takes the table's live columns, foreign keys and indices from the open
        // database, so a column added, dropped or retyped outside createAllTables shows up in the
        // comparison.
        final TableInfo _existingUserRequest = TableInfo.read(_db, "UserRequest");
        // The first mismatch returns at once, so TextResponse is not checked when UserRequest
        // already fails; the message includes both the expected and the found shape.
        if (! _infoUserRequest.equals(_existingUserRequest)) {
          return new RoomOpenHelper.ValidationResult(false, "UserRequest(com.garnodex.chatbot.domain.entity.UserRequest).\n"
                  + " Expected:\n" + _infoUserRequest + "\n"
                  + " Found:\n" + _existingUserRequest);
        }
        // Same check for TextResponse: four columns, userId again the only nullable one, and no
        // foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsTextResponse = new HashMap<String, TableInfo.Column>(4);
        _columnsTextResponse.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextResponse.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextResponse.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextResponse.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTextResponse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTextResponse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTextResponse = new TableInfo("TextResponse", _columnsTextResponse, _foreignKeysTextResponse, _indicesTextResponse);
        final TableInfo _existingTextResponse = TableInfo.read(_db, "TextResponse");
        if (! _infoTextResponse.equals(_existingTextResponse)) {
          return new RoomOpenHelper.ValidationResult(false, "TextResponse(com.garnodex.chatbot.domain.entity.TextResponse).\n"
                  + " Expected:\n" + _infoTextResponse + "\n"
                  + " Found:\n" + _existingTextResponse);
        }
        // Reaching this line means both tables equalled what TableInfo.read returned for them.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "558244738e4019da16576c835bd28657", "7f6be285249dbd57e97f15e65a455cba");
    // The helper is configured only with the context, the database name and the callback above;
    // config.sqliteOpenHelperFactory decides how the file is actually opened.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty since no shadow tables or views are declared; only the two named tables
    // are observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserRequest","TextResponse");
  }

  @Override
  public void clearAllTables() {
    // The DELETEs run inside the transaction. Because endTransaction() is in finally, it runs even when a DELETE
    // throws, and the checkpoint and possible VACUUM follow it on both paths.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // UserRequest is emptied before TextResponse; with no foreign keys between them, the order
      // does not change the result.
      _db.execSQL("DELETE FROM `UserRequest`");
      _db.execSQL("DELETE FROM `TextResponse`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The result of query is closed at once; only the statement's effect is used.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM runs only when _db.inTransaction() is false.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ChatDao getChatDao() {
    // Fast path without locking; _chatDao is only assigned once, under the lock, when it is still
    // null.
    if (_chatDao != null) {
      return _chatDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads that both passed the first check still build
        // only one ChatDaoImpl.
        if(_chatDao == null) {
          _chatDao = new ChatDaoImpl(this);
        }
        return _chatDao;
      }
    }
  }
}
