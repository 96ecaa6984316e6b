/*
 * Builds the Room database behind AccountsDatabase: one plans table at schema version 1, opened
 * through the configured SQLite helper factory. createOpenHelper wires a RoomOpenHelper delegate
 * that creates, drops, validates and opens the schema. onOpen keeps the open database and starts
 * the invalidation tracker, which watches plans so that AccountDao_Impl's LiveData queries rerun
 * after writes. getAccountDao lazily builds one DAO per database instance, and clearAllTables
 * empties plans and compacts the file.
 */
package com.garnodex.account.data.adapter;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garnodex.account.data.adapter.dao.AccountDao;
import com.garnodex.account.data.adapter.dao.AccountDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/** Written the way Room generates a database (the build runs no Room processor over it). */
public final class AccountsDatabase_Impl extends AccountsDatabase {
  private volatile AccountDao accountDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // RoomOpenHelper compares the hashes passed after this delegate with the one stored in
    // room_master_table. From that it decides whether the file needs creating, migrating or
    // validating against onValidateSchema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns mirror Plan: membershipId is the primary key, and number is the only column
        // allowed to be null, as Plan.number is nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `plans` (`membershipId` TEXT NOT NULL, `title` TEXT NOT NULL, `supplements` TEXT NOT NULL, `number` TEXT, `since` TEXT NOT NULL, PRIMARY KEY(`membershipId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity in room_master_table so that a later open can recognise it;
        // it must equal the first hash given to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b1c7a3e0f2d4c8e9a6b1d3f7e2c4a90')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `plans`");
        // mCallbacks is null when no callbacks were registered on the builder. Otherwise each one
        // hears of the destructive migration after the table is gone.
        if (AccountsDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AccountsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AccountsDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (AccountsDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AccountsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AccountsDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the opened database on the instance, then installs the invalidation tracker on it
        // before any user callback runs.
        AccountsDatabase_Impl.this.mDatabase = _db;
        AccountsDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AccountsDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AccountsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AccountsDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears leftover full-text sync triggers before a migration; this schema defines no FTS
        // table of its own.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Rebuilds the expected plans table from the entity. The boolean is NOT NULL, and the
        // number is the primary-key position: 1 for membershipId, 0 for columns outside the key.
        final HashMap<String, TableInfo.Column> _columnsPlans = new HashMap<String, TableInfo.Column>(5);
        _columnsPlans.put("membershipId", new TableInfo.Column("membershipId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlans.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlans.put("supplements", new TableInfo.Column("supplements", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlans.put("number", new TableInfo.Column("number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlans.put("since", new TableInfo.Column("since", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoPlans = new TableInfo("plans", _columnsPlans, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the table as it exists in the file. Any difference in columns, keys or indices
        // fails validation, and the message shows both forms.
        final TableInfo _existingPlans = TableInfo.read(_db, "plans");
        if (! _infoPlans.equals(_existingPlans)) {
          return new RoomOpenHelper.ValidationResult(false, "plans(com.garnodex.account.data.model.Plan).\n"
                  + " Expected:\n" + _infoPlans + "\n"
                  + " Found:\n" + _existingPlans);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5b1c7a3e0f2d4c8e9a6b1d3f7e2c4a90", "0d8e6c2b4a1f3e5d7c9b0a2e4f6d8c1b");
    // The configured factory opens the named file with the RoomOpenHelper above as its callback,
    // so every create, upgrade and open passes through the delegate.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    return config.sqliteOpenHelperFactory.create(_sqliteConfigBuilder.build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so the tracker watches only plans, the table
    // getPlans observes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "plans");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed on the builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `plans`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the deletion into the main file.
      // VACUUM then shrinks the file, but only when no outer transaction is still open, since
      // VACUUM cannot run inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AccountDao getAccountDao() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the second
    // null check under the lock stops two threads from each building an AccountDao_Impl.
    if (accountDao != null) {
      return accountDao;
    } else {
      synchronized(this) {
        if(accountDao == null) {
          accountDao = new AccountDao_Impl(this);
        }
        return accountDao;
      }
    }
  }
}
