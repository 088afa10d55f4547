/*
 * Keeps a time-limited enabled flag and the current game package, launches that package, and
 * broadcasts callback events for it. Each event is broadcast twice through MActivityManager, once
 * for each action suffix. The intent carries the event code and an optional extra, and send
 * failures are logged instead of thrown.
 */
package app.ads.callback

import android.content.Intent
import ad.event.AdLogHolder
import ad.event.GameLauncher
import core.client.MActivityManager

object MpgCmCallbackHelper {
    private var enabledAt: Long = 0
    private var enabled: Boolean = false

    private var gamePkg: String? = null

    private var interstitialBackAction: String = ".ads.INTERMODAL_BACK"

    private var callbackAction: String = ".mpg.cm.callback"

    // The flag expires 30 seconds after it was set.
    fun isEnabled(): Boolean {
        if (enabled && System.currentTimeMillis() - enabledAt >= 30000) {
            enabledAt = 0L
            enabled = false
            return false
        }
        return enabled
    }

    fun getGamePkg(): String {
        return if (gamePkg == null) "" else gamePkg!!
    }

    fun setGamePkg(gamePkg: String, gameKey: String) {
        this.gamePkg = gamePkg
    }

    fun sendCallbackBroadcast(
        action: String?,
        event: Int,
        extra: String?,
    ) {
        val intent = Intent(action)
        intent.putExtra("callback_event", event)
        // The extra is attached only when it is non-empty, so in other cases receivers find no
        // callback_extra key.
        if (extra != null && extra.isNotEmpty()) {
            intent.putExtra("callback_extra", extra)
        }
        // Any Throwable from sending is caught and logged, so the caller and the second broadcast
        // still go ahead.
        try {
            MActivityManager.get().sendBroadcast(intent)
        } catch (e: Throwable) {
            AdLogHolder.error("MpgCmWrapperHolder", "callback error", e)
        }
    }

    fun setEnabled(value: Boolean) {
        enabled = value
        if (value) {
            enabledAt = System.currentTimeMillis()
        }
    }

    fun launchGame() {
        gamePkg?.let {
            if (it.isNotEmpty()) {
                GameLauncher.launch(it)
            }
        }
    }

    fun sendGameCallback(event: Int, extra: String?) {
        sendCallbacks(gamePkg, event, extra)
    }

    fun sendCallbacks(gamePkg: String?, event: Int, extra: String?) {
        // Each action is the package name followed by a suffix. For example, package "com.x" gives
        // the actions "com.x.mpg.cm.callback" and "com.x.ads.INTERMODAL_BACK".
        sendCallbackBroadcast(gamePkg + callbackAction, event, extra)
        sendCallbackBroadcast(gamePkg + interstitialBackAction, event, extra)
    }
}
