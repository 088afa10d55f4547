/*
 * Room database definition at schema version 15, with six entity tables, one DAO per table and the
 * DataConvert converters. It overrides the three transaction hooks so that a locked database, a
 * full disk, another SQL error or any other throwable raised while beginning, marking or ending a
 * transaction is printed, logged and reported to the monitor. The exception does not propagate, so
 * the calling code carries on as if the step had returned normally.
 */
package com.meta.common.room

import android.database.SQLException
import android.database.sqlite.SQLiteDatabaseLockedException
import android.database.sqlite.SQLiteFullException
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.lock.event.dao.AnalyticsChainDao
import app.lock.event.dao.LockEventDao
import app.lock.event.dao.LockInfoDao
import app.lock.event.dao.PlayRecordDao
import app.lock.event.entity.AnalyticsChainEntity
import app.lock.event.entity.LockEventEntity
import app.lock.event.entity.PlayRecordEntity
import com.meta.common.room.bean.LockInfoEntity
import com.meta.common.room.bean.TorteRioInfoEntity
import com.meta.common.room.bean.RecordVideoEntity
import com.meta.common.room.dao.TorteRioInfoDao
import com.meta.common.room.dao.RecordVideoDao
import com.meta.p4n.trace.L
import com.meta.router.getImpl
import com.meta.router.interfaces.base.monitor.IMonitorApi

/**
 * The version must equal the end version of the last migration registered in MetaDBHelper, so
 * raising it also requires adding a matching Migration there.
 */
@Database(
    entities = [TorteRioInfoEntity::class, PlayRecordEntity::class,
        AnalyticsChainEntity::class, LockInfoEntity::class, LockEventEntity::class, RecordVideoEntity::class],
    version = 15,
)
/**
 * DataConvert supplies the List<String> and HashMap column conversions for every entity listed
 * above.
 */
@TypeConverters(DataConvert::class)
abstract class MetaDatabase : RoomDatabase() {

    /**
     * Room generates these DAO implementations; MetaDBHelper reads them through db.
     */
    abstract val torteRioInfoDao: TorteRioInfoDao

    abstract val lockEventDao: LockEventDao

    abstract val analyticsChainDao: AnalyticsChainDao

    abstract val lockInfoDao: LockInfoDao

    abstract val playRecordDao: PlayRecordDao

    abstract val recordVideoDao: RecordVideoDao

    /**
     * SQLiteDatabaseLockedException is a subclass of SQLException through SQLiteException, so it
     * must be caught first or the SQLException branch would absorb it.
     */
    override fun beginTransaction() {
        try {
            super.beginTransaction()
        } catch (e: SQLiteDatabaseLockedException) {
            e.printStackTrace()
            L.e("database is locked when begin transaction")
            runCatching {
                getImpl(IMonitorApi::class.java).postCatchException(e)
            }
        } catch (e: SQLException) {
            e.printStackTrace()
            L.e("database is error when begin transaction")
            runCatching {
                getImpl(IMonitorApi::class.java).postCatchException(e)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            L.e("database throwable??? when begin transaction")
            runCatching {
                getImpl(IMonitorApi::class.java).postCatchException(e)
            }
        }
    }

    /**
     * Ending a transaction commits or rolls it back, so a full disk at commit time shows up here.
     * SQLiteFullException is caught before its SQLException superclass.
     */
    override fun endTransaction() {
        try {
            super.endTransaction()
        } catch (e: SQLiteFullException) {
            e.printStackTrace()
            L.e("full disk error when end transaction")
            runCatching {
                getImpl(IMonitorApi::class.java).postCatchException(e)
            }
        } catch (e: SQLException) {
            e.printStackTrace()
            L.e("database is error when end transaction")
            runCatching {
                getImpl(IMonitorApi::class.java).postCatchException(e)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            L.e("database throwable??? when begin transaction")
            runCatching {
                getImpl(IMonitorApi::class.java).postCatchException(e)
            }
        }
    }

    /**
     * There is no specific subtype here: SQL errors are caught first, then any other throwable.
     */
    override fun setTransactionSuccessful() {
        try {
            super.setTransactionSuccessful()
        } catch (e: SQLException) {
            e.printStackTrace()
            L.e("database is error when set transaction successful")
            runCatching {
                getImpl(IMonitorApi::class.java).postCatchException(e)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            L.e("database throwable??? set transaction successful")
            runCatching {
                getImpl(IMonitorApi::class.java).postCatchException(e)
            }
        }
    }
}
