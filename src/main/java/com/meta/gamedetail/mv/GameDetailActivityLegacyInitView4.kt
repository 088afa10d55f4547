package com.meta.gamedetail.mv

import android.view.View
import com.meta.gamedetail.utils.GameDetailAnalyticUtil
import thirdparty.task.runner.HostInitRunner

class GameDetailActivityLegacyInitView4(val activity: GameDetailActivityLegacy) :
    (View) -> Unit {
    override fun invoke(it: View) {
        activity.setStep(1)
        val packageName = activity.viewModel.getInfo().packageName
        GameDetailAnalyticUtil.recordGameEntered(packageName, activity.residBean)
        // Step 2 and the status refresh are deferred to HostInitRunner, after the entry is
        // recorded.
        HostInitRunner.post(GameDetailActivityLegacyInitView41(this))
    }
}
