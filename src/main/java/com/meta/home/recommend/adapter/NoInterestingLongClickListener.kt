/*
 * Handles a long press on a recommended game's icon by logging the press and opening a
 * not-interested dialog anchored to that icon, then handing the returned dialog to the adapter.
 * When the user confirms, the callback checks the saved feedback list against a 200-entry cap.
 * Under the cap, it logs the submission, saves the game's id and removes the game from the
 * adapter. At or over the cap, it only logs a limit event and shows a toast.
 */
package com.meta.home.recommend.adapter

import android.view.View
import app.home.analytics.HomeTabEvents
import app.home.dislike.NoInterestingDialogs
import com.meta.analytics.Analytics
import com.meta.common.utils.ToastUtil
import com.meta.home.recommend.NoInterestingEntity
import com.meta.home.recommend.bean.RecommendGamesEntity
import com.meta.widget.img.MetaImageView

/**
 * Each instance is bound to one game row; a null gameBean still logs the press and opens the
 * dialog.
 */
class NoInterestingLongClickListener(
    private val adapter: NewGameAdapter,
    private val gameBean: RecommendGamesEntity.DataBeanX.DataBean?,
    private val iconView: MetaImageView,
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        Analytics.kind(HomeTabEvents.USER_CLICK_ITEM_ICON)
            .put("packageName", gameBean?.packageName)
            .send()
        //弱提示弹框
        val noInterestingDialog = NoInterestingDialogs.showNoInterestingDialog(iconView, gameBean?.packageName, {
            //点击不感兴趣
            if (gameBean == null) {
                // Without a bean there is nothing to save or remove, so the confirm callback ends
                // with no logging or changes.
                return@showNoInterestingDialog
            }

            //只能反馈200次
            val loadNoInterestingList = NoInterestingDialogs.loadNoInterestingList()
            // With 200 saved entries, a further confirm only logs the limit event and shows the
            // toast, and nothing is saved or removed.
            if (loadNoInterestingList.size >= 200) {
                Analytics.kind(HomeTabEvents.USER_CLICK_NOT_INTEREST_LIMIT)
                    .put("packageName", gameBean.packageName)
                    .send()
                ToastUtil.showShort("反馈次数已用完")
            } else {
                //通知分析
                if (iconView.tag == "no_interesting") {
                    // Sent only when the icon view's tag equals no_interesting; the submit event
                    // below is sent either way.
                    Analytics.kind(HomeTabEvents.USER_CLICK_KNOW).send()
                }
                Analytics.kind(HomeTabEvents.USER_SUBMIT)
                    .put("packageName", gameBean.packageName)
                    .put("not_interest", "yes")
                    .send()

                //保存
                val noInterestingEntity = NoInterestingEntity(gameBean.id)
                NoInterestingDialogs.saveNoInteresting(noInterestingEntity)

                //移除item
                adapter.remove(gameBean)
            }
        })
        // Kept on the adapter so it can reach the open dialog; each long press overwrites it.
        adapter.dialogFragment = noInterestingDialog
        // Returning true consumes the long press, so no click is delivered for the same gesture.
        return true
    }
}
