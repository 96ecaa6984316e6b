/*
 * Implements AccountDao over the RoomDatabase it is given. An insertion adapter binds each Plan to
 * an INSERT OR REPLACE, a shared statement runs the delete, and getPlans turns the ordered query
 * into LiveData through the database's invalidation tracker. Each write opens its own transaction,
 * which nests inside replaceAll's transaction so that the delete and insert commit together.
 */
package com.garnodex.account.data.adapter.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garnodex.account.data.model.Plan;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Written the way Room generates a DAO (the build runs no Room processor over it). */
public final class AccountDao_Impl implements AccountDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<Plan> __insertionAdapterOfPlan;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlan = new EntityInsertionAdapter<Plan>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE means a plan whose membershipId is already stored overwrites that row instead
        // of failing. Inserting the same list twice still leaves one row per membership.
        return "INSERT OR REPLACE INTO `plans` (`membershipId`,`title`,`supplements`,`number`,`since`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Plan value) {
        stmt.bindString(1, value.getMembershipId());
        stmt.bindString(2, value.getTitle());
        stmt.bindString(3, value.getSupplements());
        // A null number is stored as SQL NULL, which getPlans reads back as null.
        if (value.getNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNumber());
        }
        stmt.bindString(5, value.getSince());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM plans";
      }
    };
  }

  @Override
  public void insertAll(List<Plan> plans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlan.insert(plans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceAll(List<Plan> plans) {
    __db.beginTransaction();
    try {
      // Runs the interface's default body, whose deleteAll and insertAll each begin a transaction
      // nested in this one. If either throws, endTransaction runs without setTransactionSuccessful
      // and both are rolled back.
      AccountDao.super.replaceAll(plans);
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
  public LiveData<List<Plan>> getPlans() {
    // The query has no placeholders, hence 0 arguments. The statement is not released after one
    // read because the callable reruns it on every invalidation.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM plans ORDER BY since", 0);
    // Watching "plans" means any committed write to that table, replaceAll included, reruns the
    // callable and emits a fresh list. false runs those reads outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"plans"}, false, new Callable<List<Plan>>() {
      @Override
      public List<Plan> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "membershipId");
          final int _title = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _supplements = CursorUtil.getColumnIndexOrThrow(_cursor, "supplements");
          final int _number = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _since = CursorUtil.getColumnIndexOrThrow(_cursor, "since");
          // Column indices are found by name on each run, so the table's column order need not
          // match the Plan constructor. An empty table gives an empty list, never null.
          final List<Plan> _result = new ArrayList<Plan>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(new Plan(_cursor.getString(_id), _cursor.getString(_title), _cursor.getString(_supplements),
                _cursor.isNull(_number) ? null : _cursor.getString(_number), _cursor.getString(_since)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement goes back only when the callable is collected, since the LiveData may
      // rerun it at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
