/*
 * Handles MetaX dialog button broadcasts by logging each click and then taking the first rule that
 * matches. A right button with a no-login reason opens login. A right button on a real-name dialog
 * or reason opens the real-name form, with the source from from. Any other button except the
 * notice button on a play or quit dialog quits the game. intentFilter gives the action to
 * register.
 */
package com.meta.realname

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.meta.metaxsdk.MetaX
import com.meta.router.interfaces.business.realname.IRealNameModule

/**
 * A button of a MetaX dialog that a game showed without a callback (MetaX.ACTION_META_SDK_BUTTON_CLICK):
 * the right button goes on to login or the real-name form as the reason asks; otherwise a play or
 * quit dialog ends the game.
 */
class RealNameReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent) {
        val type = intent.getIntExtra(MetaX.EXTRA_INT_TYPE, 0)
        val btnPos = intent.getIntExtra(MetaX.EXTRA_INT_BTN_POS, 0)
        // Read as a nullable Int, so a missing reason stays null instead of 0.
        val reason = intent.extras?.get(MetaX.EXTRA_INT_REASON) as? Int
        val pkgName = intent.getStringExtra(MetaX.EXTRA_STRING_PKG_NAME)
        RealNameInit.dialogBtnClickAnalytics(type, btnPos, reason, pkgName)
        val right = btnPos == MetaX.BTN_POS_RIGHT
        when {
            right && (reason == IRealNameModule.REASON_PLAY_NO_LOGIN || reason == IRealNameModule.REASON_RECHARGE_NO_LOGIN) ->
                RealNameInit.toLogin(pkgName)
            right && (type == MetaX.TYPE_REAL_NAME || reason == IRealNameModule.REASON_PLAY_NO_REAL_NAME ||
                reason == IRealNameModule.REASON_PLAY_NO_REAL_NAME_LIMITED || reason == IRealNameModule.REASON_RECHARGE_NO_REAL_NAME) ->
                RealNameInit.toRealName(from(type, reason), pkgName.orEmpty())
            btnPos != MetaX.BTN_POS_NOTICE && (type == MetaX.TYPE_PLAY || type == MetaX.TYPE_QUIT) -> RealNameInit.quitGame(pkgName)
        }
    }

    /**
     * The recharge type comes first: TYPE_RECHARGE with REASON_PLAY_NO_REAL_NAME_LIMITED gives
     * FROM_CHARGE_DIALOG.
     */
    private fun from(type: Int, reason: Int?) = when {
        type == MetaX.TYPE_RECHARGE -> IRealNameModule.FROM_CHARGE_DIALOG
        reason == IRealNameModule.REASON_PLAY_NO_REAL_NAME_LIMITED -> IRealNameModule.FROM_TIME_RANGE_DIALOG
        type == MetaX.TYPE_PLAY -> IRealNameModule.FROM_GAME_TIME_OUT_DIALOG
        else -> IRealNameModule.FROM_REAL_NAME_DIALOG
    }

    companion object {
        fun intentFilter() = IntentFilter(MetaX.ACTION_META_SDK_BUTTON_CLICK)
    }
}
