/*
 * Coordinates region locks around the lock_info and lock_event_info tables. init registers the
 * result observers and an activity-resume listener, then starts runOnAppStart on the IO
 * dispatcher. requestLock sends the chosen keys with the event, a request count and any location,
 * and posts the answer to successLiveData or failedLiveData for the observers registered in init.
 * updateLockDB stores answers and calls afterUpdate, which mirrors the bottom-tabs lock into
 * LockKV. Queries come as suspend calls, main-thread callbacks or LiveData.
 */
package com.meta.lock.controller

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.lock.event.entity.LockEventEntity
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.meta.common.room.bean.LockEvent
import com.meta.common.room.bean.LockInfoEntity
import com.meta.common.utils.ActivityManager
import com.meta.lock.bean.LockFailedModel
import com.meta.lock.bean.LockSuccessModel
import com.meta.lock.constant.LockApi
import com.meta.lock.constant.LockKV
import com.meta.lock.utils.LockDBUtil
import com.meta.lock.utils.LockUtil
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import com.meta.pojos.LockListBean
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 锁区控制中枢：按事件向服务端询问哪些锁 key 命中，把结果存入 lock_info / lock_event_info，并通过
 * LiveData 与查询方法提供给各模块。
 */
object LockController {

    private const val TAG = "LockController"

    /**
     * The Retrofit service is created on first access through LockApiProvider.
     */
    private val api: LockApi by lazy(LockApiProvider)

    private val gson: Gson by lazy { Gson() }

    /**
     * 上一次请求的 key（逗号分隔）与事件名（LockEvent.value），未请求过时为空串
     */
    var lastKeys: String = ""
    /**
     * Both are written before the request is sent, so they hold the last attempted request even
     * when it failed.
     */
    var lastEvent: String = ""

    /**
     * 服务端要求而未授予的权限（平台权限名）
     */
    val permissionLiveData = MutableLiveData<Array<String>?>()

    /**
     * 授权后取得的位置（"纬度,经度"），LocationObserver 据此不带权限检查地重新请求上一次的 key
     */
    val locationLiveData = MutableLiveData<String?>()

    /** Each resumed activity of the app checks the locks (InitCallback). */
    private val resumeListener = object : ActivityManager.ActivityListener {
        override fun onActivityResumed(activity: Activity?) {
            // The activity is passed only when it is an AppCompatActivity, otherwise null; the
            // name is its simple class name, or "" for a null activity.
            InitCallback(activity as? AppCompatActivity, activity?.javaClass?.simpleName ?: "")
        }
    }

    /**
     * Posted from the HTTP callback with postValue, so observers run on the main thread; several
     * posts made before the main thread runs keep only the latest.
     */
    private val successLiveData = MutableLiveData<LockSuccessModel>()
    private val failedLiveData = MutableLiveData<LockFailedModel>()

    /**
     * 接收请求结果与位置变化，页面回到前台时检查锁，并按安装状态发起启动时的锁请求。须在主线程调用。
     */
    @JvmStatic
    @Initialize(async = false, priority = 1000, process = ProcessType.H)
    fun init() {
        L.d(TAG, "LockController.init")
        // observeForever must be called on the main thread, which is why init has that
        // requirement.
        successLiveData.observeForever(LockControllerSuccessObserver)
        failedLiveData.observeForever(FailedObserver)
        locationLiveData.observeForever(LocationObserver)
        ActivityManager.addListener(resumeListener)
        // runOnAppStart is launched on the IO dispatcher, so whatever it does stays off the main
        // thread.
        GlobalScope.launch(Dispatchers.IO) {
            runOnAppStart()
        }
    }

    /**
     * 页面回到前台
     */
    fun onActivityResume() {
        GlobalScope.launch(Dispatchers.IO) {
            runOnActivityResume()
        }
    }

    /**
     * Keys that have an interval for [event] and whose interval has passed since their last
     * request, joined by ","; "" when there is none.
     */
    suspend fun getNeedRequestKey(event: LockEvent): String {
        // A key qualifies once now minus its last request time reaches its interval. An interval
        // of 0, as in the default rows, always passes. A key last requested at 1000 with interval
        // 5000 qualifies again from 6000. A key without a lock_info row counts as last requested
        // at 0.
        val now = Calendar.getInstance().timeInMillis
        val keys = mutableListOf<String>()
        LockDBUtil.getLockEventsByEvent(event.value).forEach { lockEvent ->
            val lastRequest = LockDBUtil.getLockInfoByKey(lockEvent.key)?.lastRequestTimestamp ?: 0L
            if (now - lastRequest >= lockEvent.interval) {
                keys.add(lockEvent.key)
            }
        }
        // An empty list joins to "", which requestLock treats as nothing to send.
        return keys.joinToString(",")
    }

    /**
     * 请求锁信息，结果中要求的权限会被检查
     */
    suspend fun updateLock(keyStr: String, event: LockEvent) {
        // updateLock and secondUpdateLock differ only in isFirst; the result arrives through the
        // LiveData, not as a return value.
        requestLock(keyStr, event, true)
    }

    /**
     * 位置变化后重新请求，不再检查权限
     */
    suspend fun secondUpdateLock(keyStr: String, event: LockEvent) {
        requestLock(keyStr, event, false)
    }

    private fun requestLock(keyStr: String, event: LockEvent, isFirst: Boolean) {
        // Blank keys send nothing and leave lastKeys and lastEvent unchanged.
        if (keyStr.isBlank()) return
        lastKeys = keyStr
        lastEvent = event.value
        val params = mutableMapOf(
            "keys" to keyStr,
            "event" to event.value,
            "requestCount" to LockUtil.updateRequestCount().toString()
        )
        // Location entries are added after the fixed ones, so one with the same name would replace
        // a fixed entry.
        params.putAll(LockUtil.getLocation())
        L.d(TAG, "LockController.updateLock", params)
        HttpRequest.create(api.getLockInfo(params)).call(object : OnRequestCallback<LockListBean>() {
            override fun onSuccess(bean: LockListBean?) {
                // Only return_code 200 counts as success; a null bean or any other code is
                // reported exactly like a network failure, with the keys and event attached.
                if (bean != null && bean.return_code == 200) {
                    // isFirst travels with the result, so observers can tell an event's request
                    // from the repeat sent after the location changed.
                    successLiveData.postValue(LockSuccessModel(isFirst, bean.data))
                } else {
                    L.d(TAG, "LockController.updateLock.code", bean?.return_code, bean?.return_msg)
                    failedLiveData.postValue(LockFailedModel(keyStr, event))
                }
            }

            override fun onFailed(e: HttpBaseException?) {
                L.d(TAG, "LockController.updateLock.failed", e?.errorMsg)
                failedLiveData.postValue(LockFailedModel(keyStr, event))
            }
        })
    }

    /**
     * The fully qualified call reaches the package-level onCommonSuccess, not this method, and
     * runs it on the IO dispatcher; onCommonFailed does the same.
     */
    fun onCommonSuccess(lockSuccessModel: LockSuccessModel?) {
        GlobalScope.launch(Dispatchers.IO) {
            com.meta.lock.controller.onCommonSuccess(lockSuccessModel)
        }
    }

    fun onCommonFailed(lockFailedModel: LockFailedModel?) {
        GlobalScope.launch(Dispatchers.IO) {
            com.meta.lock.controller.onCommonFailed(lockFailedModel)
        }
    }

    /**
     * Saves each result (params as JSON text, request time now) and the intervals from its cds,
     * each cd in milliseconds for its event.
     */
    suspend fun updateLockDB(results: List<LockListBean.LockInfo>) {
        // One timestamp is shared by every row of the batch, so getNeedRequestKey measures each
        // key's interval from the same answer time.
        val now = Calendar.getInstance().timeInMillis
        val lockInfoList = results.map { info ->
            LockInfoEntity(info.key, info.isHit, info.params?.let { gson.toJson(it) }, now)
        }
        // A result without cds adds no event rows, so that key's stored intervals stay as they
        // were; a result with two cds yields two rows.
        val lockEventList = results.flatMap { info ->
            info.cds.orEmpty().map { LockEventEntity(info.key, it.event, it.cd) }
        }
        L.d(TAG, "LockController.updateLockDB", lockInfoList, lockEventList)
        LockDBUtil.saveMultiLockInfo(lockInfoList)
        LockDBUtil.saveMultiLockEvent(lockEventList)
        // afterUpdate runs only after both saves, so it reads the bottom-tabs row just written.
        afterUpdate("success")
    }

    /**
     * 一次请求结束（成功或失败）后，按底栏锁的记录刷新 LockKV：命中即解锁，params 的 "tabs" 为底栏
     * tab id 的 JSON 数组文本，如 "[1,2,10]"。
     */
    suspend fun afterUpdate(from: String) {
        L.d(TAG, "LockController.afterUpdate", from)
        // Without a bottom-tabs row, LockKV keeps its previous values.
        val bottomLock = LockDBUtil.getLockInfoByKey(LockUtil.KEY_LOCK_BOTTOM_TABS) ?: return
        // An isHit of 1 unlocks; any other value, such as the default 0, keeps the lock.
        LockKV.isLock = bottomLock.isHit != 1
        // parseParams runs inside this try too, so malformed params text, not only a malformed
        // tabs value, clears the tab list instead of throwing.
        LockKV.tabList = try {
            val tabs = parseParams(bottomLock.params)["tabs"]
            if (tabs.isNullOrEmpty()) {
                emptyList()
            } else {
                gson.fromJson<List<Int>>(tabs, object : TypeToken<List<Int>>() {}.type) ?: emptyList()
            }
        } catch (e: JsonParseException) {
            L.e(TAG, "LockController.afterUpdate.tabs", e)
            emptyList()
        }
    }

    /**
     * 锁是否命中（isHit == 1），无记录时为 false
     */
    suspend fun isHit(key: String): Boolean {
        // The comparison with 1 on a nullable value makes a missing row give false rather than
        // throw.
        return LockDBUtil.getLockInfoByKey(key)?.isHit == 1
    }

    /**
     * 同 isHit，结果在主线程回调
     */
    fun isHit(key: String, resultCallback: (Boolean) -> Unit) {
        GlobalScope.launch(Dispatchers.Main) {
            checkHit(key, resultCallback)
        }
    }

    suspend fun getLockInfoByKey(key: String): LockInfoEntity? {
        return LockDBUtil.getLockInfoByKey(key)
    }

    /**
     * 同 getLockInfoByKey，结果在主线程回调
     */
    fun getLockInfoByKey(key: String, resultCallback: (LockInfoEntity?) -> Unit) {
        GlobalScope.launch(Dispatchers.Main) {
            lookupLockInfoByKey(key, resultCallback)
        }
    }

    /**
     * 随 lock_info 变化而更新的锁记录，key 不存在时为 null
     */
    fun getLiveDataByKey(key: String): LiveData<LockInfoEntity?> {
        return LockDBUtil.getLiveDataByKey(key)
    }

    /**
     * 锁的参数，无记录或无参数时为空 Map
     */
    suspend fun getParams(key: String): Map<String, String> {
        return parseParams(LockDBUtil.getLockInfoByKey(key)?.params)
    }

    private fun parseParams(params: String?): Map<String, String> {
        if (params.isNullOrEmpty()) return emptyMap()
        // Values are typed as String, e.g. {"tabs":"[1,2,10]"}, so a nested list must arrive as
        // text; a null parse result becomes an empty map.
        return gson.fromJson<Map<String, String>>(params, ParamsMapToken().type) ?: emptyMap()
    }
}
