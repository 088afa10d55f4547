/*
 * Asks RealNameInit for gameCount recommendations for this dialog's package and hands the
 * resulting list to updateRecommendList. Returns at once if pkgName is null or blank.
 */
package com.meta.realname.ui.act

import com.meta.realname.RealNameInit

internal suspend fun PlayTimeDialogActivity.obtainRecommendData(gameCount: Int) {
    val currentPkg = pkgName
    if (currentPkg.isNullOrBlank()) return
    RealNameInit.getRecommendByPackage(this, currentPkg, gameCount) { list ->
        updateRecommendList(list)
    }
}
