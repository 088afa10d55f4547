/*
 * Maps AnalyticsChainEntity objects to rows of analytics_chain_info and back, as the Room
 * implementation of AnalyticsChainDao. The constructor builds four statement adapters:
 * insert-or-replace, insert-or-abort, delete by id and full update by id. They share one
 * DataConvert instance for the map column, and every write method wraps a single adapter call in a
 * transaction. Blocking "sync" methods run on the caller's thread after checking that no
 * suspending transaction is active. The suspending variants hand the same work to
 * CoroutinesRoom.execute and return its result object. findLimited and getCount read rows through
 * pooled RoomSQLiteQuery statements that are released after the cursor closes.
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

import app.lock.event.entity.AnalyticsChainEntity;

import com.meta.common.room.DataConvert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class AnalyticsChainDaoImpl implements AnalyticsChainDao {

    /**
     * Database whose transactions every method opens and against which all four adapters are
     * created.
     */
    public final RoomDatabase __db;

    /**
     * Used only by the suspending single-item insertItem; with OR REPLACE, a row whose _id already
     * exists is replaced instead of failing.
     */
    public final EntityInsertionAdapter<AnalyticsChainEntity> __insertOrReplaceAdapterOfAnalyticsChainEntity;

    /**
     * Used by every other insert method; with OR ABORT a conflicting row makes the statement
     * throw, and the surrounding transaction then rolls back.
     */
    public final EntityInsertionAdapter<AnalyticsChainEntity> __insertAdapterOfAnalyticsChainEntity;

    /**
     * Deletes by _id alone, so the other fields of the passed entity play no part.
     */
    public final EntityDeletionOrUpdateAdapter<AnalyticsChainEntity> __deleteAdapterOfAnalyticsChainEntity;

    /**
     * Rewrites all eight columns of the row found by the entity's id.
     */
    public final EntityDeletionOrUpdateAdapter<AnalyticsChainEntity> __updateAdapterOfAnalyticsChainEntity;

    /**
     * Shared by all adapters and findLimited to turn the map field into one text column and back.
     * Writes and reads must use this same converter for a map to round-trip.
     */
    public final DataConvert __dataConvert = new DataConvert();


    public AnalyticsChainDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertOrReplaceAdapterOfAnalyticsChainEntity = new EntityInsertionAdapter<AnalyticsChainEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, AnalyticsChainEntity $value) {
                // Parameter positions 1 to 8 follow the column list in createQuery, so adding or
                // reordering a column means changing both together and keeping the other adapters
                // in step.
                statement.bindLong(1, $value.getId());
                // Nullable text fields bind SQL NULL explicitly instead of passing null to
                // bindString.
                if ($value.getKind() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, $value.getKind());
                }
                if ($value.getDesc() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, $value.getDesc());
                }
                // When the converter yields null for the map, the column stores NULL.
                String _tmp = __dataConvert.mapToString($value.getMap());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp);
                }
                statement.bindLong(5, $value.getTimeStamp());
                statement.bindLong(6, $value.getElapsedRealtime());
                if ($value.getEventId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, $value.getEventId());
                }
                // The flag is stored as 1 or 0, and findLimited reads any nonzero value back as
                // true.
                int _tmp_1 = $value.isRetrySend() ? 1 : 0;
                statement.bindLong(8, _tmp_1);
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL. An entity with id 0 is written with a
                // NULL _id, while id 7 is written as 7 and, under OR REPLACE, overwrites an
                // existing row 7.
                return "INSERT OR REPLACE INTO `analytics_chain_info` (`_id`,`kind`,`desc`,`map`,`timeStamp`,`elapsedRealtime`,`eventId`,`retrySend`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }
        };
        // Binds exactly like the replace adapter above; only the conflict clause in its SQL
        // differs.
        this.__insertAdapterOfAnalyticsChainEntity = new EntityInsertionAdapter<AnalyticsChainEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, AnalyticsChainEntity $value) {
                statement.bindLong(1, $value.getId());
                if ($value.getKind() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, $value.getKind());
                }
                if ($value.getDesc() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, $value.getDesc());
                }
                String _tmp = __dataConvert.mapToString($value.getMap());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp);
                }
                statement.bindLong(5, $value.getTimeStamp());
                statement.bindLong(6, $value.getElapsedRealtime());
                if ($value.getEventId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, $value.getEventId());
                }
                int _tmp_1 = $value.isRetrySend() ? 1 : 0;
                statement.bindLong(8, _tmp_1);
            }

            @Override
            public String createQuery() {
                // Same nullif handling of id 0, but an id that already exists aborts the statement
                // instead of replacing the row.
                return "INSERT OR ABORT INTO `analytics_chain_info` (`_id`,`kind`,`desc`,`map`,`timeStamp`,`elapsedRealtime`,`eventId`,`retrySend`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }
        };
        this.__deleteAdapterOfAnalyticsChainEntity = new EntityDeletionOrUpdateAdapter<AnalyticsChainEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, AnalyticsChainEntity $value) {
                // Only parameter 1 is bound, matching the single placeholder in the WHERE clause.
                statement.bindLong(1, $value.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `analytics_chain_info` WHERE `_id` = ?";
            }
        };
        this.__updateAdapterOfAnalyticsChainEntity = new EntityDeletionOrUpdateAdapter<AnalyticsChainEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, AnalyticsChainEntity $value) {
                statement.bindLong(1, $value.getId());
                if ($value.getKind() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, $value.getKind());
                }
                if ($value.getDesc() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, $value.getDesc());
                }
                String _tmp = __dataConvert.mapToString($value.getMap());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp);
                }
                statement.bindLong(5, $value.getTimeStamp());
                statement.bindLong(6, $value.getElapsedRealtime());
                if ($value.getEventId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, $value.getEventId());
                }
                int _tmp_1 = $value.isRetrySend() ? 1 : 0;
                statement.bindLong(8, _tmp_1);
                // Parameter 9 is the WHERE key. It is the same id as parameter 1, so an update
                // never moves a row to a new key. An entity whose id matches no row changes
                // nothing.
                statement.bindLong(9, $value.getId());
            }

            @Override
            public String createQuery() {
                // With OR ABORT, values that break a constraint make the statement fail, and the
                // caller's transaction rolls back.
                return "UPDATE OR ABORT `analytics_chain_info` SET `_id` = ?,`kind` = ?,`desc` = ?,`map` = ?,`timeStamp` = ?,`elapsedRealtime` = ?,`eventId` = ?,`retrySend` = ? WHERE `_id` = ?";
            }
        };
    }

    @Override
    public List<AnalyticsChainEntity> findLimited(long limit) {
        // There is no ORDER BY, so which rows a given limit returns is left to SQLite. A limit of
        // 0 yields an empty list, and SQLite treats a negative limit as no limit.
        String _sql = "SELECT * FROM analytics_chain_info LIMIT ?";
        // Takes a pooled statement sized for one argument; the finally block must release it so
        // the pool can reuse it.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        // Fails fast when called from inside a suspending transaction, where a blocking query on
        // this thread is not allowed.
        this.__db.assertNotSuspendingTransaction();
        // false means the cursor is used directly rather than copied into memory first; null means
        // no cancellation signal.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indexes are looked up once by name before the loop; a missing column throws
            // instead of reading the wrong data.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
            int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            int _cursorIndexOfMap = CursorUtil.getColumnIndexOrThrow(_cursor, "map");
            int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
            int _cursorIndexOfElapsedRealtime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedRealtime");
            int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
            int _cursorIndexOfRetrySend = CursorUtil.getColumnIndexOrThrow(_cursor, "retrySend");
            // Presized to the cursor's row count.
            List<AnalyticsChainEntity> _result = new ArrayList<AnalyticsChainEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpKind;
                String _tmpDesc;
                HashMap<String, Object> _tmpMap;
                long _item_timeStamp;
                long _item_elapsedRealtime;
                String _tmpEventId;
                boolean _tmpRetrySend;
                long _item_id = _cursor.getLong(_cursorIndexOfId);
                _tmpKind = _cursor.getString(_cursorIndexOfKind);
                _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
                String _tmp = _cursor.getString(_cursorIndexOfMap);
                // Inverse of the mapToString used when writing; the entity receives the resulting
                // HashMap.
                _tmpMap = __dataConvert.stringToMap(_tmp);
                _item_timeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                _item_elapsedRealtime = _cursor.getLong(_cursorIndexOfElapsedRealtime);
                _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
                int _tmp_1 = _cursor.getInt(_cursorIndexOfRetrySend);
                _tmpRetrySend = _tmp_1 != 0;
                AnalyticsChainEntity _item = new AnalyticsChainEntity(_item_id, _tmpKind, _tmpDesc, _tmpMap, _item_timeStamp, _item_elapsedRealtime, _tmpEventId, _tmpRetrySend);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on success and on exception alike, so the cursor is always closed and the
            // statement returned to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void syncUpdateItem(AnalyticsChainEntity item) {
        // Same guard as in findLimited, since this blocking write would otherwise run beside an
        // open suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfAnalyticsChainEntity.handle(item);
            // Reached only if the adapter did not throw; endTransaction then commits, or rolls
            // back when this flag was never set.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void syncInsertItem(AnalyticsChainEntity item) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Uses the OR ABORT adapter, so inserting an id that already exists throws to the
            // caller, unlike the suspending insertItem.
            this.__insertAdapterOfAnalyticsChainEntity.insert(item);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void syncDeleteItem(AnalyticsChainEntity item) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // A missing row is not an error here; the adapter's affected-row count is simply
            // ignored.
            this.__deleteAdapterOfAnalyticsChainEntity.handle(item);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void syncUpdateItems(AnalyticsChainEntity... item) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All entities are updated inside one transaction, so a failure on any of them undoes
            // the updates already made in this call.
            this.__updateAdapterOfAnalyticsChainEntity.handleMultiple(item);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void syncInsertItems(AnalyticsChainEntity... item) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Each entity goes through the OR ABORT insert, so one duplicate id rolls back the
            // whole batch; an empty array commits an empty transaction.
            this.__insertAdapterOfAnalyticsChainEntity.insert(item);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void syncDeleteItems(AnalyticsChainEntity... item) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Batch delete by id inside one transaction; ids with no row are skipped without
            // error.
            this.__deleteAdapterOfAnalyticsChainEntity.handleMultiple(item);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Object updateItem(
            final AnalyticsChainEntity item,
            Continuation<? super Unit> $completion) {
        // Passing true makes CoroutinesRoom.execute run the Callable inside a Room transaction on
        // Room's transaction executor. The returned Object is the coroutine result, not a row
        // count.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // This begin/end pair nests inside the transaction that execute already opened,
                // and the outer one commits only if this inner one marked success.
                __db.beginTransaction();
                try {
                    __updateAdapterOfAnalyticsChainEntity.handle(item);
                    __db.setTransactionSuccessful();
                    // Unit.INSTANCE is the Kotlin Unit value that the suspend call resumes with.
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object insertItem(
            final AnalyticsChainEntity item,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The only insert that uses INSERT OR REPLACE: an entity whose id already
                    // exists replaces that row, whereas insertItems and every sync insert abort on
                    // it.
                    __insertOrReplaceAdapterOfAnalyticsChainEntity.insert(item);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteItem(
            final AnalyticsChainEntity item,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Suspending delete of the single row with this entity's id.
                    __deleteAdapterOfAnalyticsChainEntity.handle(item);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object updateItems(
            final AnalyticsChainEntity[] item,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Array form of the suspending batch update; all items commit or none do.
                    __updateAdapterOfAnalyticsChainEntity.handleMultiple(item);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object insertItems(
            final AnalyticsChainEntity[] item,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Suspending batch insert through the OR ABORT adapter, so a duplicate id
                    // fails the whole batch.
                    __insertAdapterOfAnalyticsChainEntity.insert(item);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteItems(
            final AnalyticsChainEntity[] item,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Suspending batch delete by id in one transaction.
                    __deleteAdapterOfAnalyticsChainEntity.handleMultiple(item);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object updateItems(
            final List<? extends AnalyticsChainEntity> item,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // List form; behaves like the array updateItems above.
                    __updateAdapterOfAnalyticsChainEntity.handleMultiple(item);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object insertItems(
            final List<? extends AnalyticsChainEntity> item,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // List form of the suspending insert, still OR ABORT for each entity.
                    __insertAdapterOfAnalyticsChainEntity.insert(item);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteItems(
            final List<? extends AnalyticsChainEntity> item,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // List form of the suspending batch delete.
                    __deleteAdapterOfAnalyticsChainEntity.handleMultiple(item);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public void syncUpdateItems(List<? extends AnalyticsChainEntity> item) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Blocking List form of the batch update, guarded and transactional like the array
            // version.
            this.__updateAdapterOfAnalyticsChainEntity.handleMultiple(item);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void syncInsertItems(List<? extends AnalyticsChainEntity> item) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Blocking List form of the batch insert, also OR ABORT.
            this.__insertAdapterOfAnalyticsChainEntity.insert(item);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void syncDeleteItems(List<? extends AnalyticsChainEntity> item) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Blocking List form of the batch delete.
            this.__deleteAdapterOfAnalyticsChainEntity.handleMultiple(item);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int getCount() {
        // count(*) without a WHERE clause counts every row in the table.
        final String _sql = "SELECT count(*) FROM analytics_chain_info";
        // The statement has no arguments, so the pooled query is acquired with size 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _result;
            // An aggregate without GROUP BY yields one row even for an empty table, giving 0. The
            // else branch also returns 0 if the cursor holds no row at all.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
