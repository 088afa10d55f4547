/*
 * Handles the exit tap by logging an exit event, finishing the activity, dismissing the dialog
 * fragment, then notifying the registered dismiss listener.
 */
package com.meta.home.protocol

import android.view.View
import app.home.analytics.event.AnalyticsEvents
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtActivity
import com.meta.common.dialog.SimpleDialogFragment

class ExitProtocolClickListener(val activity: BaseKtActivity, val fragment: SimpleDialogFragment) :
    View.OnClickListener {
    override fun onClick(p0: View?) {
        Analytics.kind(AnalyticsEvents.protocolExitClick()).send()
        activity.finish()
        fragment.dismiss()
        // Nothing is notified when getDismissListener returns null.
        ProtocolDialogUtils.getDismissListener()?.onDismiss()
    }

}
