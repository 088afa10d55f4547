/*
 * Decides per event whether the caller should send it at once or it is queued in the local
 * analytics table, and drains that table in batches from one background handler thread. The thread
 * runs on three message codes: 1 registers the broadcast receiver, clears the queue and posts 2; 2
 * checks the network and either posts 3 or retries itself after retryDelay; 3 decides whether a
 * batch is due and sends it. A 3 with arg1 = 1 re-arms the periodic loop, while arg1 = 0 is a
 * one-shot check posted when the stored count reaches countLimit, either directly in the main
 * process or relayed from other processes by broadcast.
 */
package com.meta.analytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.sqlite.SQLiteException
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.SystemClock
import app.analytics.AnalyticsManager
import app.analytics.EventData
import app.analytics2.AnalyticsApiHolder
import app.lock.event.entity.AnalyticsChainEntity
import app.lock.config.AppConfig
import app.sdk.common.util.NetworkUtil2
import com.meta.common.base.LibApp
import com.meta.common.ext.tryCatch
import com.meta.common.room.MetaDBHelper
import com.meta.net.http.core.HttpCore
import com.meta.net.http.core.HttpRequest
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.play.IPlayModule
import com.meta.common.utils.ProcessUtil
import java.io.IOException
import java.util.UUID

object AnalyticsSendStrategy : Handler.Callback {
    /**
     * Captured when the object is first touched; startupWindow is measured from here.
     */
    private val startTime = SystemClock.elapsedRealtime()
    var startupWindow = 10 * 60 * 1000L
    private var countLimit = 60L
    /**
     * Computed once from the initial countLimit, giving 120; setCountLimit does not change it.
     */
    private var batchSize = countLimit * 2
    var sendDelay = 60 * 1000L
    /**
     * Zero makes the first time check in isSendNeeded pass.
     */
    private var lastSendTime: Long = 0
    var retryDelay = 60 * 1000L
    private var netChecker: (() -> Boolean)? = null
    private lateinit var handler: Handler
    private var receiverRegistered = false

    /**
     * Only the first call creates the thread; every call posts message 1, which restarts the loop
     * from a clean queue.
     */
    fun start() {
        if (!::handler.isInitialized) {
            val thread = HandlerThread("send-analytics-thread")
            thread.start()
            handler = Handler(thread.looper, this)
        }
        handler.sendEmptyMessage(1)
    }

    /**
     * 网络不可用时重新检查网络的间隔，默认一分钟
     */
    fun setRetryDelay(retryDelay: Long): AnalyticsSendStrategy {
        this.retryDelay = retryDelay
        return this
    }

    /**
     * 启动后可直接发送事件的时间窗口，默认启动10分钟后不再直接发送事件（没有网络不发送，不受时间窗口影响）
     */
    fun setStartupWindow(startupWindow: Long): AnalyticsSendStrategy {
        this.startupWindow = startupWindow
        return this
    }

    /**
     * 设置数据库中数据条数上限，超过该值时会触发发送，默认60条
     */
    fun setCountLimit(countLimit: Long): AnalyticsSendStrategy {
        this.countLimit = countLimit
        return this
    }

    /**
     * 一次发送最多条数，默认countLimit * 2
     */
    fun setBatchSize(batchSize: Long): AnalyticsSendStrategy {
        this.batchSize = batchSize
        return this
    }

    /**
     * 设置发送间隔，默认六十秒
     */
    fun setSendDelay(sendDelay: Long): AnalyticsSendStrategy {
        this.sendDelay = sendDelay
        return this
    }

    /**
     * 设置网络检查函数，未设置时默认为true
     */
    fun setNetChecker(checker: () -> Boolean): AnalyticsSendStrategy {
        this.netChecker = checker
        return this
    }

    /**
     * 记录事件时会被调用。
     * 需要直接发送事件时返回false；
     * 事件已存入数据库时返回true，存储失败时返回false
     */
    fun handleChain(chain: EventData): Boolean {
        // A false return tells the caller to send the event itself, both on the direct-send path
        // and when storing fails.
        if (!shouldDirectSend()) {
            return try {
                val kind = chain.event
                val data = chain.data
                MetaDBHelper.getAnalyticsChainDao().syncInsertItem(
                    createRecord(
                        kind = kind,
                        params = data as? HashMap<String, Any> ?: HashMap(data)
                    )
                )
                tryCatch {
                    val analyticsCount = countAnalytics()
                    L.d(
                        "AnalyticsSendStrategy",
                        "handleChain",
                        "kind:", kind.kind,
                        ",analyticsCount:", analyticsCount
                    )
                    // Equality rather than >= notifies once when the limit is reached. With
                    // countLimit 60, the 60th stored row triggers a check and the 61st does not;
                    // later backlog is handled by the periodic loop.
                    if (analyticsCount.toLong() == countLimit) {
                        if (ProcessUtil.isMainProcess(LibApp.context)) {
                            // Message 3 with arg1 = 0 is a one-shot check that does not re-arm the
                            // periodic loop.
                            if (::handler.isInitialized) handler.sendMessage(createMessage(isSendStart = false))
                            L.d(
                                "AnalyticsSendStrategy",
                                "handleChain",
                                "count over limit notify send ",
                                "sendMessage"
                            )
                        } else {
                            // Other processes have no handler of their own, so they ask the play
                            // module to send the action that Receiver listens for.
                            ModulesMgr.get(IPlayModule::class.java).sendBroadcast(Intent("analytics_send_intent_filter_action"))
                            L.d(
                                "AnalyticsSendStrategy",
                                "handleChain",
                                "count over limit notify send ",
                                "sendBroadcast"
                            )
                        }
                    }
                }
                true
            } catch (e: SQLiteException) {
                e.printStackTrace()
                false
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        } else L.d(
            "AnalyticsSendStrategy",
            "handleChain",
            "direct send",
            SystemClock.elapsedRealtime() - startTime,
            chain.event
        )
        return false
    }

    /**
     * Registered on the handler thread by message 1; it turns the broadcast into a one-shot send
     * check.
     */
    object Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            L.d("AnalyticsSendStrategy", "onReceive")
            if (AnalyticsSendStrategy::handler.isInitialized) handler.sendMessage(
                createMessage(
                    false
                )
            )
        }
    }

    /**
     * Always true when caching is disabled. Otherwise true only with a connection inside
     * startupWindow: with the 10-minute default, an event at minute 5 with network is sent
     * directly and one at minute 11 is stored.
     */
    private fun shouldDirectSend(): Boolean {
        return (!AppConfig.instance.isCacheEnabled()).let {
            if (!it) {
                val netType = NetworkUtil2.isNetworkConnected(AnalyticsManager.appContext)
                it || (netType && (SystemClock.elapsedRealtime() - startTime < startupWindow))
            } else it
        }
    }

    private fun checkAnalyticsNeedSend(isSendStart: Boolean) {
        L.d("AnalyticsSendStrategy", "checkAnalyticsNeedSend")
        if (isNetValid()) {
            // Pending network retries are dropped because the network was just found valid.
            handler.removeMessages(2)
            val isSendNeeded = isSendNeeded()
            val chains = if (!isSendNeeded) null else {
                try {
                    MetaDBHelper.getAnalyticsChainDao().findLimited(batchSize)
                } catch (e: SQLiteException) {
                    e.printStackTrace()
                    null
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }
            }
            if (isSendNeeded && !chains.isNullOrEmpty()) {
                // Removes every queued 3, including the pending periodic one, and posts a fresh
                // periodic check before sending. This keeps a single loop running even though send
                // blocks.
                handler.removeMessages(3)
                handler.sendMessageDelayed(createMessage(true), sendDelay)
                lastSendTime = System.currentTimeMillis()
                // send
                send(chains)
            } else if (isSendStart) handler.sendMessageDelayed(createMessage(true), sendDelay)
        } else handler.sendEmptyMessageDelayed(2, retryDelay)
    }

    /**
     * Runs on the handler thread and blocks on the request. Success deletes the batch; failure
     * flags the rows so they stay stored and are marked as retries in later payloads.
     */
    private fun send(chains: List<AnalyticsChainEntity>) {
        val syncRequest = syncRequest(buildSyncPayload(chains))
        L.d("AnalyticsSendStrategy", "send", "syncRequest=", syncRequest)
        if (syncRequest) tryCatch { MetaDBHelper.getAnalyticsChainDao().syncDeleteItems(chains) } else {
            for (chain in chains) chain.isRetrySend = true
            tryCatch { MetaDBHelper.getAnalyticsChainDao().syncUpdateItems(chains) }
        }
        // Drains a backlog faster than sendDelay. With 250 rows and batch 120, 130 remain, which
        // is at least 60, so another check runs after 1 s, and isSendNeeded passes on the count.
        if (syncRequest && countAnalytics() >= countLimit) handler.sendMessageDelayed(
            createMessage(false), 1000L
        )
    }

    private fun syncRequest(buildSyncPayload: HashMap<String, List<Map<String, Any>>>): Boolean {
        return try {
            val response = HttpRequest.create(
                call = AnalyticsApiHolder.getAnalyticsApi().pushAnalytics(buildSyncPayload),
                type = HttpCore.HttpType.Analytics
            ).sync()
            L.d(
                "AnalyticsSendStrategy",
                "syncRequest", ",result response", response?.isSuccessful, response?.code(), response
            )
            // A null response or a non-2xx code counts as failure, as do thrown exceptions.
            response != null && response.isSuccessful
        } catch (e: IOException) {
            e.printStackTrace()
            false
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Mutates each stored params map in place. Rows with null or empty params are left out of the
     * payload but are still deleted when the request succeeds.
     */
    private fun buildSyncPayload(items: List<AnalyticsChainEntity>): HashMap<String, List<Map<String, Any>>> {
        val saveCurrentTime = SystemClock.elapsedRealtime()
        val analyticsList = mutableListOf<Map<String, Any>>()
        for (datum in items) {
            datum.params?.let { param ->
                if (param.isNotEmpty()) {
                    val currentTime = datum.elapsedRealtime
                    // Backlog is how long the event waited. Normally it is current elapsed time
                    // minus the stored elapsed time. If the stored value is larger,
                    // elapsedRealtime has restarted, so the wall-clock difference is used.
                    // Example: stored 500000, now 20000, wall clock 300000 ms later gives a
                    // backlog of 300000.
                    val realTime =
                        saveCurrentTime - if (saveCurrentTime - currentTime < 0) saveCurrentTime - (System.currentTimeMillis() - datum.currentTimeMillis) else currentTime
                    param["kind_backlog_time"] = realTime
                    param["kind_event_id"] = datum.eventId
                    if (datum.isRetrySend) param["kind_is_retry_send"] = datum.isRetrySend
                    analyticsList.add(param)
                }
            }
        }
        return HashMap<String, List<Map<String, Any>>>().also { it["log"] = analyticsList }
    }

    /**
     * Any failure reports 0, so count-based triggers do not fire on a broken database.
     */
    private fun countAnalytics(): Int = try {
        MetaDBHelper.getAnalyticsChainDao().getCount()
    } catch (e: SQLiteException) {
        e.printStackTrace()
        0
    } catch (e: Throwable) {
        e.printStackTrace()
        0
    }.also { L.d("AnalyticsSendStrategy", "getAnalyticsCount=", it) }

    /**
     * Requires handler to be initialized; callers outside the handler thread check isInitialized
     * first.
     */
    private fun createMessage(isSendStart: Boolean) = handler.obtainMessage(3).apply {
        arg1 = if (isSendStart) 1 else 0
    }

    private fun isSendNeeded(): Boolean {
        val countAnalytics = countAnalytics()
        // True if sendDelay has passed since the last batch or the table holds at least countLimit
        // rows.
        val needSend =
            (System.currentTimeMillis() - lastSendTime) >= sendDelay
                    || countAnalytics >= countLimit
        L.d(
            "AnalyticsSendStrategy",
            "needSend",
            needSend,
            lastSendTime,
            System.currentTimeMillis() - lastSendTime,
            countAnalytics
        )
        return needSend
    }

    /**
     * On success it starts the periodic loop with arg1 = 1; otherwise it polls again after
     * retryDelay.
     */
    private fun checkNetValid() {
        L.d("AnalyticsSendStrategy", "checkNetValid")
        if (isNetValid()) handler.sendMessage(createMessage(true))
        else handler.sendEmptyMessageDelayed(2, retryDelay)
    }

    private fun isNetValid(): Boolean {
        val checker = netChecker
        // With no checker set, the network always counts as available.
        val isNetValid: Boolean = if (checker != null) checker() else true
        L.d("AnalyticsSendStrategy", "isNetValid", isNetValid)
        return isNetValid
    }

    /**
     * Records both clocks so buildSyncPayload can compute backlog time across a restart of
     * elapsedRealtime; eventId is sent as kind_event_id.
     */
    private fun createRecord(kind: Event, params: HashMap<String, Any>): AnalyticsChainEntity =
        AnalyticsChainEntity(
            kind = kind.kind,
            desc = kind.desc,
            params = params,
            currentTimeMillis = System.currentTimeMillis(),
            elapsedRealtime = SystemClock.elapsedRealtime(),
            eventId = UUID.randomUUID().toString()
        )

    override fun handleMessage(msg: Message?): Boolean {
        val what = msg?.what
        if (what == 1) {
            if (!receiverRegistered) {
                // The flag keeps repeated start() calls from registering the receiver more than
                // once.
                LibApp.context.registerReceiver(Receiver, IntentFilter("analytics_send_intent_filter_action"))
                receiverRegistered = true
            }
            // Clears every queued message so each restart leaves only one network check and one
            // loop.
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessage(2)
            return true
        } else if (what == 3) {
            checkAnalyticsNeedSend(msg?.arg1 == 1)
            return true
        } else if (what == 2) {
            checkNetValid()
            return true
        }
        return false
    }
}
