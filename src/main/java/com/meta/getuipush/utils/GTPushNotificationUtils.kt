/*
 * Turns a push payload in JSON into an Android notification. showBreakNewsNotificationFromJson
 * parses the payload, sends event-type messages to PushUtils, applies the Wi-Fi rule and reports
 * receipt, then hands the fields to showNotification. showNotification creates the channel and
 * downloads the icon asynchronously. Inside that callback it either posts a plain notification or
 * first downloads a big picture and posts custom collapsed and expanded layouts. Every image path
 * falls back to posting something: the app icon replaces a failed icon, and a failed big picture
 * leaves the plain notification.
 */
package com.meta.getuipush.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.gson.Gson
import com.meta.analytics.Analytics
import com.meta.common.base.LibApp
import com.meta.common.ext.dp
import com.meta.config.LibBuildConfig
import com.meta.getuipush.MetaGeTuiHelper
import com.meta.getuipush.R
import com.meta.getuipush.bean.PushMsg
import com.meta.p4n.trace.L
import lib.app.analytics.event.AnalyticsEvents
import app.push.config.PushControl
import image.loader.ImageLoader
import app.sdk.common.util.NetworkUtil2
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 个推推送通知工具类
 * 
 * 负责处理个推推送消息的通知显示，包括：
 * 1. 通知的权限检查
 * 2. 通知图标和图片下载
 * 3. 通知渠道创建（Android 8.0+）
 * 4. 自定义通知布局构建
 * 5. 通知事件上报和统计
 * 
 *  核心功能：
 * - 检查通知权限状态
 * - 解析推送消息JSON
 * - 构建自定义通知布局
 * - 处理大图推送
 * - 上报推送事件
 * 
 *  通知类型：
 * - 普通通知：文本 + 图标
 * - 大图通知：文本 + 图标 + 大图
 * 
 *  使用场景：
 * - 个推推送消息结果处理
 * - 通知显示和用户交互
 * - 推送效果统计和上报
 */

object GTPushNotificationUtils {

    // 权限检查：获取通知权限状态
    fun areNotificationsEnabled(): Boolean {
        // Reflects the user's app-level notification switch; callers use it only to decide whether
        // to report, not whether to post.
        return NotificationManagerCompat.from(context()).areNotificationsEnabled()
    }

    // 资源获取：加载应用图标位图
    private fun loadAppIconBitmap(): Bitmap {
        return BitmapFactory.decodeResource(context().resources, MetaGeTuiHelper.notificationIcon)
    }

    // 配置获取：根据控制配置获取通知渠道重要性
    private fun getChannelImportance(): Int {
        val importance = PushControl.importance
        // The value is kept only from IMPORTANCE_LOW to IMPORTANCE_HIGH (2..4); for example, 0 or
        // 5 from PushControl becomes IMPORTANCE_LOW.
        return if (importance in NotificationManager.IMPORTANCE_LOW..NotificationManager.IMPORTANCE_HIGH) importance else NotificationManager.IMPORTANCE_LOW
    }

    // 上下文获取：获取应用上下文
    private fun context(): Context = LibApp.context

    // 推送处理：解析推送消息JSON并显示通知
    fun showBreakNewsNotificationFromJson(from: Int, text: String?, taskId: String): Boolean {
        L.d(NOTIFY_TAG, "showBreakNewsNotificationFromJson", text)
        var pushMsg: PushMsg? = null
        try {
            // A malformed payload throws and leaves pushMsg null, so the caller gets false.
            pushMsg = Gson().fromJson(text, PushMsg::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A message without msgId is dropped before any reporting or display.
        if (pushMsg == null || pushMsg.msgId == null) return false

        //处理事件型推送
        if (pushMsg.eventKind > 0) {
            // Event-type messages run their action and never show a notification; false tells the
            // caller nothing was displayed.
            PushUtils.handleEventKind(pushMsg)
            return false
        }

        //是否显示在wifi下：0-在任何网络下显示，其他-仅在wifi下显示
        if ("0" != pushMsg.isWifiShow) {
            if (!NetworkUtil2.isWifi(context())) {
                return false
            }
        }
        // Receipt is reported only while notifications are enabled, but showNotification below is
        // still called either way.
        if (areNotificationsEnabled()) {
            // 上报收到的信息
            var msgId = pushMsg.msgId
            // clickIntent中携带的globalTaskId优先作为上报的msgId
            val clickIntentGlobalTaskId = MetaGeTuiHelper.getGlobalTaskId(
                pushMsg.clickIntent,
                pushMsg.globalTaskId
            )
            // A non-empty globalTaskId taken from clickIntent replaces msgId for reporting only.
            // The notification itself still carries the original msgId.
            if (!TextUtils.isEmpty(clickIntentGlobalTaskId)) {
                msgId = clickIntentGlobalTaskId
            }
            // msgId was checked non-null above, and a replacement is non-empty, so the assertion
            // holds on both paths.
            MetaGeTuiHelper.reportPushMessage(from, msgId!!, pushMsg, taskId)
        }
        val id = pushMsg.notifyId
        showNotification(
            id, pushMsg.title ?: "", pushMsg.content ?: "", pushMsg.iconUrl ?: "", pushMsg.bigPicUrl ?: "",
            pushMsg.clickIntent ?: "", pushMsg.msgId ?: "", from, getChannelImportance(), pushMsg.timeStamp
        )
        // true means the notification was handed off; the icon and picture downloads finish later
        // and may still fall back.
        return true
    }

    // 通知显示：创建通知渠道，下载图标后显示通知
    fun showNotification(id: Int, title: String, msg: String, iconUrl: String, bigPicUrl: String,
                          clickIntentJson: String, msgId: String, from: Int, importance: Int, timestamp: Long
    ) {
        L.d(NOTIFY_TAG, "showNotification", clickIntentJson)
        if (areNotificationsEnabled()) {
            // Counts one sent notification per call, again only when notifications are enabled.
            Analytics.kind(AnalyticsEvents.Push.notificationSend())
                .put("pushFrom", from)
                .put("count", 1)
                .put("pushMsgId", msgId)
                .send()
        }
        val notificationManager = context().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // TORTERIO_PUSH is a non-empty constant, so channelId resolves to "box_channel_push" and
        // the channel is named 推送消息.
        val channelId = if (TextUtils.isEmpty(TORTERIO_PUSH)) BOX_CHANNEL_DEFAULT else TORTERIO_PUSH
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = if (TORTERIO_PUSH == channelId) "推送消息" else LibBuildConfig.APP_NAME
            val mChannel = NotificationChannel(channelId, channelName, importance)
            mChannel.description = channelName
            mChannel.enableLights(true)
            mChannel.lightColor = Color.BLUE
            mChannel.enableVibration(true)
            mChannel.vibrationPattern = longArrayOf(100, 200)
            // Re-creating an existing channel id does not change its importance, so a new
            // PushControl importance only affects a channel that does not exist yet.
            notificationManager.createNotificationChannel(mChannel)
        }
        val builder = NotificationCompat.Builder(context(), channelId)
        builder.setContentTitle(title)
        builder.setContentText(msg)
        // Everything below runs in the download callback. That callback always gets a bitmap,
        // either the downloaded icon or the app icon.
        downloadNotificationIcon(iconUrl) { icon ->
            builder.setLargeIcon(icon).setSmallIcon(R.drawable.push_small)
            val intent = MetaGeTuiHelper.buildHomeIntent(clickIntentJson, from)
            // The notify id doubles as the request code, and FLAG_UPDATE_CURRENT makes a repeat id
            // replace the earlier intent's extras.
            builder.setContentIntent(
                PendingIntent.getActivity(
                    context(), id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            val notification = builder.build()
            // Assigning the field replaces any flags the builder set, leaving only auto-cancel on
            // tap.
            notification.flags = Notification.FLAG_AUTO_CANCEL
            notification.defaults = Notification.DEFAULT_ALL
            if (isNotBlank(bigPicUrl)) {
                // The notification is posted with the big picture once it loads, or without it
                // if that download fails.
                downloadNotificationImages(bigPicUrl, { notificationManager.notify(id, notification) }) { bigImg ->
                    val time = formatTimestamp(timestamp)
                    // The expanded layout adds the big picture; both layouts share title, content,
                    // formatted time and the icon.
                    val remoteViewBig = RemoteViews(
                        context().packageName,
                        R.layout.view_push_big_picture_notification
                    )
                    remoteViewBig.setTextViewText(R.id.tv_view_push_big_picture_notification_title, title)
                    remoteViewBig.setTextViewText(R.id.tv_view_push_big_picture_notification_content, msg)
                    remoteViewBig.setTextViewText(R.id.tv_view_push_big_picture_notification_time, time)
                    remoteViewBig.setImageViewBitmap(R.id.iv_view_push_big_picture_notification_big_img, bigImg)
                    remoteViewBig.setImageViewBitmap(R.id.iv_view_push_big_picture_notification_icon, icon)
                    val remoteView = RemoteViews(context().packageName, R.layout.view_push_notification)
                    remoteView.setTextViewText(R.id.tv_view_push_notification_title, title)
                    remoteView.setTextViewText(R.id.tv_view_push_notification_content, msg)
                    remoteView.setTextViewText(R.id.tv_view_push_notification_time, time)
                    remoteView.setImageViewBitmap(R.id.iv_view_push_notification_icon, icon)
                    // These custom views replace the builder's standard layouts for this
                    // notification.
                    notification.contentView = remoteView
                    notification.bigContentView = remoteViewBig
                    // Posting with the same id replaces any notification already shown with that
                    // id.
                    notificationManager.notify(id, notification)
                }
            } else {
                notificationManager.notify(id, notification)
            }
        }
    }

    // 工具方法：检查字符串是否不为空且不为空白
    fun isNotBlank(s: String?): Boolean {
        return !s.isNullOrBlank()
    }

    // 图片下载：下载通知图标，地址为空或下载失败时使用应用图标
    fun downloadNotificationIcon(url: String?, callback: ((Bitmap) -> Unit)?) {
        // With no icon URL the callback runs right away with the app icon, with no download.
        if (url.isNullOrBlank()) {
            callback?.invoke(loadAppIconBitmap())
        } else {
            val request = ImageLoader.instance.load(url)
            // Icons are cropped to a 35dp square with 4dp rounded corners.
            request.transform(CenterCrop(), RoundedCorners(4.dp))
            request.size(35.dp, 35.dp)
            request.onSuccess { bitmap -> callback?.invoke(bitmap) }
            // An icon error falls back to the app icon, so the notification is still built.
            request.onError { callback?.invoke(loadAppIconBitmap()) }
            request.download(context())
        }
    }

    // 图片下载：下载通知中的大图
    fun downloadNotificationImages(bigImgUrl: String, failCallback: ((Throwable) -> Unit)? = null, successCallback: ((Bitmap) -> Unit)? = null) {
        // No target size is requested here, unlike the icon; only the crop and 8dp corners are
        // applied.
        val request = ImageLoader.instance.load(bigImgUrl)
        request.transform(CenterCrop(), RoundedCorners(8.dp))
        request.onSuccess { bitmap -> successCallback?.invoke(bitmap) }
        // The failure callback runs before the warning is logged.
        request.onError { e ->
            failCallback?.invoke(e)
            L.w("Can't download image from $bigImgUrl", e)
        }
        request.download(context())
    }

    // 时间格式化：格式化推送消息显示时间
    fun formatTimestamp(date: Long?): String {
        // A null, zero or negative timestamp falls back to the current time.
        val timestamp = if (date != null && date > 0L) date else System.currentTimeMillis()
        // The pattern gives the Chinese AM/PM marker plus 24-hour time, for example 14:05 becomes
        // "下午 14:05".
        return SimpleDateFormat("aa HH:mm", Locale.CHINESE).format(timestamp)
    }

    // 常量定义
    private const val TORTERIO_PUSH = "box_channel_push"
    private const val BOX_CHANNEL_DEFAULT = "box_channel_default"
    private const val NOTIFY_TAG = "233Notify"
}
