/*
 * Decides whether to show a two-step questionnaire that asks for sex and then an age range, and
 * builds it as a full-screen dialog anchored at the bottom. showSelectDialog reads the
 * investigation module's toggle and the home guide state. On the older path it runs once per
 * object lifetime, skips first launch and already-shown cases, and then either shows the local
 * dialog or hands off to InvestigationUtilV2.prepare. On the newer path it only checks the
 * persisted shown flag before handing off. Inside the dialog, picking a sex and pressing Next
 * slides the first page away and stores the sex; picking an age and pressing Finish stores the age
 * index.
 */
package com.meta.home.recommend

import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meta.analytics.Analytics
import com.meta.common.dialog.BaseStyledDialogFragment
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.ext.visible
import com.meta.common.utils.ChannelUtil
import com.meta.common.utils.DisplayUtil
import com.meta.common.utils.ToastUtil
import com.meta.home.R
import com.meta.home.helper.HomeGuideHelper
import com.meta.home.recommend.adapter.SelectAgeAdapter
import com.meta.home.recommend.bean.AgeBean
import com.meta.investigation.InvestigationUtilV2
import com.meta.p4n.trace.L
import com.meta.router.getImpl
import com.meta.router.interfaces.business.investigation.IInvestigationModule
import core.common.analytics.events.AnalyticsEvents
import app.home.analytics.AppPrefs
import app.home.analytics.ToggleConfig
import app.recommend.prefs.RecommendPrefs
import common.support.resource.text.ResourceHelper

object InvestigationUtils {
    /**
     * Read and set only on the older path, so that path runs at most once while this object lives;
     * the newer branch ignores it.
     */
    private var hasShown = false

    fun showSelectDialog(activity: FragmentActivity? = null) {
        // The older path runs when the V3 toggle is off, or when the home guide is showing even if
        // the toggle is on; every other case takes the else branch.
        if (!getImpl(IInvestigationModule::class.java).isToggleV3 || HomeGuideHelper.guideShowing) {
            //老的逻辑
            if (hasShown) return
            // Set before the checks below, so a call that returns early for first launch still
            // uses up the single attempt.
            hasShown = true
            InvestigationUtilV2.reset()
            // Any of these returns early after marking first open done: first launch, a
            // questionnaire already shown, or a channel that needs the super recommendation while
            // isFirstShowRecommendGame is false.
            if (AppPrefs.isFirstOpenApp() || AppPrefs.isSelectShown() || (ChannelUtil.needShowSuperRecommendApp() && !RecommendPrefs.INSTANCE.isFirstShowRecommendGame)) {
                AppPrefs.markFirstOpenDone()
                return
            }
            // With a null activity nothing is shown and the shown flag stays unset.
            activity?.takeIf {
                true
            }?.let {
                // Here the shown flag is written before the local dialog opens; on the other
                // branch it is written only when prepare invokes its callback.
                if (ToggleConfig.isMyGameOfflineOff) {
                    AppPrefs.setSelectShown()
                    show(it)
                } else {
                    InvestigationUtilV2.prepare {
                        AppPrefs.setSelectShown()
                    }
                }
            }
        } else {
            L.i("jdoe_investigation")
            // This path relies only on the persisted flag, so it can run on every call until
            // prepare's callback sets it.
            if (AppPrefs.isSelectShown()) return
            InvestigationUtilV2.prepare {
                AppPrefs.setSelectShown()
            }
        }
    }

    private fun show(activity: FragmentActivity): SimpleDialogFragment {
        return SimpleDialogFragment.newInstance()
            .withLayoutRes(R.layout.dialog_investigation)
            .withBottomPosition()
            .withFullScreen(true)
            .setListener(object : BaseStyledDialogFragment.EmptyDialogListener() {
                override fun onDismiss(dialog: DialogInterface?) {
                    super.onDismiss(dialog)
                    // Runs on every dismissal, including Finish and Ignore, so the stored time
                    // marks when the dialog closed rather than when it was completed.
                    AppPrefs.setSelectTime(System.currentTimeMillis())
                }

                override fun onViewCreated(
                    view: View?,
                    dialog: BaseStyledDialogFragment?
                ) {
                    super.onViewCreated(view, dialog)
                    Analytics.kind(AnalyticsEvents.investigationShow()).send()
                    //视图
                    val ivBoy = view?.findViewById<View>(R.id.iv_boy)
                    val tvFinish = view?.findViewById<View>(R.id.tv_finish)
                    val llFirst = view?.findViewById<View>(R.id.ll_first)
                    val tvIgnore = view?.findViewById<View>(R.id.tv_ignore)
                    val tvPosition = view?.findViewById<TextView>(R.id.tv_position)
                    val rv = view?.findViewById<RecyclerView>(R.id.rv)
                    val ivGirl = view?.findViewById<View>(R.id.iv_girl)
                    val tvNext = view?.findViewById<View>(R.id.tv_next)

                    //设置点击事件
                    ivBoy?.setOnClickListener {
                        // Choosing boy clears the girl selection and enables Next; the girl
                        // listener below mirrors this, so at most one is selected.
                        ivBoy.isSelected = true
                        view!!.findViewById<View>(R.id.iv_girl).isSelected = false
                        view.findViewById<View>(R.id.tv_next).isEnabled = true
                        Analytics.kind(AnalyticsEvents.investigationSexClick())
                            .put("sex", 1)
                            .send()
                    }
                    ivGirl?.setOnClickListener {
                        ivBoy?.isSelected = false
                        view!!.findViewById<View>(R.id.iv_girl)?.isSelected = true
                        view.findViewById<View>(R.id.tv_next)?.isEnabled = true
                        Analytics.kind(AnalyticsEvents.investigationSexClick())
                            .put("sex", 2)
                            .send()
                    }
                    tvNext?.setOnClickListener {
                        // Next slides the first page left by the full screen width over 500 ms
                        // (for a 1080 px screen, translationX ends at -1080) and reveals the
                        // second page at once.
                        val screenWidth = DisplayUtil.getScreenWidth(activity).toFloat()
                        //需要向左移动的距离，为屏幕宽度的负数
                        val animator =
                            ObjectAnimator.ofFloat(llFirst, "translationX", -screenWidth)
                        animator.setDuration(500).start()
                        view!!.findViewById<View>(R.id.ll_second).visible()
                        tvPosition?.text = "2"
                        // Any state other than boy selected is recorded as 2.
                        val sex = if (ivBoy!!.isSelected) 1 else 2
                        Analytics.kind(AnalyticsEvents.investigationNextClick())
                            .put("sex", sex)
                            .send()
                        AppPrefs.setSex(sex)
                    }
                    // Two-column vertical grid for the four age ranges.
                    rv?.layoutManager = GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)
                    // The callback gets the clicked index; analytics reports it plus one, so the
                    // first range is sent as 1.
                    val selectAgeAdapter = SelectAgeAdapter {
                        Analytics.kind(AnalyticsEvents.investigationAgeClick())
                            .put("age", it + 1)
                            .send()
                        tvFinish?.isEnabled = true
                    }
                    val data = mutableListOf(
                        AgeBean(ResourceHelper.getString(R.string.home_12_under_age)),
                        AgeBean(ResourceHelper.getString(R.string.home_12_until_20_age)),
                        AgeBean(ResourceHelper.getString(R.string.home_20_until_30_age)),
                        AgeBean(ResourceHelper.getString(R.string.home_30_more_age)),
                    )
                    // The order of this list defines the index that Finish stores.
                    selectAgeAdapter.data = data
                    rv?.adapter = selectAgeAdapter
                    tvFinish?.setOnClickListener {
                        // Takes the first item marked selected; if none is, age stays -1, is
                        // stored as -1 and reported as 0. With the third range selected, age is 2
                        // and is reported as 3.
                        var age = -1
                        for (i in 0 until data.size) {
                            val ageBean = data[i]
                            if (ageBean.selected) {
                                age = i
                                break
                            }
                        }
                        AppPrefs.setAge(age)
                        Analytics.kind(AnalyticsEvents.investigationFinishClick())
                            .put("age", age + 1)
                            .send()
                        // Dismissing triggers onDismiss, which records the close time before the
                        // toast appears.
                        dialog?.dismiss()
                        ToastUtil.showShort(R.string.home_generating_your_custom_page)
                    }
                    tvIgnore?.setOnClickListener {
                        Analytics.kind(AnalyticsEvents.investigationIgnoreClick())
                            .put("isFirst", view?.findViewById<View>(R.id.ll_second)?.isVisible != true)
                            .send()
                        dialog?.dismiss()
                    }
                }
            })
            .showIn(activity)
    }
}
