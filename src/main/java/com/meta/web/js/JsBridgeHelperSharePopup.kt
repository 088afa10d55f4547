/*
 * Opens the share popup for a bridge call, and the activity must be a SharePopupHostActivity or
 * the cast throws.
 */
package com.meta.web.js

import androidx.fragment.app.FragmentActivity
import share.popup.ui.host.SharePopupHostActivity

class JsBridgeHelperSharePopup(private val activity: FragmentActivity) : Function0<Unit> {

    override fun invoke() {
        (activity as SharePopupHostActivity).showPopup(true)
    }
}
