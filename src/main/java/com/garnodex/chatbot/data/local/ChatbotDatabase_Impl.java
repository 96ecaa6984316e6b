package com.garnodex.chatbot.data.local;

import androidx.room.h_2;
import androidx.room.m_2;
import androidx.room.v.f_2;

import com.garnodex.chatbot.data.local.dao.ChatDao;
import com.garnodex.chatbot.data.local.dao.ChatDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ChatbotDatabase_Impl extends ChatbotDatabase {
  /**
   * volatile is required for the double-checked locking in getChatDao. Without it, another thread
   * could see a reference to a ChatDaoImpl that is not fully constructed.
   */
  private volatile ChatDao _chatDao;

  @Override
  protected c.q.a.c_2 g(androidx.room.a config) {
    final m_2 _openCallback = new m_2(config, new m_2.a(1) {
      @Override
      public void a(c.q.a.b_2 _db) {
        // The column names, types and NOT NULL flags here must agree with the expected columns
        // built in g(); any difference fails that check.
        _db.q("CREATE TABLE IF NOT EXISTS `UserRequest` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `query` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `persisted` INTEGER NOT NULL, `userId` TEXT)");
        _db.q("CREATE TABLE IF NOT EXISTS `TextResponse` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message` TEXT NOT NULL, `userId` TEXT, `createdAt` INTEGER NOT NULL)");
        _db.q("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This literal is the same string as the first string argument passed to m_2 below.
        // Changing one without the other breaks their agreement.
        _db.q("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '558244738e4019da16576c835bd28657')");
      }

      @Override
      public void b(c.q.a.b_2 _db) {
        // Both tables are dropped first, and each entry in h gets b() only afterwards.
        _db.q("DROP TABLE IF EXISTS `UserRequest`");
        _db.q("DROP TABLE IF EXISTS `TextResponse`");
        if (ChatbotDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = ChatbotDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ChatbotDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(c.q.a.b_2 _db) {
        if (ChatbotDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = ChatbotDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ChatbotDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(c.q.a.b_2 _db) {
        // The order is fixed: store _db in a_4, call p, then call c() on each entry in h.
        ChatbotDatabase_Impl.this.a_4 = _db;
        ChatbotDatabase_Impl.this.p(_db);
        if (ChatbotDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = ChatbotDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ChatbotDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(c.q.a.b_2 _db) {
      }

      @Override
      public void f(c.q.a.b_2 _db) {
        androidx.room.v.c_2.a(_db);
      }

      @Override
      protected m_2.b_2 g(c.q.a.b_2 _db) {
        final HashMap<String, f_2.a> _columnsUserRequest = new HashMap<String, f_2.a>(5);
        // In these entries, id alone has 1 as the fourth argument and is also the only PRIMARY KEY
        // column. userId alone has false as the third argument, just as it alone lacks NOT NULL in
        // the CREATE statement.
        _columnsUserRequest.put("id", new f_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsUserRequest.put("query", new f_2.a("query", "TEXT", true, 0, null, 1));
        _columnsUserRequest.put("createdAt", new f_2.a("createdAt", "INTEGER", true, 0, null, 1));
        _columnsUserRequest.put("persisted", new f_2.a("persisted", "INTEGER", true, 0, null, 1));
        _columnsUserRequest.put("userId", new f_2.a("userId", "TEXT", false, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysUserRequest = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesUserRequest = new HashSet<f_2.d_2>(0);
        final f_2 _infoUserRequest = new f_2("UserRequest", _columnsUserRequest, _foreignKeysUserRequest, _indicesUserRequest);
        final f_2 _existingUserRequest = f_2.a(_db, "UserRequest");
        // Returning at the first mismatch means a TextResponse difference is reported only when
        // UserRequest matches.
        if (! _infoUserRequest.equals(_existingUserRequest)) {
          return new m_2.b_2(false, "UserRequest(com.garnodex.chatbot.domain.entity.UserRequest).\n"
                  + " Expected:\n" + _infoUserRequest + "\n"
                  + " Found:\n" + _existingUserRequest);
        }
        final HashMap<String, f_2.a> _columnsTextResponse = new HashMap<String, f_2.a>(4);
        _columnsTextResponse.put("id", new f_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsTextResponse.put("message", new f_2.a("message", "TEXT", true, 0, null, 1));
        _columnsTextResponse.put("userId", new f_2.a("userId", "TEXT", false, 0, null, 1));
        _columnsTextResponse.put("createdAt", new f_2.a("createdAt", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysTextResponse = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesTextResponse = new HashSet<f_2.d_2>(0);
        final f_2 _infoTextResponse = new f_2("TextResponse", _columnsTextResponse, _foreignKeysTextResponse, _indicesTextResponse);
        final f_2 _existingTextResponse = f_2.a(_db, "TextResponse");
        if (! _infoTextResponse.equals(_existingTextResponse)) {
          return new m_2.b_2(false, "TextResponse(com.garnodex.chatbot.domain.entity.TextResponse).\n"
                  + " Expected:\n" + _infoTextResponse + "\n"
                  + " Found:\n" + _existingTextResponse);
        }
        // Reaching this line means both tables equalled what f_2.a returned for them.
        return new m_2.b_2(true, null);
      }
    }, "558244738e4019da16576c835bd28657", "7f6be285249dbd57e97f15e65a455cba");
    final c.q.a.c_2.b_2.a _sqliteConfigBuilder = c.q.a.c_2.b_2.a(config.b);
    _sqliteConfigBuilder.c(config.c);
    _sqliteConfigBuilder.b(_openCallback);
    final c.q.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    final c.q.a.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected h_2 f() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new h_2(this, _shadowTablesMap, _viewTables, "UserRequest","TextResponse");
  }

  @Override
  public void d() {
    // The DELETEs run between c() and v(). Because h() is in finally, it runs even when a DELETE
    // throws, and the checkpoint and possible VACUUM follow it on both paths.
    super.a();
    final c.q.a.b_2 _db = super.k().b();
    try {
      super.c();
      _db.q("DELETE FROM `UserRequest`");
      _db.q("DELETE FROM `TextResponse`");
      super.v();
    } finally {
      super.h();
      // The result of k0 is closed at once; only the statement's effect is used.
      _db.k0("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM runs only when _db.N() is false.
      if (!_db.N()) {
        _db.q("VACUUM");
      }
    }
  }

  @Override
  public ChatDao getChatDao() {
    // The unsynchronized read avoids locking once the DAO exists. The second check under the lock
    // stops two threads from each creating a ChatDaoImpl.
    if (_chatDao != null) {
      return _chatDao;
    } else {
      synchronized(this) {
        if(_chatDao == null) {
          _chatDao = new ChatDaoImpl(this);
        }
        return _chatDao;
      }
    }
  }
}
