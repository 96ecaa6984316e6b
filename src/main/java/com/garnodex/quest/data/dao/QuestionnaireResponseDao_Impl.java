/*
 * Stores a member's responses and their answers on one RoomDatabase. The constructor builds an
 * insertion adapter for each entity and one shared UPDATE statement, and each write method runs
 * one of them in its own transaction. Reads bind their parameter into a pooled RoomSQLiteQuery,
 * map rows by column name, then close the cursor and release the query. A response is open while
 * submittedAt is NULL: openResponse finds one, saveAnswers writes answers carrying its id, and
 * markSubmitted fills submittedAt so openResponse stops returning it.
 */
package com.garnodex.quest.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garnodex.quest.entities.QuestionnaireResponses;
import com.garnodex.quest.entities.SavedAnswer;

import java.util.ArrayList;
import java.util.List;

/** Written the way Room generates a DAO (the build runs no Room processor over it). */
public final class QuestionnaireResponseDao_Impl implements QuestionnaireResponseDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<QuestionnaireResponses> __insertionAdapterOfQuestionnaireResponses;
  private final EntityInsertionAdapter<SavedAnswer> __insertionAdapterOfSavedAnswer;
  /**
   * Compiled on first acquire and then reused; markSubmitted releases it in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkSubmitted;

  public QuestionnaireResponseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuestionnaireResponses = new EntityInsertionAdapter<QuestionnaireResponses>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT: an insert that breaks a constraint throws, and insertResponse's transaction
        // rolls back.
        return "INSERT OR ABORT INTO `QuestionnaireResponses` (`id`,`versionId`,`submittedAt`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, QuestionnaireResponses value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getVersionId());
        // NULL marks the response as open, so an unsubmitted response must bind NULL here; a 0
        // would not match submittedAt IS NULL in openResponse.
        if (value.getSubmittedAt() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSubmittedAt());
        }
      }
    };
    this.__insertionAdapterOfSavedAnswer = new EntityInsertionAdapter<SavedAnswer>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE deletes a row that collides on a unique key and writes this one, so saving an
        // answer again overwrites it, createdAt included. Keeping the first createdAt means
        // passing it back in.
        return "INSERT OR REPLACE INTO `SavedAnswer` (`id`,`responseId`,`questionId`,`value`,`createdAt`,`updatedAt`,`boundQuestionnaireVersionId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, SavedAnswer value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getResponseId());
        stmt.bindString(3, value.getQuestionId());
        // A null value is stored as NULL. The table-of-contents counts treat that as unanswered,
        // and as missing when the question is required.
        if (value.getValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getValue());
        }
        stmt.bindLong(5, value.getCreatedAt());
        stmt.bindLong(6, value.getUpdatedAt());
        stmt.bindString(7, value.getBoundQuestionnaireVersionId());
      }
    };
    this.__preparedStmtOfMarkSubmitted = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE QuestionnaireResponses SET submittedAt = ? WHERE id = ?";
      }
    };
  }

  @Override
  public QuestionnaireResponses openResponse(String versionId) {
    // With no ORDER BY, which open response LIMIT 1 returns is not fixed when several share the
    // version.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM QuestionnaireResponses WHERE versionId = ? AND submittedAt IS NULL LIMIT 1", 1);
    _statement.bindString(1, versionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // No open response for this version gives null.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      // Given the WHERE, submittedAt is NULL on this row, so the isNull check yields null; getLong
      // alone would read NULL as 0.
      final int _submittedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "submittedAt");
      return new QuestionnaireResponses(
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "versionId")),
          _cursor.isNull(_submittedAt) ? null : _cursor.getLong(_submittedAt));
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertResponse(QuestionnaireResponses response) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestionnaireResponses.insert(response);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markSubmitted(String id, long submittedAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSubmitted.acquire();
    // Parameters go in SQL order, submittedAt then id. An id with no row updates nothing and
    // raises no error.
    _stmt.bindLong(1, submittedAt);
    _stmt.bindString(2, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkSubmitted.release(_stmt);
    }
  }

  @Override
  public List<SavedAnswer> answers(String responseId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SavedAnswer WHERE responseId = ?", 1);
    _statement.bindString(1, responseId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<SavedAnswer> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Columns are read by name; value may be null, and the two timestamps are read as longs.
        _result.add(new SavedAnswer(
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "responseId")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "questionId")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "value")),
            _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt")),
            _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "boundQuestionnaireVersionId"))));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void saveAnswers(List<SavedAnswer> answers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so a row that fails rolls all of them back; an
      // empty list writes nothing.
      __insertionAdapterOfSavedAnswer.insert(answers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
