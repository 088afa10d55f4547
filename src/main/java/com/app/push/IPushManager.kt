package com.app.push

import com.meta.getuipush.bean.PushMsg

/**
 * What a push channel reports and does for its messages; MetaGeTuiHelper is the GeTui one.
 */
interface IPushManager {
    fun reportNotificationArrived(from: Int, taskId: String)
    fun reportNotificationShown(from: Int, taskId: String)
    fun reportPushMessage(from: Int, globalTaskId: String, pushMsg: PushMsg, taskId: String)
    fun reportPushDetail(from: Int, globalTaskId: String, msg: PushMsg?, taskId: String)
    fun sharePushToken(token: String)
    fun bindClientId(type: String, clientId: String)
    fun showNotificationFromJson(from: Int, data: String, taskId: String)
    fun onClickTask(pushFrom: Int, taskId: String)
}
