/*
 * Room database implementation for the case and message tables. createOpenHelper wraps a delegate
 * in a RoomOpenHelper whose methods create, validate and drop the tables and run registered
 * callbacks; onOpen records the database, turns on foreign keys and starts the invalidation
 * tracker, in that order, before user callbacks run. The tracker watches both tables so queries
 * can be told about writes. DAOs are built lazily, once per database object, and clearAllTables
 * empties both tables in one transaction.
 */
package com.garnodex.servicerequest.adapter.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garnodex.servicerequest.data.dao.CaseDao;
import com.garnodex.servicerequest.data.dao.CaseDaoImpl;
import com.garnodex.servicerequest.data.dao.MessageDao;
import com.garnodex.servicerequest.data.dao.MessageDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Schema version 1 with tables Cases and Message. The SQL in createAllTables, the validation in onValidateSchema
 * and the tracker must all describe the same tables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ServiceRequestDatabase_Impl extends ServiceRequestDatabase {
  // Null until getCaseDao first runs; volatile so a DAO set by one thread is seen by others that
  // skip the lock.
  private volatile CaseDao _caseDao;

  private volatile MessageDao _messageDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps are empty and only the two named tables are
    // watched.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Cases","Message");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version argument is the schema version the open helper compares against the
    // file; the two strings after the delegate are the identity hashes it checks against
    // room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Cases` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serviceRequestId` TEXT, `caseNumber` TEXT, `areaOfPractice` TEXT NOT NULL, `areaOfPracticeCode` TEXT, `localUpdate` INTEGER NOT NULL, `serverUpdate` INTEGER, `syncStatus` INTEGER NOT NULL, `dateClosed` INTEGER)");
        // Each message row must point at an existing Cases id; deleting a case removes its
        // messages only while foreign keys are enabled, which onOpen does.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `remoteId` TEXT, `caseId` INTEGER NOT NULL, `content` TEXT NOT NULL, `localUpdate` INTEGER NOT NULL, `serverUpdate` INTEGER, `isRead` INTEGER NOT NULL, `syncStatus` INTEGER NOT NULL, `name` TEXT NOT NULL, `avatarUrl` TEXT, FOREIGN KEY(`caseId`) REFERENCES `Cases`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Lets lookups and cascading deletes by caseId avoid a full scan; onValidateSchema expects
        // this exact index name.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Message_caseId` ON `Message` (`caseId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the same identity string passed to RoomOpenHelper below, so a later open can
        // confirm the file matches this schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1bfd432ac98bd26293234852259d0c3e')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Cases`");
        _db.execSQL("DROP TABLE IF EXISTS `Message`");
        // mCallbacks may be null; the callback loops here and in onCreate and onOpen run only when it is set.
        if (ServiceRequestDatabase_Impl.this.mCallbacks != null) {
          int _size = ServiceRequestDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // Runs after both tables are gone, letting each callback react to the destructive
            // rebuild.
            ServiceRequestDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (ServiceRequestDatabase_Impl.this.mCallbacks != null) {
          int _size = ServiceRequestDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ServiceRequestDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first so that the tracker setup and the callbacks below work on the database
        // being opened.
        ServiceRequestDatabase_Impl.this.mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        ServiceRequestDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (ServiceRequestDatabase_Impl.this.mCallbacks != null) {
          int _size = ServiceRequestDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ServiceRequestDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected Cases layout to compare against the file; primary-key position is 1
        // only for id, and each notNull flag must match createAllTables, for instance
        // areaOfPractice is true because it is TEXT NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsCases = new HashMap<String, TableInfo.Column>(9);
        _columnsCases.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCases.put("serviceRequestId", new TableInfo.Column("serviceRequestId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCases.put("caseNumber", new TableInfo.Column("caseNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCases.put("areaOfPractice", new TableInfo.Column("areaOfPractice", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCases.put("areaOfPracticeCode", new TableInfo.Column("areaOfPracticeCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCases.put("localUpdate", new TableInfo.Column("localUpdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCases.put("serverUpdate", new TableInfo.Column("serverUpdate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCases.put("syncStatus", new TableInfo.Column("syncStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCases.put("dateClosed", new TableInfo.Column("dateClosed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCases = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCases = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCases = new TableInfo("Cases", _columnsCases, _foreignKeysCases, _indicesCases);
        final TableInfo _existingCases = TableInfo.read(_db, "Cases");
        // On a mismatch the result carries both descriptions and the Message table is not checked
        // at all.
        if (!_infoCases.equals(_existingCases)) {
          return new RoomOpenHelper.ValidationResult(false, "Cases(com.garnodex.servicerequest.domain.entity.Case).\n"
                  + " Expected:\n" + _infoCases + "\n"
                  + " Found:\n" + _existingCases);
        }
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(10);
        _columnsMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("remoteId", new TableInfo.Column("remoteId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("caseId", new TableInfo.Column("caseId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("localUpdate", new TableInfo.Column("localUpdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("serverUpdate", new TableInfo.Column("serverUpdate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("syncStatus", new TableInfo.Column("syncStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are referenced table, on-delete action, on-update action, local columns and
        // referenced columns, mirroring the FOREIGN KEY clause in createAllTables.
        _foreignKeysMessage.add(new TableInfo.ForeignKey("Cases", "CASCADE", "NO ACTION", Arrays.asList("caseId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(1);
        _indicesMessage.add(new TableInfo.Index("index_Message_caseId", false, Arrays.asList("caseId")));
        final TableInfo _infoMessage = new TableInfo("Message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final TableInfo _existingMessage = TableInfo.read(_db, "Message");
        if (!_infoMessage.equals(_existingMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "Message(com.garnodex.servicerequest.domain.entity.Message).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        // Reached only when both tables match their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1bfd432ac98bd26293234852259d0c3e", "38f3e4908417fc3d62c4be2b3c65a9f7");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The RoomOpenHelper is installed as the SQLite helper's callback, so the delegate's methods
    // run when this helper opens or creates the file.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public void clearAllTables() {
    // Room's check throws when called on the main thread, since the deletes and VACUUM below
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Message rows go first: they refer to Cases, and the foreign keys are checked at once.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Message`");
      _db.execSQL("DELETE FROM `Cases`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so the checkpoint happens even when a delete fails and the transaction
      // rolls back.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open after endTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CaseDao getCaseDao() {
    // Fast path reads the volatile field without locking; the synchronized recheck keeps two
    // threads from each building a CaseDaoImpl.
    if (_caseDao != null) {
      return _caseDao;
    } else {
      synchronized(this) {
        if(_caseDao == null) {
          _caseDao = new CaseDaoImpl(this);
        }
        return _caseDao;
      }
    }
  }

  @Override
  public MessageDao getMessageDao() {
    // Same pattern as getCaseDao: one MessageDaoImpl per database object, created on first call.
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDaoImpl(this);
        }
        return _messageDao;
      }
    }
  }
}
