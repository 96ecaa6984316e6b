/*
 * Implements CaseDao on Room's lower-level classes. Writes use statements prepared once in the
 * constructor, each call in its own transaction. Reads acquire a pooled RoomSQLiteQuery and all go
 * through query, which maps cursor rows to Case objects, with first taking the single-row result.
 * bindColumns fills the nine columns in one order for both insert and update. The observe methods
 * hand their query to the invalidation tracker.
 */
package com.garnodex.servicerequest.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garnodex.servicerequest.domain.entity.Case;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Written the way Room generates a DAO (the build runs no Room processor over it). */
public final class CaseDaoImpl implements CaseDao {
  /**
   * The tables the LiveData queries watch; any write to Cases makes them run again.
   */
  private static final String[] TABLES = {"Cases"};
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<Case> __insertionAdapterOfCase;
  private final EntityDeletionOrUpdateAdapter<Case> __updateAdapterOfCase;
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public CaseDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCase = new EntityInsertionAdapter<Case>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0, as Synchronizer.store gives a new case, into NULL, so
        // SQLite assigns the rowid that insertAndReturnId returns. OR ABORT makes a constraint
        // conflict fail the statement with an exception.
        return "INSERT OR ABORT INTO `Cases` (`id`,`serviceRequestId`,`caseNumber`,`areaOfPractice`,`areaOfPracticeCode`,`localUpdate`,`serverUpdate`,`syncStatus`,`dateClosed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Case value) {
        bindColumns(stmt, value);
      }
    };
    this.__updateAdapterOfCase = new EntityDeletionOrUpdateAdapter<Case>(__db) {
      @Override
      protected String createQuery() {
        // Parameters 1 to 9 are the columns as bindColumns fills them, and 10 is the id of the row
        // to change, so the id is written back unchanged. An id with no row updates nothing.
        return "UPDATE OR ABORT `Cases` SET `id` = ?,`serviceRequestId` = ?,`caseNumber` = ?,`areaOfPractice` = ?,`areaOfPracticeCode` = ?,`localUpdate` = ?,`serverUpdate` = ?,`syncStatus` = ?,`dateClosed` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Case value) {
        bindColumns(stmt, value);
        stmt.bindLong(10, value.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM Cases WHERE id = ?";
      }
    };
  }

  /**
   * The indexes follow the column order of both statements above, so moving a column there means
   * moving it here. areaOfPractice and the primitive getters are bound without a null check.
   */
  private static void bindColumns(SupportSQLiteStatement stmt, Case value) {
    stmt.bindLong(1, value.getId());
    bindString(stmt, 2, value.getServiceRequestId());
    bindString(stmt, 3, value.getCaseNumber());
    stmt.bindString(4, value.getAreaOfPractice());
    bindString(stmt, 5, value.getAreaOfPracticeCode());
    stmt.bindLong(6, value.getLocalUpdate());
    bindLong(stmt, 7, value.getServerUpdate());
    stmt.bindLong(8, value.getSyncStatus());
    bindLong(stmt, 9, value.getDateClosed());
  }

  /**
   * Binds SQL NULL for a null value instead of handing null to bindString.
   */
  static void bindString(SupportSQLiteProgram stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  static void bindLong(SupportSQLiteProgram stmt, int index, Long value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  /**
   * Checks isNull first, because Cursor.getLong cannot return null for a NULL column.
   */
  static Long getLong(Cursor cursor, int index) {
    return cursor.isNull(index) ? null : cursor.getLong(index);
  }

  @Override
  public long insert(Case value) {
    __db.assertNotSuspendingTransaction();
    // Inside Synchronizer's runInTransaction, this transaction nests in that one, so a later
    // failure there rolls this insert back too.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCase.insertAndReturnId(value);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Case value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCase.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Case getCase(long id) {
    // The query comes from a shared pool and goes back in finally, even when the read throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Cases WHERE id = ?", 1);
    _statement.bindLong(1, id);
    try {
      return first(query(_statement));
    } finally {
      _statement.release();
    }
  }

  @Override
  public Case findByServiceRequestId(String serviceRequestId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Cases WHERE serviceRequestId = ?", 1);
    bindString(_statement, 1, serviceRequestId);
    try {
      return first(query(_statement));
    } finally {
      _statement.release();
    }
  }

  @Override
  public LiveData<Case> observeCase(long id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Cases WHERE id = ?", 1);
    _statement.bindLong(1, id);
    // false means the query is not run inside a transaction. The statement lives as long as the
    // Callable, which re-runs it on every change, so it is released only in finalize.
    return __db.getInvalidationTracker().createLiveData(TABLES, false, new Callable<Case>() {
      @Override
      public Case call() {
        return first(query(_statement));
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Case>> observeCases(boolean closed) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Cases WHERE (dateClosed IS NOT NULL) = ? ORDER BY localUpdate DESC", 1);
    // SQLite has no boolean type, so closed becomes 1 or 0 to compare with the 0 or 1 that
    // dateClosed IS NOT NULL yields; true matches the closed cases.
    _statement.bindLong(1, closed ? 1 : 0);
    return __db.getInvalidationTracker().createLiveData(TABLES, false, new Callable<List<Case>>() {
      @Override
      public List<Case> call() {
        return query(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void delete(long id) {
    __db.assertNotSuspendingTransaction();
    // The prepared statement is shared: acquire hands it out, and release in finally returns it
    // after the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  private static Case first(List<Case> cases) {
    return cases.isEmpty() ? null : cases.get(0);
  }

  private List<Case> query(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, before the loop, so the column order of SELECT * does
      // not matter. A missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServiceRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceRequestId");
      final int _cursorIndexOfCaseNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "caseNumber");
      final int _cursorIndexOfAreaOfPractice = CursorUtil.getColumnIndexOrThrow(_cursor, "areaOfPractice");
      final int _cursorIndexOfAreaOfPracticeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "areaOfPracticeCode");
      final int _cursorIndexOfLocalUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "localUpdate");
      final int _cursorIndexOfServerUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "serverUpdate");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
      final int _cursorIndexOfDateClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "dateClosed");
      final List<Case> _result = new ArrayList<Case>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // serverUpdate and dateClosed can be NULL, so they are read through getLong to keep null.
        _result.add(new Case(
            _cursor.getLong(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfServiceRequestId),
            _cursor.getString(_cursorIndexOfCaseNumber),
            _cursor.getString(_cursorIndexOfAreaOfPractice),
            _cursor.getString(_cursorIndexOfAreaOfPracticeCode),
            _cursor.getLong(_cursorIndexOfLocalUpdate),
            getLong(_cursor, _cursorIndexOfServerUpdate),
            _cursor.getInt(_cursorIndexOfSyncStatus),
            getLong(_cursor, _cursorIndexOfDateClosed)));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
