/*
 * Singleton that lazily builds the app's Room database and exposes its DAOs. Room's query work and
 * transaction work both go to one shared four-thread pool. Each task is wrapped so that it is
 * skipped while AppConfig.switches is disabled, and any throwable it raises is printed, logged and
 * reported to the monitor instead of escaping onto the pool thread. Every DAO property reads db,
 * so the first DAO access triggers buildDb.
 */
package com.meta.common.room

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.lock.config.AppConfig
import app.lock.event.dao.AnalyticsChainDao
import app.lock.event.dao.LockEventDao
import app.lock.event.dao.LockInfoDao
import app.lock.event.dao.PlayRecordDao
import com.meta.box.MyApp
import com.meta.common.room.dao.TorteRioInfoDao
import com.meta.common.room.dao.RecordVideoDao
import com.meta.p4n.trace.L
import com.meta.router.getImpl
import com.meta.router.interfaces.base.monitor.IMonitorApi
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

object MetaDBHelper {
    private const val DB_NAME = "meta_app_db"
    private const val TAG = "MetaDBHelper"
    /**
     * Built on first access. MyApp.instance must already be set, or buildDb throws.
     */
    val db: MetaDatabase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // SYNCHRONIZED makes concurrent first callers, such as a pool thread and the UI thread,
        // share a single built instance.
        buildDb()
    }

    private class TransactionRunnable(private val runnable: Runnable) : Runnable {

        /**
         * The switch is checked when the task runs, not when it is submitted, so a task queued
         * while the switch is on is dropped if the switch turns off before it starts. A skipped
         * task raises no error.
         */
        override fun run() {
            // 开关关闭时不再执行数据库事务
            if (!AppConfig.switches.isEnabled()) {
                return
            }
            try {
                runnable.run()
            } catch (e: Throwable) {
                e.printStackTrace()
                L.e(
                    "AndroidRuntime_sam", "transactionExecutor ", e
                )
                // runCatching keeps a failure in looking up or calling the monitor from escaping
                // the catch block.
                runCatching {
                    getImpl(IMonitorApi::class.java).postCatchException(e)
                }
            }
        }
    }

    /**
     * Both executors share these four threads, which are named meta_db_disk_io_0,
     * meta_db_disk_io_1 and so on from a shared counter.
     */
    private val mDiskIO = Executors.newFixedThreadPool(4, object : ThreadFactory {
        private val threadNameFormat = "meta_db_disk_io_%d"
        private val threadCounter = AtomicInteger(0)
        override fun newThread(r: Runnable): Thread {
            return Thread(r).apply {
                name = String.format(threadNameFormat, threadCounter.getAndIncrement())
            }
        }
    })

    /**
     * Each Room transaction task is wrapped before it reaches the pool, so the switch check and
     * the error handling apply to it.
     */
    private object TransactionExecutor : Executor {
        override fun execute(runnable: Runnable) {
            mDiskIO.execute(TransactionRunnable(runnable))
        }
    }

    /**
     * Behaves like TransactionRunnable, except that its log message names the query executor.
     */
    private class QueryRunnable(private val runnable: Runnable) : Runnable {
        override fun run() {
            // 开关关闭时不再执行数据库查询
            if (!AppConfig.switches.isEnabled()) {
                return
            }
            try {
                runnable.run()
            } catch (e: Throwable) {
                e.printStackTrace()
                L.e(
                    "AndroidRuntime_sam", "queryExecutor ", e
                )
                runCatching {
                    getImpl(IMonitorApi::class.java).postCatchException(e)
                }
            }
        }
    }

    private object QueryExecutor : Executor {
        override fun execute(runnable: Runnable) {
            mDiskIO.execute(QueryRunnable(runnable))
        }
    }

    /**
     * The migrations must cover every step from 1 up to MetaDatabase's version 15. No destructive
     * fallback is set, so a missing step makes Room throw when it opens a database on that upgrade
     * path.
     */
    private fun buildDb(): MetaDatabase {
        return Room.databaseBuilder(
            MyApp.instance,
            MetaDatabase::class.java,
            DB_NAME
        ).addMigrations(
            MetaDatabase_Migration_1_2,
            MetaDatabase_Migration_2_3,
            MetaDatabase_Migration_3_4,
            MetaDatabase_Migration_4_5,
            MetaDatabase_Migration_5_6,
            MetaDatabase_Migration_6_7,
            MetaDatabase_Migration_7_8,
            MetaDatabase_Migration_8_9,
            MetaDatabase_Migration_9_10,
            MetaDatabase_Migration_10_11,
            MetaDatabase_Migration_11_12,
            MetaDatabase_Migration_12_13,
            MetaDatabase_Migration_13_14,
            MetaDatabase_Migration_14_15,
        )
            .addCallback(callback)
            .setQueryExecutor(QueryExecutor)
            .setTransactionExecutor(TransactionExecutor)
            .build()
    }

    /**
     * db is lazy, so this initializer has already run by the time buildDb reads callback. The
     * callback only logs.
     */
    private val callback: RoomDatabase.Callback = object : RoomDatabase.Callback() {

        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            L.d(TAG, "onCreate", "在第一次创建数据库时调用。在创建所有表之后调用它")
        }

        override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
            super.onDestructiveMigration(db)
            L.d(TAG, "onDestructiveMigration", "在数据库被破坏性迁移后调用")
        }

        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)
            L.d(TAG, "onOpen", "在数据库打开时调用")
        }

    }

    /*------------------------------------------ Dao ---------------------------------------------*/
    @get:JvmName("torteRioInfoDao")
    val torteRioInfoDao: TorteRioInfoDao
        get() = db.torteRioInfoDao
    fun getTorteRioInfoDao() = torteRioInfoDao

    @get:JvmName("lockEventDao")
    val lockEventDao: LockEventDao
        get() = db.lockEventDao
    fun getLockEventDao() = lockEventDao

    @get:JvmName("analyticsChainDao")
    val analyticsChainDao: AnalyticsChainDao
        get() = db.analyticsChainDao
    fun getAnalyticsChainDao() = analyticsChainDao

    @get:JvmName("lockInfoDao")
    val lockInfoDao: LockInfoDao
        get() = db.lockInfoDao
    fun getLockInfoDao() = lockInfoDao

    @get:JvmName("playRecordDao")
    val playRecordDao: PlayRecordDao
        get() = db.playRecordDao
    fun getPlayRecordDao() = playRecordDao

    @get:JvmName("recordVideoDao")
    val recordVideoDao: RecordVideoDao
        get() = db.recordVideoDao
    fun getRecordVideoDao() = recordVideoDao
}
