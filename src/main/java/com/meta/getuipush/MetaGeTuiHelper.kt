/*
 * A singleton push manager that starts and stops the Getui SDK, keeps the client token, binds it
 * to the server, reports push analytics and turns notification clicks into in-app navigation.
 * sharePushToken saves a token of the form "type,id" in PushTokenStore. bindClientIdIfReady splits
 * that token and sends the pair through the lazily created GTPushApi, and it runs on login or
 * forceRefresh. For clicks, buildHomeIntent packs the click JSON into the home activity's
 * "push_json" extra. jumpPush reads it back and sends a click event chosen by pushFrom, and
 * navigateByUri routes the action path through ARouter, lifting any key_app_info query value into
 * a parsed extra.
 */
package com.meta.getuipush

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.annotation.DrawableRes
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.igexin.sdk.PushManager
import com.meta.analytics.Analytics
import com.meta.box.constant.AppToggleControl
import com.meta.common.base.BaseKtActivity
import com.meta.common.base.LibApp
import com.meta.common.record.ResIdBean
import com.meta.common.utils.DeviceUtil
import com.meta.getuipush.bean.PushMsg
import com.meta.getuipush.constant.GTPushApi
import com.meta.getuipush.utils.GTPushNotificationUtils
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import com.meta.pojos.TorteRioInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.home.IHomeModule
import com.app.common.PandoraToggle
import com.app.common.analytics.AnalyticsEvents
import com.app.push.IPushManager
import com.app.push.token.PushTokenStore
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.json.JSONObject

object MetaGeTuiHelper : IPushManager {

    @DrawableRes
    var notificationIcon: Int = R.drawable.push

    /**
     * Public and only ever set to true in this object; while it is false, bindClientIdIfReady
     * returns before reading the token.
     */
    var isLogin = false
    /**
     * Once forceRefresh sets it, binding may bypass the wait for A/B groups; nothing in this
     * object resets it.
     */
    private var forceLoad = false
    fun onLogin() {
        isLogin = true
        bindClientIdIfReady()
    }

    /** At start, while the push toggle is on. */
    @Initialize(process = ProcessType.H)
    @JvmStatic
    fun init() {
        if (AppToggleControl.isPushEnabled()) initPush()
    }

    /**
     * Initializes the SDK and then turns push on, both with the application context; stopPush
     * reverses only the second call.
     */
    fun initPush() {
        PushManager.getInstance().initialize(
            LibApp.getContext()
        )
        PushManager.getInstance().turnOnPush(LibApp.getContext())
    }

    /**
     * Returns the stored token in its "type,id" form rather than a bare client id, or an empty
     * string when none is stored.
     */
    fun getClientId():String{
        return PushTokenStore.getToken() ?: ""
    }

    fun stopPush() {
        PushManager.getInstance().turnOffPush(LibApp.getContext())
    }

    private fun bindClientIdIfReady() {
        val isPandoraAvailable: Boolean = PandoraToggle.isAvailable()
        val abTestGroup = PandoraToggle.getAbGroup()
        val newAbTestGroup = PandoraToggle.getNewAbGroup()
        L.v(
            "MetaGeTuiHelper", "isLogin = $isLogin, is pandora available = $isPandoraAvailable" +
                    ", abGroup = $abTestGroup, newAbGroup = $newAbTestGroup"
        )
        if (!isLogin) {
            return
        }
        // While Pandora is available but neither A/B group is known, binding waits unless
        // forceRefresh was called; when Pandora is unavailable, binding goes ahead.
        if ((isPandoraAvailable && (abTestGroup == null && newAbTestGroup == null)) &&
            !forceLoad
        ) {
            return
        }
        try {
            // Example: "getui,abc123" splits into ["getui", "abc123"] and binds type getui with id
            // abc123. No bind happens for an empty token (one element), for "getui," (empty id),
            // or for an id that contains a comma (three elements).
            val pushIdArray: List<String> = getClientId().split(",")
            if (pushIdArray.size == 2 && !TextUtils.isEmpty(pushIdArray[1])) {
                bindClientId(pushIdArray[0], pushIdArray[1])
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun forceRefresh() {
        forceLoad = true
        bindClientIdIfReady()
    }

    override fun reportNotificationShown(from: Int, taskId: String) {
        // Counted as shown only when the device allows notifications, whereas arrivals are
        // reported regardless.
        if (GTPushNotificationUtils.areNotificationsEnabled()) {
            Analytics.kind(AnalyticsEvents.pushNotificationShow())
                .put("pushFrom", from.toString() + "")
                .put("taskId", taskId)
                .send()
        }
    }

    override fun reportPushMessage(from: Int, globalTaskId: String, pushMsg: PushMsg, taskId: String) {
        // Sends pushFrom as a number, while the arrived and shown events send it as a string.
        Analytics.kind(AnalyticsEvents.pushMessage())
            .put("pushFrom", from)
            .put("global_task_id", pushMsg.globalTaskId)
            .put("task_id", taskId)
            .put("gameid", pushMsg.gameId)
            .put("create_time", pushMsg.createTime)
            .put("push_time", pushMsg.pushTime)
            .send()
    }

    override fun sharePushToken(token: String) {
        L.d(
            "MetaGeTuiHelper",
            "sharePushToken", token
        )
        // Overwrites any previous token; getClientId and bindClientIdIfReady both read this stored
        // value.
        PushTokenStore.saveToken(token)
    }

    override fun bindClientId(type: String, clientId: String) {
        L.d(
            "MetaGeTuiHelper",
            "bindClientId", "type=$type", "clientId=$clientId"
        )
        // The outcome is handled in the callback, where success and failure are only logged;
        // nothing here retries the bind.
        HttpRequest
            .create(api.bindPushIdToPush(type, clientId))
            .call(object : OnRequestCallback<String>() {
                override fun onFailed(e: HttpBaseException) {
                    L.d(
                        "MetaGeTuiHelper",
                        "bindClientId", "onFailed", e
                    )
                }

                override fun onSuccess(result: String?) {
                    L.d(
                        "MetaGeTuiHelper",
                        "bindClientId", "onSuccess", result
                    )
                }
            })
    }

    /**
     * Pairs preceded by '&' or '?' match, e.g. "?a=1&key_app_info=x&b=2" becomes "?a=1&b=2". The key
     * is inserted into the regex as is, so regex metacharacters in it change the match.
     */
    fun removeQueryParam(url: String, key: String): String {
        var url: String = url
        if (!url.isBlank()) {
            // The first pass deletes each "&key=value" pair, where the value runs up to the next
            // '&' or the end.
            val p = Pattern.compile("(&$key=[^&]*)")
            val m: Matcher = p.matcher(url)
            url = m.replaceAll("")
            // The second pass handles a pair right after '?'. "?key=x&b=2" becomes "?b=2", and a
            // trailing "?key=x" becomes a bare "?". A blank url skips both passes and is returned
            // as is.
            url = Pattern.compile("\\?$key=[^&]*&?").matcher(url).replaceAll("?")
        }
        return url
    }

    override fun showNotificationFromJson(from: Int, data: String, taskId: String) {
        L.d(
            "MetaGeTuiHelper",
            "notificationUtilShowFromJson", "from=$from", "data=$data"
        )
        // The raw JSON is passed through unchanged; GTPushNotificationUtils parses it and builds
        // the notification.
        GTPushNotificationUtils.showBreakNewsNotificationFromJson(from, data, taskId)
    }


    override fun reportNotificationArrived(from: Int, taskId: String) {
        Analytics.kind(AnalyticsEvents.pushNotificationArrive())
            .put("pushFrom", from.toString() + "")
            .put("taskId", taskId)
            .send()
    }

    /**
     * Reads global_task_id from the click-intent JSON. For example, {"global_task_id":"42"}
     * returns "42". A null clickIntent, a missing key, or text that is not JSON, such as "abc"
     * whose parse throws, all return the default "0".
     */
    fun getGlobalTaskId(clickIntent: String?, defGlobalTaskId: String = "0"): String {
        var id = defGlobalTaskId
        try {
            clickIntent?.let {
                val jo = JSONObject(it)
                id = jo.optString("global_task_id", defGlobalTaskId) ?: defGlobalTaskId
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return id
    }

    override fun reportPushDetail(
        from: Int,
        globalTaskId: String,
        msg: PushMsg?,
        taskId: String
    ) {
        // Every PushMsg field is read null-safely, so a null msg still sends the event, with null
        // for those fields.
        Analytics.kind(AnalyticsEvents.pushDetail())
            .put("pushFrom", from)
            .put("global_task_id", msg?.globalTaskId)
            .put("task_id", taskId)
            .put("gameid", msg?.gameId)
            .put("create_time", msg?.createTime)
            .put("push_time", msg?.pushTime)
            .send()
    }

    fun handlePushIntent(activity: BaseKtActivity, intent: Intent) {
        L.d(
            "MetaGeTuiHelper",
            "handlePushIntent", intent
        )
        // Forwards unchanged to jumpPush, which only needs the activity as an Activity.
        jumpPush(activity, intent)
    }

    fun buildHomeIntent(clickIntentJson: String, from: Int): Intent {
        var clickIntentJson = clickIntentJson
        val homeClazz = ModulesMgr.get(IHomeModule::class.java).getHomeActivityClass()
        L.d(
            "MetaGeTuiHelper",
            "getHomeActivityIntent", "homeActivityClass=$homeClazz", "from=$from",
            "clickIntentJson=$clickIntentJson"
        )
        // An empty input becomes "{}" without pushFrom, so jumpPush later finds no
        // fromNotification flag and does nothing.
        if (clickIntentJson.isEmpty()) {
            clickIntentJson = "{}"
        } else {
            // Copies every top-level key with its value turned into a string by optString, then
            // adds pushFrom. For example, {"action":"/a","fromNotification":true} with from 1
            // becomes {"action":"/a","fromNotification":"true","pushFrom":"1"}, and jumpPush's
            // optBoolean still reads the string "true" as true. Text that is not valid JSON is
            // kept unchanged and without pushFrom.
            try {
                val jo = JSONObject(clickIntentJson)
                val newJo = JSONObject()
                val keys: Iterator<String> = jo.keys()
                while (keys.hasNext()) {
                    var key = keys.next()
                    newJo.put(key, jo.optString(key))
                }
                newJo.put("pushFrom", from.toString())
                clickIntentJson = newJo.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val intent = Intent(LibApp.getContext(), homeClazz)
        intent.putExtra("push_json", clickIntentJson)
        // NEW_TASK lets the intent be started from a non-activity context, such as the application
        // context it was built with; CLEAR_TOP removes activities above an existing home instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    fun jumpPush(activity: Activity, intent: Intent?) {
        L.d(
            "MetaGeTuiHelper",
            "jumpPush", "intent", intent
        )
        if (intent == null) {
            return
        }
        val json = intent.getStringExtra("push_json")
        if (TextUtils.isEmpty(json)) {
            return
        }
        try {
            val jo = JSONObject(json!!)
            // Only extras flagged as coming from a notification are handled; anything else ends
            // without analytics or navigation.
            val isFromNotification = jo.optBoolean("fromNotification")
            if (isFromNotification) {
                var pushFrom = jo.optString("pushFrom", "0")
                val action = jo.optString("action", "")
                val globalTaskId = jo.optString("global_task_id", "")
                val taskId = jo.optString("taskId", "")
                val createTime = jo.optString("createTime", "")
                val pushTime = jo.optString("pushTime", "")
                val gameId = jo.optString("gameId", "")

                L.d(
                    "MetaGeTuiHelper",
                    "jumpPush", "pushFrom=$pushFrom", "globalTaskId=$globalTaskId", "action=$action", json
                )
                // Source "0" marks a vendor channel. The first matching ROM check picks 2 for
                // MIUI, 3 for Flyme, 4 for EMUI or 5 for OPPO, and any other device keeps "0".
                // Source "1" is Getui's own channel. Any other value sends no click event but
                // still navigates.
                if ("0" == pushFrom) {
                    if (DeviceUtil.isMIUI()) {
                        pushFrom = "2"
                    } else if (DeviceUtil.isFlyme()) {
                        pushFrom = "3"
                    } else if (DeviceUtil.isEMUI()) {
                        pushFrom = "4"
                    } else if (DeviceUtil.isOPPO()) {
                        pushFrom = "5"
                    }
                    Analytics.kind(AnalyticsEvents.vendorPushClick())
                        .put("pushFrom", pushFrom)
                        .put("global_task_id", globalTaskId)
                        .put("task_id", taskId)
                        .put("gameid", gameId)
                        .put("create_time", createTime)
                        .put("push_time", pushTime)
                        .send()
                    L.d("MetaGeTuiHelper", "jumpPush", "厂商推送点击", "pushFrom=$pushFrom")
                } else if ("1" == pushFrom) {
                    L.d("MetaGeTuiHelper", "jumpPush", "个推推送点击")
                    Analytics.kind(AnalyticsEvents.getuiPushClick())
                        .put("pushFrom", 1)
                        .put("global_task_id", globalTaskId)
                        .put("task_id", taskId)
                        .put("gameid", gameId)
                        .put("create_time", createTime)
                        .put("push_time", pushTime)
                        .send()
                }

                // A missing or empty action ends here after analytics. A JSON error above, or a
                // Gson failure inside navigateByUri, is caught below and ends without navigation.
                if (!action.isNullOrEmpty()) {
                    navigateByUri(action, globalTaskId, activity)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun navigateByUri(path: String?, globalTaskId: String, activity: Activity) {
        if (path.isNullOrEmpty()) {
            return
        }
        val url = "app://router.example$path"
        L.d(
            "MetaGeTuiHelper",
            "navigationByUri", "url=$url"
        )
        var uri = Uri.parse(url)
        L.d(
            "MetaGeTuiHelper",
            "navigationByUri", "temp", "uri=$uri", "path=${uri.path}"
        )
        var gameAppInfoStr: String? = null
        // With no query string there is nothing to lift, and the uri is routed as first parsed.
        uri.query?.let {
            if (it.isNotEmpty()) {
                // The value is read before it is stripped from the URI, so it is passed as a
                // parsed TorteRioInfo instead of a raw query value.
                gameAppInfoStr = uri.getQueryParameter("key_app_info")
                if (url.contains("key_app_info")) {
                    val url = removeQueryParam(url, "key_app_info")
                    L.d(
                        "MetaGeTuiHelper",
                        "navigationByUri", "key_app_info", url
                    )
                    uri = Uri.parse(url)
                }
            }
        }
        L.d(
            "MetaGeTuiHelper",
            "navigationByUri", "result", "uri=$uri", "path=${uri.path}"
        )

        val post = ARouter.getInstance().build(uri);
        // Every navigation carries a ResIdBean with category 3801 and the global task id as its
        // extra parameter.
        post.withSerializable(
            "EXTRA_RES_ID",
            ResIdBean.newInstance().setCategoryID(3801).setParamExtra(globalTaskId)
        )
        if (!gameAppInfoStr.isNullOrEmpty()) {
            // The lifted value is parsed into TorteRioInfo; a malformed value makes Gson throw out
            // of this method before navigation happens.
            post.withParcelable(
                "key_app_info",
                Gson().fromJson(gameAppInfoStr, TorteRioInfo::class.java)
            )
        }
        post.navigation(activity)
    }

    /**
     * createService runs on the first access of api, and the synchronized lazy makes concurrent
     * first accesses build the service only once.
     */
    private val apiLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        HttpInitialize.createService(GTPushApi::class.java)
    }

    override fun onClickTask(pushFrom: Int, taskId: String) {
    }

    private val api: GTPushApi
        get() = apiLazy.value


}
