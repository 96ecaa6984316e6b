/*
 * Reads and writes questionnaires, pages and questions on one RoomDatabase. The constructor builds
 * one adapter per entity write and two shared DELETE statements, and each write method wraps one
 * of them in its own transaction. Plain reads acquire a pooled RoomSQLiteQuery, map cursor rows to
 * entities, then close the cursor and release the query. The two LiveData reads keep their query
 * and re-run it whenever the invalidation tracker reports a change to the tables they read.
 * saveQuestionnaire and saveContent run the interface's default bodies inside one outer
 * transaction, so any transaction opened within nests in it.
 */
package com.garnodex.quest.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garnodex.quest.data.QuestConverters;
import com.garnodex.quest.entities.Page;
import com.garnodex.quest.entities.Question;
import com.garnodex.quest.entities.Questionnaire;
import com.garnodex.quest.tableofcontents.TableOfContentsItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Written the way Room generates a DAO (the build runs no Room processor over it). */
public final class QuestionnaireDao_Impl implements QuestionnaireDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<Questionnaire> __insertionAdapterOfQuestionnaire;
  private final EntityInsertionAdapter<Page> __insertionAdapterOfPage;
  private final EntityInsertionAdapter<Question> __insertionAdapterOfQuestion;
  private final EntityDeletionOrUpdateAdapter<Questionnaire> __updateAdapterOfQuestionnaire;
  /**
   * Shared statements are compiled on first acquire and then reused. Each acquire below is paired
   * with a release in finally, so a failed call still hands the statement back.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOtherVersion;
  private final SharedSQLiteStatement __preparedStmtOfDeletePages;

  public QuestionnaireDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuestionnaire = new EntityInsertionAdapter<Questionnaire>(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE skips, without an error, a row that breaks a uniqueness or NOT NULL
        // constraint, so a duplicate key leaves the stored row unchanged; updateQuestionnaire is
        // what rewrites it.
        return "INSERT OR IGNORE INTO `Questionnaire` (`id`,`versionId`,`title`,`details`,`pagesCount`,`launched`,`iconUrl`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Questionnaire value) {
        bindQuestionnaire(stmt, value);
      }
    };
    this.__updateAdapterOfQuestionnaire = new EntityDeletionOrUpdateAdapter<Questionnaire>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `Questionnaire` SET `id` = ?,`versionId` = ?,`title` = ?,`details` = ?,`pagesCount` = ?,`launched` = ?,`iconUrl` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Questionnaire value) {
        // Positions 1 to 7 are the SET values, bound as for the insert. Position 8 is the WHERE
        // id, taken from the same getter, so a row is found by its own id and that id is rewritten
        // to itself.
        bindQuestionnaire(stmt, value);
        stmt.bindString(8, value.getId());
      }
    };
    this.__insertionAdapterOfPage = new EntityInsertionAdapter<Page>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT: a constraint failure throws out of insertPages, so that call's transaction
        // rolls back every page it was given.
        return "INSERT OR ABORT INTO `Page` (`id`,`title`,`iconUrl`,`position`,`questId`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Page value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getTitle());
        bindNullable(stmt, 3, value.getIconUrl());
        stmt.bindLong(4, value.getPosition());
        stmt.bindString(5, value.getQuestId());
      }
    };
    this.__insertionAdapterOfQuestion = new EntityInsertionAdapter<Question>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `Question` (`id`,`pageId`,`type`,`title`,`position`,`required`,`options`,`validation`,`help`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Question value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getPageId());
        stmt.bindString(3, value.getType());
        stmt.bindString(4, value.getTitle());
        stmt.bindLong(5, value.getPosition());
        // Booleans are stored as 1 or 0 and read back as != 0, which is also how launched is kept.
        // The table-of-contents query counts only required = 1 as required.
        stmt.bindLong(6, value.getRequired() ? 1 : 0);
        // The options list is flattened to one string column by QuestConverters.fromList;
        // questions() reverses it with toList.
        stmt.bindString(7, QuestConverters.fromList(value.getOptions()));
        bindNullable(stmt, 8, value.getValidation());
        bindNullable(stmt, 9, value.getHelp());
      }
    };
    this.__preparedStmtOfDeleteOtherVersion = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        // Deletes every row with this id whose versionId differs from the given one, so a row
        // already at that version survives. With rows at versions v1 and v2, passing v2 removes
        // only the v1 row.
        return "DELETE FROM Questionnaire WHERE id = ? AND versionId != ?";
      }
    };
    this.__preparedStmtOfDeletePages = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        // Removes every Page whose questId matches; zero matches is not an error.
        return "DELETE FROM Page WHERE questId = ?";
      }
    };
  }

  /**
   * The framework statement's bindString rejects null, so each nullable column goes through here
   * and null becomes SQL NULL.
   */
  private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  private static void bindQuestionnaire(SupportSQLiteStatement stmt, Questionnaire value) {
    stmt.bindString(1, value.getId());
    stmt.bindString(2, value.getVersionId());
    stmt.bindString(3, value.getTitle());
    bindNullable(stmt, 4, value.getDetails());
    stmt.bindLong(5, value.getPagesCount());
    stmt.bindLong(6, value.getLaunched() ? 1 : 0);
    bindNullable(stmt, 7, value.getIconUrl());
  }

  /**
   * Looks each column up by name, so the column order of SELECT * does not matter. A missing
   * column throws, and NULL details or iconUrl come back as null from getString.
   */
  private static Questionnaire questionnaireAt(Cursor c) {
    return new Questionnaire(
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "id")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "versionId")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "title")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "details")),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "pagesCount")),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "launched")) != 0,
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "iconUrl")));
  }

  @Override
  public LiveData<List<Questionnaire>> questionnaires() {
    final String _sql = "SELECT * FROM Questionnaire WHERE launched = 1 ORDER BY title";
    // Not released after a run, because the LiveData re-runs call() on every change and finalize
    // releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the Questionnaire table. false means call() runs outside a transaction, on Room's
    // query executor, each time the table changes while the LiveData has observers.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Questionnaire"}, false, new Callable<List<Questionnaire>>() {
      @Override
      public List<Questionnaire> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Questionnaire> _result = new ArrayList<>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(questionnaireAt(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Questionnaire questionnaire(String id) {
    // Returns the first row with this id, or null when there is none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Questionnaire WHERE id = ?", 1);
    _statement.bindString(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? questionnaireAt(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Page> pages(String questId) {
    // Ordered by position; pages sharing a position come in no fixed order, and an unknown questId
    // gives an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Page WHERE questId = ? ORDER BY position", 1);
    _statement.bindString(1, questId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Page> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new Page(
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "title")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl")),
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "position")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "questId"))));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Question> questions(String pageId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Question WHERE pageId = ? ORDER BY position", 1);
    _statement.bindString(1, pageId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Question> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // options is rebuilt from its stored string by QuestConverters.toList, the reverse of
        // fromList on insert; validation and help may be null.
        _result.add(new Question(
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "pageId")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "type")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "title")),
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "position")),
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "required")) != 0,
            QuestConverters.toList(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "options"))),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "validation")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "help"))));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<TableOfContentsItem>> tableOfContents(String questId, String responseId) {
    // For each page of the questionnaire, answered counts this response's non-null answers to the
    // page's questions, and missing counts its required questions with no non-null answer in this
    // response. Take a page with three questions, two of them required, where the response holds
    // values for one required and one optional question and a null for the other required one:
    // answered is 2 and missing is 1. A page with no questions gives 0 and 0.
    final String _sql = "SELECT p.id AS pageId, p.title AS title, p.position AS position,"
        + " (SELECT COUNT(*) FROM SavedAnswer a JOIN Question q ON q.id = a.questionId"
        + " WHERE q.pageId = p.id AND a.responseId = ? AND a.value IS NOT NULL) AS answered,"
        + " (SELECT COUNT(*) FROM Question q WHERE q.pageId = p.id AND q.required = 1 AND q.id NOT IN"
        + " (SELECT questionId FROM SavedAnswer WHERE responseId = ? AND value IS NOT NULL)) AS missing"
        + " FROM Page p WHERE p.questId = ? ORDER BY p.position";
    // Three parameters in text order: responseId for answered, responseId again for missing, and
    // questId for the outer WHERE.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindString(1, responseId);
    _statement.bindString(2, responseId);
    _statement.bindString(3, questId);
    // Re-runs when any of the three tables it reads changes, so saving an answer updates the
    // counts.
    return __db.getInvalidationTracker().createLiveData(new String[] {"SavedAnswer", "Question", "Page"}, false, new Callable<List<TableOfContentsItem>>() {
      @Override
      public List<TableOfContentsItem> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<TableOfContentsItem> _result = new ArrayList<>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(new TableOfContentsItem(
                _cursor.getString(0), _cursor.getString(1), _cursor.getInt(2), _cursor.getInt(3), _cursor.getInt(4)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteOtherVersion(String id, String versionId) {
    __db.assertNotSuspendingTransaction();
    // Bound before the transaction opens. The finally ends the transaction first and then releases
    // the statement, even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOtherVersion.acquire();
    _stmt.bindString(1, id);
    _stmt.bindString(2, versionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOtherVersion.release(_stmt);
    }
  }

  @Override
  public void insertQuestionnaire(Questionnaire questionnaire) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestionnaire.insert(questionnaire);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateQuestionnaire(Questionnaire questionnaire) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfQuestionnaire.handle(questionnaire);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePages(String questId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePages.acquire();
    _stmt.bindString(1, questId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePages.release(_stmt);
    }
  }

  @Override
  public void insertPages(List<Page> pages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every page goes through one statement inside one transaction, so a failing row rolls back
      // the whole list; an empty list writes nothing.
      __insertionAdapterOfPage.insert(pages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertQuestions(List<Question> questions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestion.insert(questions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveQuestionnaire(Questionnaire questionnaire) {
    // Opened before the default body runs, so its writes commit at endTransaction only if it
    // returns normally.
    __db.beginTransaction();
    try {
      QuestionnaireDao.super.saveQuestionnaire(questionnaire);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveContent(Questionnaire questionnaire, List<Page> pages, List<Question> questions) {
    __db.beginTransaction();
    try {
      // An exception from the default body skips setTransactionSuccessful, so endTransaction rolls
      // back everything written since beginTransaction.
      QuestionnaireDao.super.saveContent(questionnaire, pages, questions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
