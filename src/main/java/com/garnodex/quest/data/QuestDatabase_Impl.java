/*
 * Builds and opens the SQLite store behind the Room database. It creates six tables linked by
 * cascading foreign keys and checks that the tables on disk match the expected shape. It also
 * hands out one lazily created DAO of each kind. RoomOpenHelper drives the inner delegate:
 * createAllTables and onCreate for a new file, dropAllTables on a destructive migration,
 * onValidateSchema to compare the stored schema, and onOpen once the file is ready. onOpen turns
 * on foreign keys for the connection, and every cascade in the schema relies on that. The
 * invalidation tracker watches the same six tables, and clearAllTables empties them in one
 * transaction.
 */
package com.garnodex.quest.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garnodex.quest.data.dao.QuestionnaireDao;
import com.garnodex.quest.data.dao.QuestionnaireDao_Impl;
import com.garnodex.quest.data.dao.QuestionnaireResponseDao;
import com.garnodex.quest.data.dao.QuestionnaireResponseDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class QuestDatabase_Impl extends QuestDatabase {
    /**
     * Each DAO field is volatile, so a thread that sees a non-null value on the unlocked read also
     * sees a fully built instance; the field stays null until the DAO is first requested.
     */
    private volatile QuestionnaireDao questionnaireDao;
    private volatile QuestionnaireResponseDao questionnaireResponseDao;

    /**
     * Double-checked lazy creation: the fast path returns the cached DAO without locking, and only
     * early callers contend for the lock, so every caller gets the same instance bound to this
     * database.
     */
    @Override
    public QuestionnaireDao questionnaireDao() {
        if (questionnaireDao != null) {
            return questionnaireDao;
        }
        synchronized (this) {
            // Checked again under the lock because another thread may have created the DAO between
            // the unlocked read and entering the block; without this check two instances could be
            // built and one of them lost.
            if (questionnaireDao == null) {
                questionnaireDao = new QuestionnaireDao_Impl(this);
            }
            return questionnaireDao;
        }
    }

    /**
     * Same pattern as questionnaireDao and the same monitor, so creating one DAO briefly blocks
     * the first creation of the other.
     */
    @Override
    public QuestionnaireResponseDao questionnaireResponseDao() {
        if (questionnaireResponseDao != null) {
            return questionnaireResponseDao;
        }
        synchronized (this) {
            if (questionnaireResponseDao == null) {
                questionnaireResponseDao = new QuestionnaireResponseDao_Impl(this);
            }
            return questionnaireResponseDao;
        }
    }

    /**
     * Wraps the schema logic in a RoomOpenHelper callback and asks the configured factory for an
     * open helper that uses that callback; the file itself is opened only when a readable or
     * writable database is first requested.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate carries the schema version, and RoomOpenHelper compares the two hash
        // strings passed after it with the hash stored in room_master_table to detect a stored
        // schema that differs from this code.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every statement uses IF NOT EXISTS, so running them on a file that already holds
                // some of these tables only adds what is missing and leaves existing rows
                // untouched.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Questionnaire` (`id` TEXT NOT NULL, `versionId` TEXT NOT NULL, `title` TEXT NOT NULL, `details` TEXT, `pagesCount` INTEGER NOT NULL, `launched` INTEGER NOT NULL, `iconUrl` TEXT, PRIMARY KEY(`id`))");
                // This unique index is required because SavedAnswer and QuestionnaireResponses
                // reference Questionnaire.versionId rather than its primary key; SQLite accepts a
                // parent column only if it is a primary key or has a unique index, so without this
                // index writes to those tables fail with a foreign key mismatch.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Questionnaire_versionId` ON `Questionnaire` (`versionId`)");
                // Deleting a questionnaire deletes its pages, and the cascade continues on to
                // their questions and then their requirements, but only while foreign keys are
                // enabled by onOpen.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Page` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `iconUrl` TEXT, `position` INTEGER NOT NULL, `questId` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`questId`) REFERENCES `Questionnaire`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Each foreign key's child column gets its own index, so finding children by
                // parent and cascading deletes avoid a full scan of the child table.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Page_questId` ON `Page` (`questId`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Question` (`id` TEXT NOT NULL, `pageId` TEXT NOT NULL, `type` TEXT NOT NULL, `title` TEXT NOT NULL, `position` INTEGER NOT NULL, `required` INTEGER NOT NULL, `options` TEXT NOT NULL, `validation` TEXT, `help` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`pageId`) REFERENCES `Page`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Question_pageId` ON `Question` (`pageId`)");
                // Only boundQuestionId carries a foreign key; constrainableId and
                // requiredQuestionId are plain text, so deleting the question they name leaves
                // these rows in place.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Requirement` (`id` TEXT NOT NULL, `constrainableId` TEXT NOT NULL, `constrainableType` TEXT NOT NULL, `requiredQuestionId` TEXT NOT NULL, `requiredQuestionAnswer` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `boundQuestionId` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`boundQuestionId`) REFERENCES `Question`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Requirement_boundQuestionId` ON `Requirement` (`boundQuestionId`)");
                // Answers are keyed by the pair (responseId, questionId), so one response can hold
                // only one row per question; id is outside the key and not unique. The parent link
                // is to the questionnaire version, not to a QuestionnaireResponses row, so
                // deleting a response row leaves its answers.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SavedAnswer` (`id` TEXT NOT NULL, `responseId` TEXT NOT NULL, `questionId` TEXT NOT NULL, `value` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `boundQuestionnaireVersionId` TEXT NOT NULL, PRIMARY KEY(`responseId`, `questionId`), FOREIGN KEY(`boundQuestionnaireVersionId`) REFERENCES `Questionnaire`(`versionId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_SavedAnswer_responseId` ON `SavedAnswer` (`responseId`)");
                // Responses are removed along with the questionnaire version they point at; unlike
                // the other child tables, no index is created for this foreign key column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `QuestionnaireResponses` (`id` TEXT NOT NULL, `versionId` TEXT NOT NULL, `submittedAt` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`versionId`) REFERENCES `Questionnaire`(`versionId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Room's bookkeeping table: the next statement stores the identity hash, which
                // later opens compare with the hash given to RoomOpenHelper.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '13cedb5a2a033bdb4c38d187787df636')");
            }

            // Drops the six entity tables but not room_master_table, then tells each registered
            // callback that a destructive migration happened.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `Questionnaire`");
                _db.execSQL("DROP TABLE IF EXISTS `Page`");
                _db.execSQL("DROP TABLE IF EXISTS `Question`");
                _db.execSQL("DROP TABLE IF EXISTS `Requirement`");
                _db.execSQL("DROP TABLE IF EXISTS `SavedAnswer`");
                _db.execSQL("DROP TABLE IF EXISTS `QuestionnaireResponses`");
                // mCallbacks is null when no callback was registered, so every loop over it is
                // guarded; callbacks run in list order.
                if (QuestDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = QuestDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        QuestDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Only notifies callbacks; RoomOpenHelper has already called createAllTables before
            // this, so the tables exist.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (QuestDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = QuestDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        QuestDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on every open, including the first; it stores the connection for the base class
            // before anything else uses it.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                QuestDatabase_Impl.this.mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Prepares the invalidation tracker on this connection so writes to the watched
                // tables can be reported to observers.
                QuestDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (QuestDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = QuestDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        QuestDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            // Removes any full-text sync triggers left in the file after a migration; none of the
            // tables declared here are full-text tables.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Builds the expected TableInfo for each table, in the same order as createAllTables,
            // and reads the stored one with TableInfo.read. The first table that differs produces
            // a failed result carrying both descriptions, and the tables after it are not checked.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(
                    SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsQuestionnaire = new HashMap<>(7);
                // Column arguments are name, declared type, not-null flag, position in the primary
                // key (1-based, 0 when outside it) and default value; id is the only key column
                // here, so it gets 1.
                _columnsQuestionnaire.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuestionnaire.put("versionId", new TableInfo.Column("versionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuestionnaire.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuestionnaire.put("details", new TableInfo.Column("details", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuestionnaire.put("pagesCount", new TableInfo.Column("pagesCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuestionnaire.put("launched", new TableInfo.Column("launched", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuestionnaire.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysQuestionnaire = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesQuestionnaire = new HashSet<>(1);
                // Index arguments are name, unique flag and column list; the unique flag must
                // agree with the UNIQUE in createAllTables or the comparison below fails.
                _indicesQuestionnaire.add(new TableInfo.Index("index_Questionnaire_versionId", true, Arrays.asList("versionId")));
                final TableInfo _infoQuestionnaire = new TableInfo("Questionnaire", _columnsQuestionnaire, _foreignKeysQuestionnaire, _indicesQuestionnaire);
                final TableInfo _existingQuestionnaire = TableInfo.read(_db, "Questionnaire");
                // Equality covers columns, foreign keys and indices, so a changed nullability, a
                // missing index or a different cascade rule each make the stored table count as
                // the wrong schema.
                if (!_infoQuestionnaire.equals(_existingQuestionnaire)) {
                    return new RoomOpenHelper.ValidationResult(false, "Questionnaire(com.garnodex.quest.entities.Questionnaire).\n"
                            + " Expected:\n" + _infoQuestionnaire + "\n"
                            + " Found:\n" + _existingQuestionnaire);
                }
                final HashMap<String, TableInfo.Column> _columnsPage = new HashMap<>(5);
                _columnsPage.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPage.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPage.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPage.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPage.put("questId", new TableInfo.Column("questId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPage = new HashSet<>(1);
                // ForeignKey arguments are parent table, ON DELETE action, ON UPDATE action, child
                // columns and parent columns, mirroring the clause in the CREATE statement.
                _foreignKeysPage.add(new TableInfo.ForeignKey("Questionnaire", "CASCADE", "NO ACTION", Arrays.asList("questId"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesPage = new HashSet<>(1);
                _indicesPage.add(new TableInfo.Index("index_Page_questId", false, Arrays.asList("questId")));
                final TableInfo _infoPage = new TableInfo("Page", _columnsPage, _foreignKeysPage, _indicesPage);
                final TableInfo _existingPage = TableInfo.read(_db, "Page");
                if (!_infoPage.equals(_existingPage)) {
                    return new RoomOpenHelper.ValidationResult(false, "Page(com.garnodex.quest.entities.Page).\n"
                            + " Expected:\n" + _infoPage + "\n"
                            + " Found:\n" + _existingPage);
                }
                final HashMap<String, TableInfo.Column> _columnsQuestion = new HashMap<>(9);
                _columnsQuestion.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuestion.put("pageId", new TableInfo.Column("pageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuestion.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuestion.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuestion.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuestion.put("required", new TableInfo.Column("required", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuestion.put("options", new TableInfo.Column("options", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuestion.put("validation", new TableInfo.Column("validation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuestion.put("help", new TableInfo.Column("help", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysQuestion = new HashSet<>(1);
                _foreignKeysQuestion.add(new TableInfo.ForeignKey("Page", "CASCADE", "NO ACTION", Arrays.asList("pageId"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesQuestion = new HashSet<>(1);
                _indicesQuestion.add(new TableInfo.Index("index_Question_pageId", false, Arrays.asList("pageId")));
                final TableInfo _infoQuestion = new TableInfo("Question", _columnsQuestion, _foreignKeysQuestion, _indicesQuestion);
                final TableInfo _existingQuestion = TableInfo.read(_db, "Question");
                if (!_infoQuestion.equals(_existingQuestion)) {
                    return new RoomOpenHelper.ValidationResult(false, "Question(com.garnodex.quest.entities.Question).\n"
                            + " Expected:\n" + _infoQuestion + "\n"
                            + " Found:\n" + _existingQuestion);
                }
                final HashMap<String, TableInfo.Column> _columnsRequirement = new HashMap<>(8);
                _columnsRequirement.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRequirement.put("constrainableId", new TableInfo.Column("constrainableId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRequirement.put("constrainableType", new TableInfo.Column("constrainableType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRequirement.put("requiredQuestionId", new TableInfo.Column("requiredQuestionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRequirement.put("requiredQuestionAnswer", new TableInfo.Column("requiredQuestionAnswer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRequirement.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRequirement.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRequirement.put("boundQuestionId", new TableInfo.Column("boundQuestionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRequirement = new HashSet<>(1);
                _foreignKeysRequirement.add(new TableInfo.ForeignKey("Question", "CASCADE", "NO ACTION", Arrays.asList("boundQuestionId"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesRequirement = new HashSet<>(1);
                _indicesRequirement.add(new TableInfo.Index("index_Requirement_boundQuestionId", false, Arrays.asList("boundQuestionId")));
                final TableInfo _infoRequirement = new TableInfo("Requirement", _columnsRequirement, _foreignKeysRequirement, _indicesRequirement);
                final TableInfo _existingRequirement = TableInfo.read(_db, "Requirement");
                if (!_infoRequirement.equals(_existingRequirement)) {
                    return new RoomOpenHelper.ValidationResult(false, "Requirement(com.garnodex.quest.entities.Requirement).\n"
                            + " Expected:\n" + _infoRequirement + "\n"
                            + " Found:\n" + _existingRequirement);
                }
                final HashMap<String, TableInfo.Column> _columnsSavedAnswer = new HashMap<>(7);
                // The composite key appears as positions: responseId is 1 and questionId is 2,
                // following PRIMARY KEY(responseId, questionId), while id gets 0. Swapping the two
                // positions would fail against a table made by createAllTables.
                _columnsSavedAnswer.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSavedAnswer.put("responseId", new TableInfo.Column("responseId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSavedAnswer.put("questionId", new TableInfo.Column("questionId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSavedAnswer.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSavedAnswer.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSavedAnswer.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSavedAnswer.put("boundQuestionnaireVersionId", new TableInfo.Column("boundQuestionnaireVersionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSavedAnswer = new HashSet<>(1);
                // The parent column is versionId rather than id, which is the link that makes the
                // unique index on Questionnaire necessary.
                _foreignKeysSavedAnswer.add(new TableInfo.ForeignKey("Questionnaire", "CASCADE", "NO ACTION", Arrays.asList("boundQuestionnaireVersionId"), Arrays.asList("versionId")));
                final HashSet<TableInfo.Index> _indicesSavedAnswer = new HashSet<>(1);
                _indicesSavedAnswer.add(new TableInfo.Index("index_SavedAnswer_responseId", false, Arrays.asList("responseId")));
                final TableInfo _infoSavedAnswer = new TableInfo("SavedAnswer", _columnsSavedAnswer, _foreignKeysSavedAnswer, _indicesSavedAnswer);
                final TableInfo _existingSavedAnswer = TableInfo.read(_db, "SavedAnswer");
                if (!_infoSavedAnswer.equals(_existingSavedAnswer)) {
                    return new RoomOpenHelper.ValidationResult(false, "SavedAnswer(com.garnodex.quest.entities.SavedAnswer).\n"
                            + " Expected:\n" + _infoSavedAnswer + "\n"
                            + " Found:\n" + _existingSavedAnswer);
                }
                final HashMap<String, TableInfo.Column> _columnsQuestionnaireResponses = new HashMap<>(3);
                _columnsQuestionnaireResponses.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuestionnaireResponses.put("versionId", new TableInfo.Column("versionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // submittedAt is the only nullable column in this table, so a row may exist
                // without a submission time.
                _columnsQuestionnaireResponses.put("submittedAt", new TableInfo.Column("submittedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysQuestionnaireResponses = new HashSet<>(1);
                _foreignKeysQuestionnaireResponses.add(new TableInfo.ForeignKey("Questionnaire", "CASCADE", "NO ACTION", Arrays.asList("versionId"), Arrays.asList("versionId")));
                // An empty set means the stored table must have no indices either; an index added
                // only on disk would fail validation.
                final HashSet<TableInfo.Index> _indicesQuestionnaireResponses = new HashSet<>(0);
                final TableInfo _infoQuestionnaireResponses = new TableInfo("QuestionnaireResponses", _columnsQuestionnaireResponses, _foreignKeysQuestionnaireResponses, _indicesQuestionnaireResponses);
                final TableInfo _existingQuestionnaireResponses = TableInfo.read(_db, "QuestionnaireResponses");
                if (!_infoQuestionnaireResponses.equals(_existingQuestionnaireResponses)) {
                    return new RoomOpenHelper.ValidationResult(false, "QuestionnaireResponses(com.garnodex.quest.entities.QuestionnaireResponses).\n"
                            + " Expected:\n" + _infoQuestionnaireResponses + "\n"
                            + " Found:\n" + _existingQuestionnaireResponses);
                }
                // Reached only when all six tables matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "13cedb5a2a033bdb4c38d187787df636", "92380f78258e881c41b0b3c14fa5ce66");
        // Takes the context and file name from Room's configuration and installs the callback
        // built above, so every create, upgrade and open of the file passes through it.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context).name(configuration.name)
                .callback(_openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Lists the six tables whose writes are reported to observers; there are no full-text
        // shadow tables or views, so both maps are empty.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Questionnaire","Page","Question","Requirement","SavedAnswer","QuestionnaireResponses");
    }

    /**
     * Empties every table in one transaction, then writes the log back into the main file and
     * compacts it when possible.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the database was built to allow that.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // The foreign keys are checked at commit, when every table is empty.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            // With foreign keys on, deleting the questionnaires already cascades to pages,
            // questions, requirements, saved answers and responses; the later statements clear any
            // rows that remain.
            _db.execSQL("DELETE FROM `Questionnaire`");
            _db.execSQL("DELETE FROM `Page`");
            _db.execSQL("DELETE FROM `Question`");
            _db.execSQL("DELETE FROM `Requirement`");
            _db.execSQL("DELETE FROM `SavedAnswer`");
            _db.execSQL("DELETE FROM `QuestionnaireResponses`");
            // Success is marked only after the last DELETE, so an exception in any of them makes
            // endTransaction roll everything back and no table is left half-cleared.
            super.setTransactionSuccessful();
        } finally {
            // Runs whether or not the deletes succeeded.
            super.endTransaction();
            // A full checkpoint copies pending write-ahead-log content into the main file; the
            // returned cursor is closed at once because only the side effect is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so when the caller still holds an outer
            // transaction the compaction is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
