package com.meta.rating

import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.router.interfaces.business.rating.IRatingModule

/**
 * IRatingModule, which the login page and the crash relaunch call. It keeps what they ban: the
 * pages that must not show the rating prompt and a ban on the next prompt. The prompt itself
 * (RatingGameManager) is not in the build, so startRating shows nothing.
 */
@Route(path = "/rating/module")
class RatingModuleImpl : IRatingModule {

    val bannedActivities = mutableSetOf<String>()

    var bannedThisTime = false

    override fun startRating(pkgName: String) {
        bannedThisTime = false
    }

    override fun banRatingThisTime() {
        bannedThisTime = true
    }

    override fun banRatingThisActivity(className: String) {
        bannedActivities.add(className)
    }
}
