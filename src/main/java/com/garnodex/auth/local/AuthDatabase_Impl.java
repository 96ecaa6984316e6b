/*
 * Implements AuthDatabase on Room's runtime classes for a single AccessToken table.
 * createOpenHelper wires a RoomOpenHelper delegate whose callbacks create, drop, validate and open
 * the schema, then builds the SQLite helper from the supplied configuration.
 * createInvalidationTracker watches only the AccessToken table, and clearAllTables empties it. The
 * DAO is built once, on first request, and shared after that.
 */
package com.garnodex.auth.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garnodex.auth.local.dao.AccessTokenDao;
import com.garnodex.auth.local.dao.AccessTokenDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AuthDatabase_Impl extends AuthDatabase {
  /**
   * Written once under the lock in accessTokenDao(); volatile so the unlocked first check sees a
   * fully built instance.
   */
  private volatile AccessTokenDao accessTokenDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate declares schema version 1; RoomOpenHelper calls its methods as the database is
    // created, opened or migrated.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // subjectId is the primary key, so each subject has at most one row, and every column is
        // NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AccessToken` (`subjectId` TEXT NOT NULL, `accessToken` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `token_type` TEXT NOT NULL, `expiresIn` INTEGER NOT NULL, `expiresAt` INTEGER NOT NULL, PRIMARY KEY(`subjectId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row even if this runs again; the stored string equals
        // the first hash passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \'8776ab320b8dcb1bd3cd3d2aa50d9a95\')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only AccessToken is dropped, and then every registered callback is told that a
        // destructive migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `AccessToken`");
        if (AuthDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AuthDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AuthDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (AuthDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AuthDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AuthDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker set up before user callbacks run, so
        // those callbacks see a ready instance.
        AuthDatabase_Impl.this.mDatabase = _db;
        AuthDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AuthDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AuthDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AuthDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected schema: primaryKeyPosition is 1 for subjectId and 0 for the other five columns,
        // with no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsAccessToken = new HashMap<String, TableInfo.Column>(6);
        _columnsAccessToken.put("subjectId", new TableInfo.Column("subjectId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessToken.put("accessToken", new TableInfo.Column("accessToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessToken.put("refreshToken", new TableInfo.Column("refreshToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessToken.put("token_type", new TableInfo.Column("token_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessToken.put("expiresIn", new TableInfo.Column("expiresIn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessToken.put("expiresAt", new TableInfo.Column("expiresAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccessToken = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccessToken = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccessToken = new TableInfo("AccessToken", _columnsAccessToken, _foreignKeysAccessToken, _indicesAccessToken);
        final TableInfo _existingAccessToken = TableInfo.read(_db, "AccessToken");
        // Any difference from the table actually on disk yields an invalid result whose message
        // lists both versions.
        if (! _infoAccessToken.equals(_existingAccessToken)) {
          return new RoomOpenHelper.ValidationResult(false, "AccessToken(com.garnodex.auth.domain.entity.AccessToken).\n"
                  + " Expected:\n" + _infoAccessToken + "\n"
                  + " Found:\n" + _existingAccessToken);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8776ab320b8dcb1bd3cd3d2aa50d9a95", "19e141ccfc1d3b8cda4a25d2d5f9b2ef");
    // The helper uses the configured database name and the callback above, and it is created
    // through the configured factory.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    return config.sqliteOpenHelperFactory.create(_sqliteConfigBuilder.build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so AccessToken is the only table whose changes are
    // tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AccessToken");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread; the delete runs in a transaction that commits only if
    // execSQL succeeds.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AccessToken`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even when the delete fails; the cursor is closed at once because only the
      // checkpoint's effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AccessTokenDao accessTokenDao() {
    // Fast path without locking; the second null check inside the lock stops two threads from
    // building separate DAOs.
    if (accessTokenDao != null) {
      return accessTokenDao;
    } else {
      synchronized(this) {
        if(accessTokenDao == null) {
          accessTokenDao = new AccessTokenDao_Impl(this);
        }
        return accessTokenDao;
      }
    }
  }
}
