/*
 * Stores and reads LockEventEntity rows in the play_record_info table through Room. Writes go
 * through four adapters built once in the constructor, each pairing one SQL statement with a bind
 * routine that copies entity fields into its placeholders. Every write method wraps its adapter
 * call in a single transaction, so a batch commits or rolls back as a whole. Each write exists as
 * a suspending form, which hands a Callable to CoroutinesRoom.execute, and a blocking sync form,
 * which runs on the caller's thread. Reads bind their arguments into a pooled RoomSQLiteQuery, run
 * it through CoroutinesRoom.execute, map each cursor row back to a LockEventEntity by column name,
 * and then close the cursor and release the query.
 */
package app.lock.event.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.lock.event.data.entity.LockEventEntity;

/**
 * Implements PlayRecordDao; its only state is the database and the four adapters, all assigned
 * once in the constructor and never reassigned.
 */
public final class PlayRecordDaoImpl implements PlayRecordDao {
  /**
   * Database that every adapter, transaction and query in this class runs against.
   */
  public final RoomDatabase database;

  /**
   * Used only by insertItem; on a conflict with an existing row, SQLite's OR REPLACE removes the
   * old row and writes the new one instead of failing.
   */
  public final EntityInsertionAdapter<LockEventEntity> insertOrReplaceAdapter;

  /**
   * Used by every insert method except insertItem; OR ABORT makes a constraint conflict throw,
   * which leaves the surrounding transaction unmarked so it rolls back.
   */
  public final EntityInsertionAdapter<LockEventEntity> insertAdapter;

  /**
   * Deletes rows matched by _id alone, so the other fields of the passed entity have no effect.
   */
  public final EntityDeletionOrUpdateAdapter<LockEventEntity> deleteAdapter;

  /**
   * Rewrites all five columns of the row whose _id equals the entity's id; a missing row is no
   * error, and the statement just changes nothing.
   */
  public final EntityDeletionOrUpdateAdapter<LockEventEntity> updateAdapter;

  public PlayRecordDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertOrReplaceAdapter = new EntityInsertionAdapter<LockEventEntity>(database) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity with id 0 is inserted without an
        // explicit key and the database assigns one; any nonzero id is written as given, and under
        // OR REPLACE an existing row with that id is replaced.
        return "INSERT OR REPLACE INTO `play_record_info` (`_id`,`gid`,`packageName`,`beginPlayTime`,`playTime`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LockEventEntity entity) {
        // Placeholder indexes follow the query's column list: 1 _id, 2 gid, 3 packageName, 4
        // beginPlayTime, 5 playTime; reordering one side without the other writes values into the
        // wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getGid());
        // packageName is the only field that can be null, so it gets bindNull; the long fields
        // bind directly.
        if (entity.getPackageName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPackageName());
        }
        statement.bindLong(4, entity.getBeginPlayTime());
        statement.bindLong(5, entity.getPlayTime());
      }
    };
    this.insertAdapter = new EntityInsertionAdapter<LockEventEntity>(database) {
      @Override
      public String createQuery() {
        // Same statement as the replace adapter, except that a conflict aborts instead of
        // replacing.
        return "INSERT OR ABORT INTO `play_record_info` (`_id`,`gid`,`packageName`,`beginPlayTime`,`playTime`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LockEventEntity entity) {
        // Binds in the same order as the replace adapter, so an id of 0 again becomes NULL through
        // nullif.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getGid());
        if (entity.getPackageName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPackageName());
        }
        statement.bindLong(4, entity.getBeginPlayTime());
        statement.bindLong(5, entity.getPlayTime());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<LockEventEntity>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `play_record_info` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LockEventEntity entity) {
        // The only placeholder is the WHERE clause's _id.
        statement.bindLong(1, entity.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<LockEventEntity>(database) {
      @Override
      public String createQuery() {
        // The id appears twice: SET _id = ? rewrites it to the same value and WHERE _id = ?
        // selects the row, so an update never moves a row to a different key.
        return "UPDATE OR ABORT `play_record_info` SET `_id` = ?,`gid` = ?,`packageName` = ?,`beginPlayTime` = ?,`playTime` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LockEventEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getGid());
        if (entity.getPackageName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPackageName());
        }
        statement.bindLong(4, entity.getBeginPlayTime());
        statement.bindLong(5, entity.getPlayTime());
        // Index 6 fills the WHERE placeholder with the same id bound at index 1.
        statement.bindLong(6, entity.getId());
      }
    };
  }

  /**
   * Suspending batch delete. The Object return is the compiled form of a Kotlin suspend function,
   * carrying either Unit or the coroutine-suspended marker. Passing true asks
   * CoroutinesRoom.execute to treat the callable as a write transaction.
   */
  @Override
  public Object deleteItems(final List<? extends LockEventEntity> items,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful must come after the last write and before endTransaction;
        // otherwise endTransaction rolls every change back.
        database.beginTransaction();
        try {
          // handleMultiple runs the delete once per item inside this one transaction, and its
          // returned row count is discarded. An empty list runs nothing and commits an empty
          // transaction.
          deleteAdapter.handleMultiple(items);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on success and on exception; after an exception the transaction was never marked
          // successful, so every row change in this batch is undone and the exception reaches the
          // caller's coroutine.
          database.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Suspending batch insert using OR ABORT: if the second of three items conflicts, the exception
   * also rolls back the first, and none is stored.
   */
  @Override
  public Object insertItems(final List<? extends LockEventEntity> items,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // insert runs the compiled insert once per entity, reusing the same statement.
          insertAdapter.insert(items);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Blocking counterpart of deleteItems: it runs on the calling thread and returns only after the
   * transaction ends.
   */
  @Override
  public void syncDeleteItems(final List<? extends LockEventEntity> items) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    // Same begin, mark-successful, end sequence as the suspending forms, so the list is deleted
    // entirely or not at all.
    database.beginTransaction();
    try {
      deleteAdapter.handleMultiple(items);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Blocking batch insert with OR ABORT; one conflicting entity throws and undoes the inserts
   * already made in this call.
   */
  @Override
  public void syncInsertItems(final List<? extends LockEventEntity> items) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(items);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Blocking batch update; each entity updates at most one row, selected by its id.
   */
  @Override
  public void syncUpdateItems(final List<? extends LockEventEntity> items) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handleMultiple(items);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Suspending batch update; entities whose id matches no row are skipped without error, while a
   * constraint failure on any entity aborts the whole batch.
   */
  @Override
  public Object updateItems(final List<? extends LockEventEntity> items,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          updateAdapter.handleMultiple(items);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Suspending single-row update through the same adapter as the batch forms.
   */
  @Override
  public Object updateItem(final LockEventEntity item, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          updateAdapter.handle(item);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * The only write that uses insertOrReplaceAdapter: an entity whose nonzero id already exists
   * replaces that row here, whereas syncInsertItem given the same entity would throw.
   */
  @Override
  public Object insertItem(final LockEventEntity item, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertOrReplaceAdapter.insert(item);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Deletes the one row whose _id equals the item's id; if there is no such row, nothing changes.
   */
  @Override
  public Object deleteItem(final LockEventEntity item, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          deleteAdapter.handle(item);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * The array overloads behave like their List counterparts, since handleMultiple and insert also
   * accept arrays.
   */
  @Override
  public Object updateItems(final LockEventEntity[] items,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          updateAdapter.handleMultiple(items);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertItems(final LockEventEntity[] items,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertAdapter.insert(items);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteItems(final LockEventEntity[] items,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          deleteAdapter.handleMultiple(items);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Blocking single update inside its own transaction.
   */
  @Override
  public void syncUpdateItem(final LockEventEntity item) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handle(item);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Blocking single insert with OR ABORT, unlike the suspending insertItem, which replaces on
   * conflict.
   */
  @Override
  public void syncInsertItem(final LockEventEntity item) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(item);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Blocking single delete by id.
   */
  @Override
  public void syncDeleteItem(final LockEventEntity item) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deleteAdapter.handle(item);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * The varargs overloads accept zero or more entities; with none, the transaction opens and
   * commits without changes.
   */
  @Override
  public void syncUpdateItems(final LockEventEntity... items) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handleMultiple(items);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void syncInsertItems(final LockEventEntity... items) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(items);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void syncDeleteItems(final LockEventEntity... items) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deleteAdapter.handleMultiple(items);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns every row whose packageName equals the argument, in whatever order SQLite yields them,
   * since the query has no ORDER BY.
   */
  @Override
  public Object findByPackageName(final String packageName,
      Continuation<? super List<LockEventEntity>> $completion) {
    final String _sql = "SELECT * FROM play_record_info WHERE packageName = ?";
    // acquire takes a query from Room's shared pool sized for one argument. It is bound here on
    // the caller's thread and must be released after use, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds SQL NULL, and packageName = NULL is never true, so a null argument returns
    // an empty list rather than the rows with a null name.
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    // false marks this as a read, so no transaction is opened around the query.
    return CoroutinesRoom.execute(database, false, new Callable<List<LockEventEntity>>() {
      @Override
      public List<LockEventEntity> call() throws Exception {
        // The two trailing arguments ask for no cursor copy and no cancellation signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Indexes are looked up by column name once per query rather than assumed from SELECT *,
          // and the lookup throws if the result lacks a column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfBeginPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "beginPlayTime");
          final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playTime");
          // getCount sizes the list up front; an empty result yields an empty, non-null list.
          final List<LockEventEntity> _result = new ArrayList<LockEventEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LockEventEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpGid;
            _tmpGid = _cursor.getLong(_cursorIndexOfGid);
            final String _tmpPackageName;
            // packageName keeps a stored NULL as a Java null; the other four columns are read as
            // plain longs.
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final long _tmpBeginPlayTime;
            _tmpBeginPlayTime = _cursor.getLong(_cursorIndexOfBeginPlayTime);
            final long _tmpPlayTime;
            _tmpPlayTime = _cursor.getLong(_cursorIndexOfPlayTime);
            // The constructor argument order matches the column order: id, gid, packageName,
            // beginPlayTime, playTime.
            _item = new LockEventEntity(_tmpId,_tmpGid,_tmpPackageName,_tmpBeginPlayTime,_tmpPlayTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the query goes back to the pool, and both steps run even
          // if mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Looks up a row with this exact package and start time; the same null-name rule as
   * findByPackageName applies.
   */
  @Override
  public Object findByPackageAndBeginTime(final String packageName, final long beginPlayTime,
      Continuation<? super LockEventEntity> $completion) {
    final String _sql = "SELECT * FROM play_record_info WHERE packageName = ? AND beginPlayTime = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, beginPlayTime);
    return CoroutinesRoom.execute(database, false, new Callable<LockEventEntity>() {
      @Override
      public LockEventEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfBeginPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "beginPlayTime");
          final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playTime");
          final LockEventEntity _result;
          // moveToFirst reads only the first row. If several rows share the package and start
          // time, the one returned depends on SQLite's scan order; with no rows the result is
          // null.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpGid;
            _tmpGid = _cursor.getLong(_cursorIndexOfGid);
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final long _tmpBeginPlayTime;
            _tmpBeginPlayTime = _cursor.getLong(_cursorIndexOfBeginPlayTime);
            final long _tmpPlayTime;
            _tmpPlayTime = _cursor.getLong(_cursorIndexOfPlayTime);
            _result = new LockEventEntity(_tmpId,_tmpGid,_tmpPackageName,_tmpBeginPlayTime,_tmpPlayTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Both bounds are inclusive: with beginTime 1000 and endTime 2000, rows starting at 1000, 1500
   * and 2000 match and one at 2001 does not; if beginTime exceeds endTime, the list is empty.
   */
  @Override
  public Object findByPackageInTimeRange(final String packageName, final long beginTime,
      final long endTime, Continuation<? super List<LockEventEntity>> $completion) {
    final String _sql = "SELECT * FROM play_record_info WHERE packageName = ? AND beginPlayTime >= ? AND beginPlayTime <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, beginTime);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTime);
    return CoroutinesRoom.execute(database, false, new Callable<List<LockEventEntity>>() {
      @Override
      public List<LockEventEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfBeginPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "beginPlayTime");
          final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playTime");
          final List<LockEventEntity> _result = new ArrayList<LockEventEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LockEventEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpGid;
            _tmpGid = _cursor.getLong(_cursorIndexOfGid);
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final long _tmpBeginPlayTime;
            _tmpBeginPlayTime = _cursor.getLong(_cursorIndexOfBeginPlayTime);
            final long _tmpPlayTime;
            _tmpPlayTime = _cursor.getLong(_cursorIndexOfPlayTime);
            _item = new LockEventEntity(_tmpId,_tmpGid,_tmpPackageName,_tmpBeginPlayTime,_tmpPlayTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Same inclusive range as findByPackageInTimeRange, but across all packages, including rows
   * whose packageName is NULL.
   */
  @Override
  public Object findByTimeRange(final long beginTime, final long endTime,
      Continuation<? super List<LockEventEntity>> $completion) {
    final String _sql = "SELECT * FROM play_record_info WHERE beginPlayTime >= ? AND beginPlayTime <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, beginTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    return CoroutinesRoom.execute(database, false, new Callable<List<LockEventEntity>>() {
      @Override
      public List<LockEventEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfBeginPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "beginPlayTime");
          final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playTime");
          final List<LockEventEntity> _result = new ArrayList<LockEventEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LockEventEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpGid;
            _tmpGid = _cursor.getLong(_cursorIndexOfGid);
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final long _tmpBeginPlayTime;
            _tmpBeginPlayTime = _cursor.getLong(_cursorIndexOfBeginPlayTime);
            final long _tmpPlayTime;
            _tmpPlayTime = _cursor.getLong(_cursorIndexOfPlayTime);
            _item = new LockEventEntity(_tmpId,_tmpGid,_tmpPackageName,_tmpBeginPlayTime,_tmpPlayTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Takes rows with beginPlayTime at or after beginTime, groups them by packageName and sums
   * playTime into totalTime. It keeps groups whose total reaches minTotalMinutes * 60 * 1000, then
   * returns the group row with the greatest beginPlayTime. For minTotalMinutes 30 the threshold is
   * 1,800,000.
   */
  @Override
  public Object findTopByTotalTime(final int minTotalMinutes, final long beginTime,
      Continuation<? super LockEventEntity> $completion) {
    // In a grouped SQLite query, the bare columns from SELECT * take their values from one row of
    // the group. The returned entity's playTime is therefore that row's value, not the group
    // total, and the ordering uses that row's beginPlayTime.
    final String _sql = "SELECT * , sum(playTime) as totalTime FROM play_record_info WHERE beginPlayTime >=? group by packageName having totalTime>=? * 60 * 1000  ORDER BY beginPlayTime DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, beginTime);
    _argIndex = 2;
    // The int minute count is widened to a long for binding. The multiplication happens in
    // SQLite's 64-bit integers, so it cannot overflow for any int value.
    _statement.bindLong(_argIndex, minTotalMinutes);
    return CoroutinesRoom.execute(database, false, new Callable<LockEventEntity>() {
      @Override
      public LockEventEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Only the five entity columns are mapped; the extra totalTime column is never read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfBeginPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "beginPlayTime");
          final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playTime");
          final LockEventEntity _result;
          // LIMIT 1 means at most one row comes back; if no group meets the threshold, the result
          // is null.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpGid;
            _tmpGid = _cursor.getLong(_cursorIndexOfGid);
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final long _tmpBeginPlayTime;
            _tmpBeginPlayTime = _cursor.getLong(_cursorIndexOfBeginPlayTime);
            final long _tmpPlayTime;
            _tmpPlayTime = _cursor.getLong(_cursorIndexOfPlayTime);
            _result = new LockEventEntity(_tmpId,_tmpGid,_tmpPackageName,_tmpBeginPlayTime,_tmpPlayTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
