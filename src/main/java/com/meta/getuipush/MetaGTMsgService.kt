/*
 * Receives the Getui SDK's callbacks as an intent service and passes them to MetaGeTuiHelper,
 * tagging every report with push source 1. Notification arrival and click callbacks become
 * analytics calls. Pass-through messages are decoded from bytes to a JSON string and parsed into
 * PushMsg with the service's single Gson instance. When such a message carries no messageType, it
 * is reported and shown as a notification. A new client id is stored as a "getui,<cid>" token and
 * bound to the server at once, while the remaining callbacks only log.
 */
package com.meta.getuipush

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.meta.common.utils.ProcessUtil
import com.meta.getuipush.bean.PushMsg
import com.meta.p4n.trace.L

class MetaGTMsgService : GTIntentService() {

    companion object {
        private const val TAG = "MetaGTMsgService"
    }

    private val gson = Gson()

    override fun onCreate() {
        super.onCreate()
        // Records which process the service instance was created in.
        L.d(TAG, "onCreate", ProcessUtil.getProcessName(this))
    }

    // 通知到达
    override fun onNotificationMessageArrived(
        context: Context?,
        msg: GTNotificationMessage?
    ) {
        if (msg == null) {
            L.e(TAG,"onNotificationMessageArrived","msg is null")
            return
        }
        val task = msg.taskId
        L.d(
            TAG,
            "onNotificationMessageArrived -> appid = " + msg.appid
                    + "\ntaskid = " + msg.taskId
                    + "\nmessageid = " + msg.messageId
                    + "\npkg = " + msg.pkgName
                    + "\ncid = " + msg.clientId + "\ntitle = "
                    + msg.title + "\ncontent = " + msg.content
        )
        // Arrival and shown are reported back to back, but the shown event only goes out when the
        // helper finds notifications enabled on the device.
        MetaGeTuiHelper.reportNotificationArrived(1, task)
        MetaGeTuiHelper.reportNotificationShown(1, task)
    }

    // 通知点击
    override fun onNotificationMessageClicked(
        context: Context?,
        msg: GTNotificationMessage?
    ) {
        if (msg == null) {
            L.e(TAG, "onNotificationMessageClicked","msg is null")
            return
        }
        L.d(
            TAG,
            "onNotificationMessageClicked -> appid = " + msg.appid
                    + "\ntaskid = " + msg.taskId
                    + "\nmessageid = " + msg.messageId
                    + "\npkg = " + msg.pkgName
                    + "\ncid = " + msg.clientId + "\ntitle = "
                    + msg.title + "\ncontent = " + msg.content
        )
        // Only source 1 and the task id reach the helper; title, content and the other fields are
        // used for logging alone.
        MetaGeTuiHelper.onClickTask(1, msg.taskId)
    }

    // 透传消息
    override fun onReceiveMessageData(
        context: Context?,
        msg: GTTransmitMessage?
    ) {
        if (msg == null) {
            L.e(TAG, "onNotificationMessageArrived","msg is null")
            return
        }

        android.util.Log.d(
            TAG,
            "onReceiveMessageData -> appid = " + msg.appid
                    + "\ntaskid = " + msg.taskId
                    + "\nmessageid = " + msg.messageId
                    + "\npkg = " + msg.pkgName
                    + "\ncid = " + msg.clientId
        )
        val payload = msg.payload;
        if (payload == null) {
            L.e(
                TAG,
                "onReceiveMessageData",
                "receiver payload = null"
            )
            return;
        }
        // Decodes with the platform default charset, which on Android is UTF-8.
        val data = String(payload)
        L.d(
            TAG,
            "onReceiveMessageData",
            "receiver payload = $data"
        )
        // Stays null when Gson throws; the exception is logged and handling falls through to the
        // check below instead of returning.
        var pushMsg: PushMsg? = null
        try {
            pushMsg = (gson.fromJson(data,PushMsg::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
            L.e(
                TAG,
                "onReceiveMessageData",
                "gson to PushMsg fail",
                e
            )
        }
        // 带 messageType 的消息不作为通知推送
        if (pushMsg == null || pushMsg.messageType.isNullOrEmpty()) {
            L.d(
                TAG,
                "onReceiveMessageData",
                "send push",
                data
            )
            // A null pushMsg passes the check above but is dropped by the let below, so a payload
            // that failed to parse is logged as "send push" yet nothing is reported or shown. The
            // global task id falls back to "0" when clickIntent is missing or is not JSON.
            val globalTaskId = MetaGeTuiHelper.getGlobalTaskId(pushMsg?.clickIntent)
            pushMsg?.let { sendPush(data, globalTaskId, it, it.taskId) }
        }
    }

    // 接收 cid
    override fun onReceiveClientId(
        context: Context?,
        clientId: String?
    ) {
        L.d(TAG, "onReceiveClientId", "clientId", clientId)
        // Stored as "getui,<cid>" so bindClientIdIfReady can split it back into type and id; a
        // null clientId becomes the text "null" inside this string.
        MetaGeTuiHelper.sharePushToken("getui,${clientId}")
        // Binds right away, without the login and A/B checks that bindClientIdIfReady applies; a
        // null id is sent as an empty string.
        MetaGeTuiHelper.bindClientId("getui", clientId ?: "")
    }

    // cid 离线上线通知
    override fun onReceiveOnlineState(context: Context?, online: Boolean) {
        L.d(TAG, "onReceiveOnlineState", "online=$online")
    }

    // 各种事件处理回执
    override fun onReceiveCommandResult(
        context: Context?,
        cmdMessage: GTCmdMessage?
    ) {
        L.d(TAG, "onReceiveCommandResult")
    }

    override fun onReceiveDeviceToken(context: Context?, token: String?) {
        // Calls the superclass first and then only logs the token; it is neither stored nor shared
        // here.
        super.onReceiveDeviceToken(context, token)
        L.d(TAG, "onReceiveDeviceToken", "deviceToken=$token")
    }

    override fun onUnbind(intent: Intent?): Boolean {
        L.d(
            TAG,
            "onUnbind"
        )
        return super.onUnbind(intent)
    }

    override fun onReceiveServicePid(context: Context?, pid: Int) {
        L.d(TAG, "onReceiveServicePid", "pid", pid)
    }

    /**
     * Taking taskId apart from msg lets a null task id become an empty string for both calls; the
     * detail report is sent before the notification is built from the raw JSON.
     */
    private fun sendPush(data: String, globalTaskId: String, msg: PushMsg, taskId: String?) {
        L.d(
            TAG,
            "sendPush",
            "globalId=$globalTaskId",
            "data=$data"
        )
        MetaGeTuiHelper.reportPushDetail(1, globalTaskId, msg, taskId ?: "")
        MetaGeTuiHelper.showNotificationFromJson(1, data, taskId ?: "")
    }
}
