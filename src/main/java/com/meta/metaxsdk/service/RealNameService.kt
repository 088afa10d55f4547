/*
 * Runs a bound service whose Messenger takes request codes from other processes and passes each
 * one to MetaX. The requests are: fetch real-name info, open one of four limit or hint screens,
 * open the auth screen, open a web page, or quit a game. The info, dialog and auth requests keep
 * the sender's replyTo Messenger, and the later MetaX callback sends a reply Bundle to it through
 * sendMessage2Client. The web and quit requests send no reply. Clients must first bind, because
 * onBind is where the Messenger's binder is handed out.
 */
package com.meta.metaxsdk.service

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import com.meta.metaxsdk.MetaX
import com.meta.metaxsdk.bean.RealNameResult
import com.meta.metaxsdk.utils.LogUtil

/**
 * Messenger-based service that lets other processes fetch real-name info
 * and open the SDK's real-name related screens.
 */
class RealNameService : Service() {

    /**
     * Built without an explicit Looper, so messages are handled on the looper of the thread that
     * constructs the service; a what value outside the five request codes falls through the when
     * and is ignored.
     */
    private val handler = Handler {
        when (it.what) {
            SERVICE_WHAT_GET_INFO -> {
                val id = it.data.getString("extra_string_id")
                val pkgName = it.data.getString("extra_string_pkg_name")
                // The reply target is captured now because the MetaX callback may run after this
                // message has been recycled.
                val client = it.replyTo
                LogUtil.d("RealNameService.1.id=$id,pkgName=$pkgName,client=$client")
                MetaX.getRealNameInfo(id, pkgName, false) { resultBean ->
                    LogUtil.d("RealNameService.resultBean=$resultBean")
                    val bundle = Bundle().apply {
                        putInt("resultCode", resultBean.resultCode)
                        putString("resultMsg", resultBean.resultMsg)
                        // Missing data collapses to defaults: a result whose data is null replies
                        // with verifyStatus 0, age 0, cardType 0, cardNo "" and oversea false,
                        // while birthday is sent as null.
                        putInt("verifyStatus", resultBean.data?.verifyStatus ?: 0)
                        putInt("age", resultBean.data?.age ?: 0)
                        putString("birthday", resultBean.data?.birthday)
                        putInt("cardType", resultBean.data?.cardType ?: 0)
                        putString("cardNo", resultBean.data?.cardNo ?: "")
                        putBoolean("oversea", resultBean.data?.oversea ?: false)
                    }
                    sendMessage2Client(CLIENT_WHAT_PROVIDE_INFO, client, bundle)
                }
            }

            SERVICE_WHAT_SHOW_DIALOG -> {
                val type = it.data.getInt("extra_int_type")
                val pkgName = it.data.getString("extra_string_pkg_name")
                val reason = it.data.getInt("extra_int_reason")
                val client = it.replyTo
                LogUtil.d("RealNameService.2.type=$type,pkgName=$pkgName,reason=$reason")

                // Type 1 opens the play-time limit screen, 2 the recharge limit, 3 the quit
                // confirmation and 4 the real-name hint; any other type opens nothing and never
                // replies.
                when (type) {
                    1 -> {
                        // Each limit falls back to its default when the client omits the key, e.g.
                        // a Bundle without "durationLimit" yields 60; the keys must match the
                        // client's spelling exactly, including "weekdaysDuration".
                        val durationLimit = it.data.getInt("durationLimit", 60)
                        val amHour = it.data.getInt("amHour", 8)
                        val pmHour = it.data.getInt("pmHour", 22)
                        val weekDaysDuration = it.data.getInt("weekdaysDuration", 90)
                        val holidayDuration = it.data.getInt("holidayDuration", 180)
                        val extra = RealNameResult.PlayGameBean(
                            false, reason, durationLimit, amHour, pmHour,
                            weekDaysDuration, holidayDuration
                        )
                        // Every click sends a reply echoing the request's type and reason with the
                        // button position, so the client can tell which screen and button produced
                        // it.
                        MetaX.showPlayTimeLimitActivity(MetaX.application, extra, pkgName) { _, pos, _ ->
                            sendMessage2Client(CLIENT_WHAT_DIALOG_CLICK, client, assembleParams(type, pos, reason))
                        }
                    }
                    2 -> {
                        val extra = RealNameResult.RechargeBean(false, reason)
                        MetaX.showRechargeLimitActivity(MetaX.application, extra, pkgName) { _, pos, _ ->
                            sendMessage2Client(CLIENT_WHAT_DIALOG_CLICK, client, assembleParams(type, pos, reason))
                        }
                    }
                    3 -> {
                        MetaX.showQuitConfirmActivity(MetaX.application, reason, pkgName) { _, pos, _ ->
                            sendMessage2Client(CLIENT_WHAT_DIALOG_CLICK, client, assembleParams(type, pos, reason))
                        }
                    }
                    4 -> {
                        MetaX.showRealNameHintActivity(MetaX.application, reason, pkgName) { _, pos, _ ->
                            sendMessage2Client(CLIENT_WHAT_DIALOG_CLICK, client, assembleParams(type, pos, reason))
                        }
                    }
                }
            }

            SERVICE_WHAT_SHOW_AUTH -> {
                val id = it.data.getString("extra_string_id")
                val pkgName = it.data.getString("extra_string_pkg_name")
                val client = it.replyTo
                LogUtil.d("RealNameService.3.id=$id,pkgName=$pkgName,client=$client")
                // The callback's first value is sent under "extra_int_result", with null becoming
                // 0, and its second under "extra_string_result".
                MetaX.showRealNameActivityResult(MetaX.application, id, pkgName) { requestCode, resultCode ->
                    val bundle = Bundle().apply {
                        putInt("extra_int_result", requestCode ?: 0)
                        putString("extra_string_result", resultCode)
                    }
                    sendMessage2Client(CLIENT_WHAT_AUTH_RESULT, client, bundle)
                }
            }

            SERVICE_WHAT_SHOW_WEB -> {
                val url = it.data.getString("extra_string_url")
                val title = it.data.getString("extra_string_title")
                LogUtil.d("RealNameService.4.url=$url,title=$title")
                // A request with only a URL or only a title uses the no-argument overload, so the
                // supplied value is dropped.
                if (url.isNullOrBlank() || title.isNullOrBlank()) {
                    MetaX.showWebActivity(MetaX.application)
                } else {
                    MetaX.showWebActivity(MetaX.application, url, title)
                }
            }

            SERVICE_WHAT_QUIT_GAME -> {
                val pkgName = it.data.getString("extra_string_pkg_name")
                MetaX.quitGame(pkgName)
            }
        }
        // Returning true marks every message as handled by this callback.
        true
    }
    /**
     * One Messenger wraps the handler and is shared by every bound client.
     */
    private val messenger = Messenger(handler)

    companion object {

        // Requests received from clients
        const val SERVICE_WHAT_GET_INFO = 1
        const val SERVICE_WHAT_SHOW_DIALOG = 2
        const val SERVICE_WHAT_SHOW_AUTH = 3
        const val SERVICE_WHAT_SHOW_WEB = 4
        const val SERVICE_WHAT_QUIT_GAME = 5

        // Replies sent back to clients
        const val CLIENT_WHAT_PROVIDE_INFO = 10
        // Reply codes start at 10 so they cannot collide with the request codes 1 to 5; clients
        // must use these same values.
        const val CLIENT_WHAT_DIALOG_CLICK = 11
        const val CLIENT_WHAT_AUTH_RESULT = 12
    }

    /**
     * Null pos or reason becomes 0, e.g. type 2, pos null, reason 5 gives type 2, btn_pos 0,
     * reason 5, so a client cannot tell null from 0.
     */
    private fun assembleParams(type: Int, pos: Int?, reason: Int?): Bundle {
        return Bundle().apply {
            putInt("extra_int_type", type)
            putInt("extra_int_btn_pos", pos ?: 0)
            putInt("extra_int_reason", reason ?: 0)
        }
    }

    /**
     * Send failures, such as a client whose process has died, are logged and swallowed so the
     * MetaX callback that triggered the reply does not throw.
     */
    private fun sendMessage2Client(what: Int, client: Messenger, bundle: Bundle) {
        LogUtil.d("RealNameService.sendMessage2Client=$what,bundle=$bundle")
        Message.obtain(null, what).apply {
            data = bundle
        }.also {
            try {
                client.send(it)
            } catch (e: Exception) {
                LogUtil.e("RealNameService.e=$e")
            }
        }
    }

    /**
     * The intent is not inspected, and every bind receives the same binder.
     */
    override fun onBind(intent: Intent?): IBinder? {
        LogUtil.d("RealNameService.onBind")
        return messenger.binder
    }
}
