/*
 * Carries out ChatDao directly against a RoomDatabase. The constructor prepares two insertion
 * adapters and three reusable update statements. Each write runs inside its own transaction, so a
 * caller's runInTransaction around several calls nests them into one. Each read binds a pooled
 * query, maps the cursor into entities, then frees both. Every call blocks, and Room rejects
 * database work on the main thread unless its builder allows it.
 */
package com.garnodex.chatbot.data.local.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garnodex.chatbot.domain.entity.TextResponse;
import com.garnodex.chatbot.domain.entity.UserRequest;

import java.util.ArrayList;
import java.util.List;

/** Written the way Room generates a DAO (the build runs no Room processor over it). */
public final class ChatDaoImpl implements ChatDao {
  /**
   * Every statement and query below runs through this database.
   */
  private final RoomDatabase __db;
  /**
   * Compiles the insert SQL once and binds one entity per call.
   */
  private final EntityInsertionAdapter<UserRequest> __insertionAdapterOfUserRequest;
  private final EntityInsertionAdapter<TextResponse> __insertionAdapterOfTextResponse;
  /**
   * Shared statements are compiled once, handed out by acquire and taken back by release; see
   * execute.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkPersisted;
  private final SharedSQLiteStatement __preparedStmtOfDeleteRequests;
  private final SharedSQLiteStatement __preparedStmtOfDeleteResponses;

  public ChatDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserRequest = new EntityInsertionAdapter<UserRequest>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns the default id 0 into NULL, so SQLite assigns the next row id. A
        // nonzero id is inserted as given, and INSERT OR ABORT throws if that id is taken.
        // Example: UserRequest(id = 0, ...) in an empty table gets id 1.
        return "INSERT OR ABORT INTO `UserRequest` (`id`,`query`,`createdAt`,`persisted`,`userId`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, UserRequest value) {
        // Bind positions 1 to 5 follow the column list of the SQL above.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getQuery());
        stmt.bindLong(3, value.getCreatedAt());
        // SQLite has no boolean type, so persisted is stored as 1 or 0.
        stmt.bindLong(4, value.getPersisted() ? 1 : 0);
        // userId may be null, and bindString does not take null, so it goes through bindNullable.
        bindNullable(stmt, 5, value.getUserId());
      }
    };
    this.__insertionAdapterOfTextResponse = new EntityInsertionAdapter<TextResponse>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `TextResponse` (`id`,`message`,`userId`,`createdAt`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TextResponse value) {
        // Positions follow this insert's own column order, where userId is third, not
        // UserRequest's order.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getMessage());
        bindNullable(stmt, 3, value.getUserId());
        stmt.bindLong(4, value.getCreatedAt());
      }
    };
    // Each statement has one ? parameter, which the matching method binds at position 1.
    this.__preparedStmtOfMarkPersisted = statement(__db, "UPDATE UserRequest SET persisted = 1 WHERE id = ?");
    this.__preparedStmtOfDeleteRequests = statement(__db, "DELETE FROM UserRequest WHERE userId = ?");
    this.__preparedStmtOfDeleteResponses = statement(__db, "DELETE FROM TextResponse WHERE userId = ?");
  }

  /**
   * The captured sql makes each instance return the same text every time it is compiled.
   */
  private static SharedSQLiteStatement statement(RoomDatabase db, final String sql) {
    return new SharedSQLiteStatement(db) {
      @Override
      protected String createQuery() {
        return sql;
      }
    };
  }

  /**
   * Every nullable string parameter, in inserts, deletes and reads alike, is bound through here.
   */
  private static void bindNullable(SupportSQLiteProgram stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public long insertRequest(UserRequest request) {
    // Room's check that this blocking call is not made from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned; ChatbotViewModel copies it into its UserRequest.
      long _result = __insertionAdapterOfUserRequest.insertAndReturnId(request);
      // Without this call, endTransaction rolls the insert back. An exception skips this line, so
      // a failed insert leaves nothing behind.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertResponse(TextResponse response) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfTextResponse.insertAndReturnId(response);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markPersisted(long id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands back the cached statement, or a new one if another call holds it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkPersisted.acquire();
    _stmt.bindLong(1, id);
    execute(__preparedStmtOfMarkPersisted, _stmt);
  }

  @Override
  public void deleteRequests(String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRequests.acquire();
    bindNullable(_stmt, 1, userId);
    execute(__preparedStmtOfDeleteRequests, _stmt);
  }

  @Override
  public void deleteResponses(String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteResponses.acquire();
    bindNullable(_stmt, 1, userId);
    execute(__preparedStmtOfDeleteResponses, _stmt);
  }

  /**
   * Runs an acquired statement in a transaction. The finally releases it even when the update
   * throws, so the next acquire can reuse it.
   */
  private void execute(SharedSQLiteStatement shared, SupportSQLiteStatement _stmt) {
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      shared.release(_stmt);
    }
  }

  @Override
  public List<UserRequest> getRequests(String userId) {
    // Takes a pooled query with room for one argument; the finally releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM UserRequest WHERE userId = ? ORDER BY createdAt", 1);
    bindNullable(_statement, 1, userId);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first; null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter; a missing
      // column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "query");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfPersisted = CursorUtil.getColumnIndexOrThrow(_cursor, "persisted");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      // getCount sizes the list, so zero rows give an empty list, never null.
      final List<UserRequest> _result = new ArrayList<UserRequest>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new UserRequest(
            _cursor.getLong(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfQuery),
            _cursor.getLong(_cursorIndexOfCreatedAt),
            _cursor.getInt(_cursorIndexOfPersisted) != 0,
            _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId)));
      }
      return _result;
    } finally {
      // Closes the cursor first, then returns the query to its pool; both happen even if mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TextResponse> getResponses(String userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TextResponse WHERE userId = ? ORDER BY createdAt", 1);
    bindNullable(_statement, 1, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final List<TextResponse> _result = new ArrayList<TextResponse>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new TextResponse(
            _cursor.getLong(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfMessage),
            _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId),
            _cursor.getLong(_cursorIndexOfCreatedAt)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
