/*
 * Waits three seconds when isDelay is true, then shows the protocol dialog for the activity.
 */
package com.meta.home.protocol

import com.meta.common.base.BaseKtActivity
import kotlinx.coroutines.delay

suspend fun showPermissionDialogAfterDelay(isDelay: Boolean, activity: BaseKtActivity) {
    if (isDelay) {
        delay(3000L)
    }
    ProtocolDialogUtils.showProtocolDialog(activity)
}
