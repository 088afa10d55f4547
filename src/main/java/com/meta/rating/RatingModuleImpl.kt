package com.meta.rating

import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.common.utils.ActivityManager
import com.meta.router.interfaces.business.rating.IRatingModule

/**
 * IRatingModule over RatingGameManager: startRating prompts for the game over the top page unless
 * the next prompt is banned (the crash relaunch) or that page is (login, record and export pages).
 */
@Route(path = "/rating/module")
class RatingModuleImpl : IRatingModule {

    var bannedThisTime = false

    override fun startRating(pkgName: String) {
        val activity = ActivityManager.getTopActivity()
        RatingGameManager.setHandleRating(!bannedThisTime)
        bannedThisTime = false
        if (activity != null) RatingGameManager.handleRating(pkgName, activity)
    }

    override fun banRatingThisTime() {
        bannedThisTime = true
    }

    override fun banRatingThisActivity(className: String) {
        RatingGameManager.blackList.add(className)
    }
}
