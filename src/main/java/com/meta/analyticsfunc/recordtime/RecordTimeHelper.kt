/*
 * Measures foreground time for one package and saves it as play records. Resume and pause
 * callbacks start or continue a session. While resumed, a main-thread handler adds ten seconds
 * every ten seconds. Each addition writes the running session total to the database on one
 * background thread. onApplicationCreated must run first, because both callbacks return early
 * until a non-empty package name is set.
 */
package com.meta.analyticsfunc.recordtime

import android.os.Handler
import android.os.Looper
import com.meta.common.room.MetaDBHelper
import app.lock.event.entity.PlayRecordEntity
import com.meta.p4n.trace.L
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import kotlin.LazyThreadSafetyMode

object RecordTimeHelper {
    val instance get() = this
    private val handler: Handler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Handler(Looper.getMainLooper()) { msg ->
            if (msg.what == 1) {
                L.d("RecordTimeHelper", "loop")
                recordTime(RECORD_GAP_TIME)
                // Re-posting after each tick keeps the loop going until onActivityPaused removes
                // message 1.
                handler.sendEmptyMessageDelayed(1, RECORD_GAP_TIME)
                return@Handler true
            }
            return@Handler false
        }
    }

    // Database updates run one at a time, in the order they were requested.
    private val dbDispatcher by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }
    private const val RECORD_GAP_TIME = 10 * 1000L
    /**
     * A resume more than 30 seconds after the last recorded activity counts as a new session.
     */
    private const val REGARD_RESUME_TIME = RECORD_GAP_TIME * 3
    private var sessionStartTime: Long = 0
    private var totalTime: Long = 0L
    private var lastActiveTime: Long = 0L
    private lateinit var packageName: String

    private fun isInvalidPackageName(): Boolean {
        return !::packageName.isInitialized || packageName.isEmpty()
    }

    fun onActivityResumed() {
        if (isInvalidPackageName()) {
            return
        }
        L.d("RecordTimeHelper", "onActivityResumed", packageName)

        val now = System.currentTimeMillis()
        // A new session starts on first resume or after a long gap since the last activity
        if (sessionStartTime <= 0) {
            sessionStartTime = now
        } else if (now - lastActiveTime > REGARD_RESUME_TIME) {
            sessionStartTime = now
            // The new session's record must start from zero, not carry the previous session's
            // total.
            totalTime = 0
        }
        lastActiveTime = now

        handler.sendEmptyMessageDelayed(1, RECORD_GAP_TIME)
    }

    fun onActivityPaused() {
        if (isInvalidPackageName()) {
            return
        }
        L.d("RecordTimeHelper", "onActivityPaused", packageName)
        handler.removeMessages(1)
        val now = System.currentTimeMillis()
        // Pausing 4 s after the last tick adds 4000 ms. Without any earlier resume, nothing is
        // added.
        val sessionTime = if (lastActiveTime > 0) {
            now - lastActiveTime
        } else {
            0
        }
        recordTime(sessionTime)
    }

    fun onApplicationCreated(packageName: String) {
        L.d("RecordTimeHelper", "onApplicationCreated", packageName)
        this.packageName = packageName
    }

    private fun recordTime(sessionTime: Long) {
        // Moving the mark to now makes the next tick or pause count only later time, so no
        // interval is added twice.
        lastActiveTime = System.currentTimeMillis()
        totalTime += sessionTime
        updateDB(sessionStartTime, totalTime)
        L.d("RecordTimeHelper", "recordTime", packageName, totalTime)
    }

    private fun updateDB(beginPlayTime: Long, playTime: Long) {
        GlobalScope.launch(dbDispatcher) {
            val torteRioInfo = MetaDBHelper.getTorteRioInfoDao().getTorteRioInfoByPkg(packageName)
            val record = MetaDBHelper.getPlayRecordDao()
                .findByPackageAndBeginTime(packageName, beginPlayTime)
            var deltaPlayCount = 0
            var deltaTotalPlayTime = 0L
            // With no info row, the record gets gid 0 and no totals are updated.
            val appId = if (torteRioInfo != null) torteRioInfo.gid else 0
            if (record != null) {
                deltaTotalPlayTime = playTime - record.playTime
                record.playTime = playTime
                MetaDBHelper.getPlayRecordDao().updateItem(record)
            } else {
                deltaPlayCount = 1
                deltaTotalPlayTime = playTime
                val recordEntity = PlayRecordEntity(
                    gid = appId,
                    packageName = packageName,
                    beginPlayTime = beginPlayTime,
                    playTime = playTime
                )
                MetaDBHelper.getPlayRecordDao().insertItem(recordEntity)
            }

            torteRioInfo?.let {
                it.playCount += deltaPlayCount
                it.totalPlayTime += deltaTotalPlayTime
                MetaDBHelper.getTorteRioInfoDao().updateItem(it)
            }
        }
    }
}
