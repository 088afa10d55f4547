/*
 * Reports every dialog-shown broadcast from the MetaX SDK as one analytics event with the dialog's
 * type, reason and game package, and intentFilter() builds the filter that matches that broadcast.
 */
package com.meta.realname

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.meta.analytics.Analytics
import com.meta.metaxsdk.MetaX
import realname.analytics.DialogEvents

/**
 * A MetaX dialog was shown (MetaX.ACTION_META_SDK_DIALOG_SHOW): reported with its type, reason and game.
 */
class RealNameShowReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent) {
        // type and reason are read with extras.get, so each is sent as whatever type the sender
        // stored; with no extras at all, both are null.
        Analytics.kind(DialogEvents.metaDialogShow)
            .put("type", intent.extras?.get(MetaX.EXTRA_INT_TYPE))
            .put("reason", intent.extras?.get(MetaX.EXTRA_INT_REASON))
            .put("pkgName", intent.getStringExtra(MetaX.EXTRA_STRING_PKG_NAME))
            .send()
    }

    companion object {
        fun intentFilter() = IntentFilter(MetaX.ACTION_META_SDK_DIALOG_SHOW)
    }
}
