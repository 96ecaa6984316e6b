/*
 * Implements MessageDao on the Room runtime. Two adapters turn a Message into bound INSERT and
 * UPDATE statements through one shared column binder, and each write runs in its own transaction.
 * Every read builds a RoomSQLiteQuery, maps the cursor rows back into Message objects in one
 * private query method, and returns the statement to the pool. The live list re-runs that same
 * statement whenever the invalidation tracker reports a change to the Message table, so it holds
 * the statement until its callable is finalized.
 */
package com.garnodex.servicerequest.data.dao;

import static com.garnodex.servicerequest.data.dao.CaseDaoImpl.bindLong;
import static com.garnodex.servicerequest.data.dao.CaseDaoImpl.bindString;
import static com.garnodex.servicerequest.data.dao.CaseDaoImpl.getLong;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garnodex.servicerequest.domain.entity.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Written the way Room generates a DAO (the build runs no Room processor over it). */
public final class MessageDaoImpl implements MessageDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<Message> __insertionAdapterOfMessage;
  private final EntityDeletionOrUpdateAdapter<Message> __updateAdapterOfMessage;

  public MessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the row's id. A nonzero id is
        // inserted as given, and under OR ABORT a clash with an existing row throws.
        return "INSERT OR ABORT INTO `Message` (`id`,`remoteId`,`caseId`,`content`,`localUpdate`,`serverUpdate`,`isRead`,`syncStatus`,`name`,`avatarUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Message value) {
        bindColumns(stmt, value);
      }
    };
    this.__updateAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `Message` SET `id` = ?,`remoteId` = ?,`caseId` = ?,`content` = ?,`localUpdate` = ?,`serverUpdate` = ?,`isRead` = ?,`syncStatus` = ?,`name` = ?,`avatarUrl` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Message value) {
        bindColumns(stmt, value);
        // Slot 11 is the WHERE id. Slots 1 to 10 come from bindColumns in the order of the SET
        // list.
        stmt.bindLong(11, value.getId());
      }
    };
  }

  /**
   * Binds the ten columns in the order both statements list them, so slot n is the nth column in
   * each. A new column has to be added here, to both queries and to query() together. remoteId,
   * serverUpdate and avatarUrl go through the CaseDaoImpl helpers; the rest go straight to the
   * statement.
   */
  private static void bindColumns(SupportSQLiteStatement stmt, Message value) {
    stmt.bindLong(1, value.getId());
    bindString(stmt, 2, value.getRemoteId());
    stmt.bindLong(3, value.getCaseId());
    stmt.bindString(4, value.getContent());
    stmt.bindLong(5, value.getLocalUpdate());
    bindLong(stmt, 6, value.getServerUpdate());
    // Stored as 1 or 0; query() reads any nonzero value back as true.
    stmt.bindLong(7, value.isRead() ? 1 : 0);
    stmt.bindLong(8, value.getSyncStatus());
    stmt.bindString(9, value.getName());
    bindString(stmt, 10, value.getAvatarUrl());
  }

  @Override
  public long insert(Message value) {
    // Fails fast when called while a suspending transaction is open. Otherwise the write gets its
    // own transaction, committed only if the adapter returns without throwing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row's id, which is the one SQLite assigned when the bound id was 0. An aborted
      // insert throws before setTransactionSuccessful, so endTransaction rolls it back.
      long _result = __insertionAdapterOfMessage.insertAndReturnId(value);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Message value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A Message whose id matches no row changes nothing and raises no error.
      __updateAdapterOfMessage.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Message getMessage(long id) {
    // Takes a pooled query sized for one argument. The release in finally hands it back even when
    // the read throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Message WHERE id = ?", 1);
    _statement.bindLong(1, id);
    try {
      List<Message> _result = query(_statement);
      // Only the first row is returned, and no row gives null.
      return _result.isEmpty() ? null : _result.get(0);
    } finally {
      _statement.release();
    }
  }

  @Override
  public Message findByRemoteId(String remoteId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Message WHERE remoteId = ?", 1);
    bindString(_statement, 1, remoteId);
    try {
      List<Message> _result = query(_statement);
      // If several rows share a remoteId, the first one the cursor yields is returned. No match
      // gives null.
      return _result.isEmpty() ? null : _result.get(0);
    } finally {
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Message>> observeMessages(long caseId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Message WHERE caseId = ? ORDER BY localUpdate, id", 1);
    _statement.bindLong(1, caseId);
    // The tracker's LiveData runs call() off the main thread when it becomes active, and again
    // after each write to the Message table. false runs the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Message"}, false, new Callable<List<Message>>() {
      @Override
      public List<Message> call() {
        return query(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Maps every row of the result to a Message. An empty result gives an empty list, never null.
   * Each column index is looked up by name once, and a missing column throws before any row is
   * read.
   */
  private List<Message> query(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory; null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
      final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "caseId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfLocalUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "localUpdate");
      final int _cursorIndexOfServerUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "serverUpdate");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Arguments follow the constructor's order, not the cursor's. serverUpdate is read through
        // the CaseDaoImpl getLong helper; the other columns come straight from the cursor.
        _result.add(new Message(
            _cursor.getLong(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfRemoteId),
            _cursor.getLong(_cursorIndexOfCaseId),
            _cursor.getString(_cursorIndexOfContent),
            _cursor.getLong(_cursorIndexOfLocalUpdate),
            getLong(_cursor, _cursorIndexOfServerUpdate),
            _cursor.getInt(_cursorIndexOfIsRead) != 0,
            _cursor.getInt(_cursorIndexOfSyncStatus),
            _cursor.getString(_cursorIndexOfName),
            _cursor.getString(_cursorIndexOfAvatarUrl)));
      }
      return _result;
    } finally {
      // Closing in finally keeps a failed mapping from leaking the cursor.
      _cursor.close();
    }
  }
}
