/*
 * Handles taps on the recommended-games list of PlayTimeDialogActivity. It starts the tapped game
 * through the activity's playGame, then launches a coroutine on the activity that logs a
 * play-limit event for button position 4 with the tapped game's id, name and list position.
 */
package com.meta.realname.ui.act

import android.view.View
import android.widget.AdapterView
import app.core.stats.events.AnalyticsEvents
import com.meta.analytics.Analytics
import com.meta.realname.util.PlayGameUtil
import kotlinx.coroutines.launch

internal class ShowPlayLimitItemClickListener(
    private val activity: PlayTimeDialogActivity
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // If the adapter is missing, bean is null, and that null is still passed to playGame and
        // to the logged fields.
        val bean = activity.recommendAdapter?.getItem(position)
        activity.playGame(activity, bean)
        activity.launch {
            // playGameBean is read inside the coroutine, so the logged reason reflects its value
            // when the coroutine runs.
            val currentBean = activity.playGameBean
            Analytics.kind(AnalyticsEvents.instance.playLimitEvent())
                .put("type", activity.playType)
                .put("btnPos", 4)
                .put("reason", currentBean?.canNotPlayReason)
                .put("pkgName", activity.pkgName)
                .put("isSingle", PlayGameUtil.isSingleMode())
                .put("btnStyle", PlayGameUtil.btnStyle)
                .put("gid", bean?.id)
                .put("pkgName", bean?.packageName)
                .put("gameName", bean?.displayName)
                .put("position", position)
                .send()
        }
    }
}
