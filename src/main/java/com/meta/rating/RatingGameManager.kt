package com.meta.rating

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.meta.common.base.BaseKtActivity
import com.meta.common.room.MetaDBHelper
import com.meta.p4n.trace.L
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RatingGameManager {

    val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * 延迟后弹出评分窗
     */
    fun handleRating(pkgName: String, context: Activity) {
        GlobalScope.launch {
            delay(500)
            // Checked after the delay, so a change during those 500 ms still takes effect.
            if (shouldRating) {
                handlePopUp(pkgName, context)
            }
        }
    }

    fun handlePopUp(pkgName: String, context: Activity) {
        GlobalScope.launch {
            // Runs on the default dispatcher, so the database read stays off the main thread; an
            // unknown package ends the job without any dialog.
            val game = MetaDBHelper.torteRioInfoDao.getTorteRioInfoByPkg(pkgName) ?: return@launch
            val icon = game.iconUrl
            val displayName = game.displayName
            val gid = game.gid
            val desc = game.description ?: ""
            val ratingDouble = game.ratingDouble
            val appDownCount = game.appDownCount

            // Other activity types are skipped entirely, so the rating state below is left
            // unchanged.
            if (context is BaseKtActivity) {
                if (icon == null || displayName == null || context.isFinishing) {
                    return@launch
                }
                if (blackList.contains(context.javaClass.name)) {
                    return@launch
                }
                // Dialogs must be built on the main thread.
                withContext(Dispatchers.Main) {
                    if (isNewRatingSendSatisfactionEnabled()) {
                        L.d("rating_pop", "弹新的评价弹窗")
                        showSatisfactionRatingDialog(displayName, icon, pkgName, gid, context)
                    } else {
                        L.d("rating_pop", "旧的弹窗规则")
                        oldDialogRegulation(
                            displayName,
                            icon,
                            pkgName,
                            gid,
                            context,
                            desc,
                            ratingDouble,
                            appDownCount
                        )
                    }
                }
                // Reached only after the dialog call on Main returns, so the state is recorded
                // just when a popup was attempted.
                setHandleRating(false)
                saveGameData(pkgName, false, true, null, null, System.currentTimeMillis())
            }
        }
    }


}
