/*
 * Handles a tap on the protocol agree button by logging a protocol-agree event, saving agreement
 * in AppPrefs, then showing the permission dialog.
 */
package com.meta.home.protocol

import android.view.View
import app.home.analytics.event.AnalyticsEvents
import app.home.analytics.AppPrefs
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtActivity
import com.meta.common.dialog.SimpleDialogFragment

class AgreeProtocolClickListener(val activity: BaseKtActivity, val fragment: SimpleDialogFragment) :
    View.OnClickListener {
    override fun onClick(p0: View?) {
        Analytics.kind(AnalyticsEvents.protocolAgreeClick()).send()
        // Agreement is stored before the dialog call, so it persists even if that call throws.
        AppPrefs.setProtocolAgreed()
        ProtocolDialogUtils.showPermissionDialog(activity)
        fragment.dismiss()
    }

}
