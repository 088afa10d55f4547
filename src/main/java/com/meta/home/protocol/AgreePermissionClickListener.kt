/*
 * Handles a tap on the permission agree button by logging a permission-agree event, saving
 * agreement in AppPrefs and asking ProtocolDialogUtils to show the permission dialog.
 */
package com.meta.home.protocol

import android.view.View
import app.home.analytics.event.AnalyticsEvents
import app.home.analytics.AppPrefs
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtActivity
import com.meta.common.dialog.SimpleDialogFragment

class AgreePermissionClickListener(val activity: BaseKtActivity, val fragment: SimpleDialogFragment) :
    View.OnClickListener {
    override fun onClick(p0: View?) {
        Analytics.kind(AnalyticsEvents.permissionAgreeClick()).send()
        AppPrefs.setProtocolAgreed()
        ProtocolDialogUtils.showPermissionDialog(activity)
        // The fragment is dismissed only after the permission dialog has been requested.
        fragment.dismiss()
    }

}
