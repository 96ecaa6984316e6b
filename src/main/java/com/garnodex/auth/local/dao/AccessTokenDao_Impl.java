/*
 * Implements AccessTokenDao over a RoomDatabase with hand-bound SQL: writes run in a transaction,
 * the single-row read maps cursor columns into an AccessToken, and both the insert adapter and the
 * delete statement are built once in the constructor and reused across calls.
 */
package com.garnodex.auth.local.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garnodex.auth.domain.entity.AccessToken;

/** Written the way Room generates a DAO (the build runs no Room processor over it). */
public final class AccessTokenDao_Impl implements AccessTokenDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<AccessToken> __insertionAdapterOfAccessToken;
  /**
   * One compiled DELETE shared across calls; every acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AccessTokenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccessToken = new EntityInsertionAdapter<AccessToken>(__db) {
      @Override
      protected String createQuery() {
        // The six placeholders are bound by position in bind below, so the column order here and
        // there must stay the same.
        return "INSERT OR REPLACE INTO `AccessToken` (`subjectId`,`accessToken`,`refreshToken`,`token_type`,`expiresIn`,`expiresAt`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, AccessToken value) {
        stmt.bindString(1, value.getSubjectId());
        stmt.bindString(2, value.getAccessToken());
        stmt.bindString(3, value.getRefreshToken());
        stmt.bindString(4, value.getToken_type());
        stmt.bindLong(5, value.getExpiresIn());
        stmt.bindLong(6, value.getExpiresAt());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM AccessToken";
      }
    };
  }

  @Override
  public void insert(AccessToken token) {
    // Throws if the database is in a suspending transaction, since this blocking call cannot take
    // part in it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccessToken.insert(token);
      __db.setTransactionSuccessful();
    } finally {
      // Without setTransactionSuccessful, as when insert throws, endTransaction rolls the write
      // back.
      __db.endTransaction();
    }
  }

  @Override
  public AccessToken getToken() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AccessToken LIMIT 1", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty table gives null rather than an exception.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      // Columns are found by name, so a missing column throws; each getter reads the single row at
      // the cursor.
      return new AccessToken(
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "subjectId")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "token_type")),
          _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "expiresIn")),
          _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "expiresAt")));
    } finally {
      // Runs on both return paths, closing the cursor and returning the query object to Room's
      // pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, so the next deleteAll can reuse the compiled
      // statement.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
