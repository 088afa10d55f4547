package com.meta.gamedetail.mv

import android.view.View
import com.meta.gamedetail.utils.GameDetailAnalyticUtil
import com.meta.loader.CoreLoader

class LegacyStartButtonClick(val activity: GameDetailActivityLegacy) :
    (View) -> Unit {
    override fun invoke(it: View) {
        activity.setStep(1)
        val packageName = activity.viewModel.info.packageName
        GameDetailAnalyticUtil.recordGameEntered(packageName, activity.residBean)
        // Step 2 and the status refresh are deferred to the host's init runner, after the entry is
        // recorded.
        CoreLoader.whenReady(LegacyStartAfterHostReady(this))
    }
}
