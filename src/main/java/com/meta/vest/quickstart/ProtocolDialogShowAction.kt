/*
 * Maps a dialog action code to a protocol response: 0 reports agreement, 1 reports disagreement,
 * and 2 opens the given URL through the web module against the holder's activity.
 */
package com.meta.vest.quickstart

import app.lock.vest.LockActivityHolder
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.func.web.IWebModule
import app.core.vest.protocol.ProtocolListener

internal class ProtocolDialogShowAction(
    private val holder: LockActivityHolder,
    private val callback: ProtocolListener
) : (Int, String?) -> Unit {

    override fun invoke(which: Int, url: String?) {
        when(which) {
            0 -> {
                callback.onAgree()
            }
            1 -> {
                callback.onDisagree()
            }
            // A link was clicked; url holds its URL
            2 -> {
                // A null URL ends the call without opening anything; codes other than 0, 1 and 2
                // are ignored.
                val target = url ?: return
                ModulesMgr.get(IWebModule::class.java)
                    .gotoWebActivity(holder.activity, target, null, null)
            }
        }
    }
}
