/*
 * Implements AgreementDao over the given RoomDatabase, mapping AgreementModel to and from its
 * table by hand. Writes bind each field in the INSERT's column order, with booleans as 0 or 1 and
 * dates as epoch milliseconds. getNextPending reads one row back with the reverse conversions.
 * insertAll and deleteAll each run in their own transaction, which joins an outer one such as
 * AgreementsRepository.refresh's.
 */
package com.garnodex.agreements.data.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garnodex.agreements.data.room.entity.AgreementModel;

import java.util.Date;
import java.util.List;

/** Written the way Room generates a DAO (the build runs no Room processor over it). */
public final class AgreementDao_Impl implements AgreementDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<AgreementModel> __insertionAdapterOfAgreementModel;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AgreementDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAgreementModel = new EntityInsertionAdapter<AgreementModel>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE overwrites the existing row on a key conflict instead of failing. The ten
        // placeholders match bind indices 1 to 10 below.
        return "INSERT OR REPLACE INTO `AgreementModel` (`slug`,`title`,`description`,`body`,`isRequired`,`isAccepted`,`versionId`,`respondedVersionId`,`lastUpdated`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, AgreementModel value) {
        stmt.bindString(1, value.getSlug());
        stmt.bindString(2, value.getTitle());
        stmt.bindString(3, value.getDescription());
        // body and respondedVersionId are the nullable text columns: a null is bound as SQL NULL
        // and read back as null.
        if (value.getBody() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBody());
        }
        // Booleans are stored as integers, which is what getNextPending's isRequired = 1 and
        // isAccepted = 0 compare against.
        stmt.bindLong(5, value.isRequired() ? 1 : 0);
        stmt.bindLong(6, value.isAccepted() ? 1 : 0);
        stmt.bindString(7, value.getVersionId());
        if (value.getRespondedVersionId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRespondedVersionId());
        }
        // Both dates go through bindDate, so a missing date stays NULL.
        bindDate(stmt, 9, value.getLastUpdated());
        bindDate(stmt, 10, value.getCreatedAt());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM AgreementModel";
      }
    };
  }

  /**
   * A Date 1000 ms after the epoch is stored as 1000, and readDate turns 1000 back into the same
   * instant. Date holds nothing finer than milliseconds, so the round trip is exact.
   */
  private static void bindDate(SupportSQLiteStatement stmt, int index, Date date) {
    if (date == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, date.getTime());
    }
  }

  private static Date readDate(Cursor cursor, int index) {
    // isNull is checked first because getLong would read a NULL as 0, which would become the epoch
    // instead of null.
    return cursor.isNull(index) ? null : new Date(cursor.getLong(index));
  }

  @Override
  public void insertAll(List<AgreementModel> agreements) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAgreementModel.insert(agreements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The DELETE is compiled once and shared. release in finally returns the statement even when
    // execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public AgreementModel getNextPending() {
    // An agreement is pending when it is required and is unaccepted, never answered, or answered
    // for a different version. For example, versionId v2 with respondedVersionId v1 and isAccepted
    // 1 still matches. ORDER BY title with LIMIT 1 returns the alphabetically first such
    // agreement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AgreementModel WHERE isRequired = 1 AND (isAccepted = 0 OR respondedVersionId IS NULL OR respondedVersionId != versionId) ORDER BY title LIMIT 1", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // No matching row gives null, which nextPending passes on as nothing pending.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      // Indices are found by name, so the constructor's argument order decides the mapping, not
      // the table's column order. getColumnIndexOrThrow fails at once if a column is missing.
      final int _body = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _responded = CursorUtil.getColumnIndexOrThrow(_cursor, "respondedVersionId");
      return new AgreementModel(
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "slug")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "title")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "description")),
          _cursor.isNull(_body) ? null : _cursor.getString(_body),
          _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isRequired")) != 0,
          _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isAccepted")) != 0,
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "versionId")),
          _cursor.isNull(_responded) ? null : _cursor.getString(_responded),
          readDate(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated")),
          readDate(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt")));
    } finally {
      _cursor.close();
      // Released after the single read, since nothing reruns this query.
      _statement.release();
    }
  }
}
