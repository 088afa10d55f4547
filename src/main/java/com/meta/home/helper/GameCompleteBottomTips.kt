/*
 * Shows a tip popup for a game above a given view, filled with the game's icon and name and closed
 * automatically after five seconds. show keeps one shared window while it stays tied to the same
 * activity; otherwise it dismisses that window and builds a new one. It then inflates fresh
 * content, wires tap and close handlers, measures the content and places it centered over the
 * target. Tap, close and the timer each dismiss the window and clear it, and show, tap and close
 * are also logged and sent as ad events with the game's package name.
 */
package com.meta.home.helper

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.home.ad.ad.event.track.ALog
import ad.event.AdEvents
import com.meta.common.ext.dp
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.pojos.TorteRioInfo
import com.meta.widget.img.MetaImageView
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 游戏下载完成后，推荐游戏弹框
 */
object GameCompleteBottomTips {
    /**
     * One window is kept while a tip is showing and reused, so at most one tip is shown at a time.
     */
    private var popupWindow: PopupWindowCompat? = null
    private var dismissJob: Job? = null
    fun show(
        activity: Activity,
        targetView: View,
        info: TorteRioInfo,
        clickCallback: (TorteRioInfo) -> Unit
    ) {

        // Checks by identity whether the current content belongs to this activity; a window left
        // from another activity is dismissed and replaced.
        if (popupWindow == null || popupWindow?.contentView?.context !== activity) {
            popupWindow?.dismiss()
            popupWindow = PopupWindowCompat(activity)
            popupWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
            popupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            popupWindow?.isFocusable = false
            popupWindow?.isTouchable = true
            popupWindow?.isOutsideTouchable = false
            // Returning false lets every touch go on to the popup's normal handling.
            popupWindow?.setTouchInterceptor { _, _ ->
                false
            }
            popupWindow?.setBackgroundDrawable(activity.getDrawable(com.meta.home.R.color.transparent))
        } else {
            popupWindow?.dismiss()
        }
        val bottomPopupView = LayoutInflater.from(activity)
            .inflate(com.meta.home.R.layout.layout_game_download_complete_bottom_tips, null)
        val tvName: TextView = bottomPopupView.findViewById(com.meta.home.R.id.tv_game_name)
        val ivIcon: MetaImageView = bottomPopupView.findViewById(com.meta.home.R.id.iv_game_icon)
        val ivClose: ImageView = bottomPopupView.findViewById(com.meta.home.R.id.iv_close)

        ivIcon.setUrl(info.iconUrl)
        tvName.text = info.appName
        bottomPopupView.setOnAntiViolenceClickListener {
            ALog.uploadInfo(
                "GameCompleteBottomTips",
                "internal ad recommend start game"
            )
            AdEvents.instance.sendWithGamePkg(
                AdEvents.newAdInternalRecommendStartGame,
                info.packageName
            )
            popupWindow?.dismiss()
            // Clearing the field makes the next show build a new window instead of reusing this
            // one.
            popupWindow = null
            clickCallback(info)
        }
        ivClose.setOnAntiViolenceClickListener {
            ALog.uploadInfo("GameCompleteBottomTips", "internal ad recommend close")
            AdEvents.instance.sendWithGamePkg(AdEvents.newAdInternalRecommendClose, info.packageName)
            popupWindow?.dismiss()
            popupWindow = null
        }
        popupWindow?.contentView = bottomPopupView
        //获取弹窗的宽高
        bottomPopupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popupHeight = bottomPopupView.measuredHeight
        val popupWidth = bottomPopupView.measuredWidth
        //获取需要在其上方显示的控件的位置信息
        val location = IntArray(2)
        targetView.getLocationOnScreen(location)
        ALog.uploadInfo("GameCompleteBottomTips", "internal ad recommend show")
        AdEvents.instance.sendWithGamePkg(AdEvents.newAdInternalRecommendShow, info.packageName)
        // For a target at x 100 and width 200 with a 300 wide popup, x is 100 + 100 - 150 = 50; y
        // puts the popup's bottom 12 dp above the target's top.
        popupWindow?.showAtLocation(
            targetView, Gravity.NO_GRAVITY,
            location[0] + targetView.width / 2 - popupWidth / 2,
            location[1] - popupHeight - 12.dp
        )

        //5秒后自动关闭
        dismissJob?.cancel()
        // The earlier job is cancelled first so an older timer cannot close this newer tip; the
        // delay runs on the main thread.
        dismissJob = MainScope().launch {
            delay(5000)
            popupWindow?.dismiss()
            popupWindow = null
        }
    }
}
