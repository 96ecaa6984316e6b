/*
 * Implements the agreements Room database over a single AgreementModel table at schema version 1.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops, validates and opens that
 * table, and it forwards lifecycle events to the registered callbacks. onOpen also stores the
 * database and starts the invalidation tracker, which watches AgreementModel. clearAllTables
 * empties the table, and getAgreementDao lazily creates one DAO per database instance.
 */
package com.garnodex.agreements.data.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garnodex.agreements.data.room.dao.AgreementDao;
import com.garnodex.agreements.data.room.dao.AgreementDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AgreementsDatabase_Impl extends AgreementsDatabase {
    /**
     * The field is volatile so the unsynchronized first read in getAgreementDao sees a fully built
     * DAO published by another thread.
     */
    private volatile AgreementDao agreementDao;

    @Override
    public void clearAllTables() {
        // The blocking delete, checkpoint and vacuum must not run on the main thread; Room's
        // assertion enforces that.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `AgreementModel`");
            super.setTransactionSuccessful();
        } finally {
            // The checkpoint and VACUUM run in finally, after the transaction ends, because SQLite
            // refuses VACUUM inside a transaction. The inTransaction check skips it when a
            // caller's outer transaction is still open.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so the tracker observes only the AgreementModel
        // table.
        final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AgreementModel");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 passed to Delegate is the schema version; the first hash string below is the same
        // value written into room_master_table.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // slug is the primary key; body, respondedVersionId, lastUpdated and createdAt are
                // the only nullable columns, matching the validation map below.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AgreementModel` (`slug` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `body` TEXT, `isRequired` INTEGER NOT NULL, `isAccepted` INTEGER NOT NULL, `versionId` TEXT NOT NULL, `respondedVersionId` TEXT, `lastUpdated` INTEGER, `createdAt` INTEGER, PRIMARY KEY(`slug`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps exactly one row, id 42, holding the identity hash of
                // this schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b8140b8d93ae049c5346a4d4083f80d7')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // The table is dropped before callbacks hear of the destructive migration, so they
                // see an empty schema.
                _db.execSQL("DROP TABLE IF EXISTS `AgreementModel`");
                if (AgreementsDatabase_Impl.this.mCallbacks != null) {
                    int _size = AgreementsDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AgreementsDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (AgreementsDatabase_Impl.this.mCallbacks != null) {
                    int _size = AgreementsDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AgreementsDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored before the tracker and callbacks run, so both can use it
                // during open.
                AgreementsDatabase_Impl.this.mDatabase = _db;
                AgreementsDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AgreementsDatabase_Impl.this.mCallbacks != null) {
                    int _size = AgreementsDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AgreementsDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // FTS sync triggers are dropped before migrating, though this schema declares no
                // FTS tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Column arguments are name, type, not-null flag, primary-key position (1 for
                // slug, 0 elsewhere) and default value (none).
                final HashMap<String, TableInfo.Column> _columnsAgreementModel = new HashMap<String, TableInfo.Column>(10);
                _columnsAgreementModel.put("slug", new TableInfo.Column("slug", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAgreementModel.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAgreementModel.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAgreementModel.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAgreementModel.put("isRequired", new TableInfo.Column("isRequired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAgreementModel.put("isAccepted", new TableInfo.Column("isAccepted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAgreementModel.put("versionId", new TableInfo.Column("versionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAgreementModel.put("respondedVersionId", new TableInfo.Column("respondedVersionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAgreementModel.put("lastUpdated", new TableInfo.Column("lastUpdated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAgreementModel.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAgreementModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAgreementModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAgreementModel = new TableInfo("AgreementModel", _columnsAgreementModel, _foreignKeysAgreementModel, _indicesAgreementModel);
                // The schema actually on disk is compared with the expected one; any difference,
                // e.g. title becoming nullable, fails validation with both descriptions in the
                // message.
                final TableInfo _existingAgreementModel = TableInfo.read(_db, "AgreementModel");
                if (!_infoAgreementModel.equals(_existingAgreementModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "AgreementModel(com.garnodex.agreements.data.room.entity.AgreementModel).\n"
                            + " Expected:\n" + _infoAgreementModel + "\n"
                            + " Found:\n" + _existingAgreementModel);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "b8140b8d93ae049c5346a4d4083f80d7", "dcc43b4c874dea02c88bf36a95b2c861");
        // The helper is built from the configured factory with this database's name and the open
        // callback above, so create, open and migrate events reach the delegate.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        _sqliteConfigBuilder.name(config.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public AgreementDao getAgreementDao() {
        // Double-checked locking: the fast path skips the lock once set, and the second null check
        // inside the lock stops two threads from each creating a DAO.
        if (agreementDao != null) {
            return agreementDao;
        } else {
            synchronized(this) {
                if(agreementDao == null) {
                    agreementDao = new AgreementDao_Impl(this);
                }
                return agreementDao;
            }
        }
    }
}
