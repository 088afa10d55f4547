/*
 * Shows the SDK's play-time, quit, real-name, recharge and web screens by implementing IUIShow.
 * Most Activity variants check their inputs and then pass them, unchanged, to a start method on
 * MetaDialogActivity, MetaRealNameActivity or MetaWebActivity. The two Dialog variants work
 * differently. Each inflates meta_sdk_view_dialog, sets its texts and button visibility from a
 * reason code, and adds the view to the host activity's window through WindowViewManager. A button
 * tap removes that view and then calls block with a source code (1 for play time, 2 for recharge),
 * a choice code (1 for tvCancel, 2 for tvNext) and the original reason.
 */
package com.meta.metaxsdk.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.View.inflate
import android.widget.TextView

import com.meta.metaxsdk.MetaX
import com.meta.metaxsdk.R
import com.meta.metaxsdk.bean.RealNameResult
import com.meta.metaxsdk.ui.act.MetaDialogActivity
import com.meta.metaxsdk.ui.act.MetaRealNameActivity
import com.meta.metaxsdk.ui.act.MetaWebActivity
import com.meta.metaxsdk.utils.DisplayUtil
import com.meta.metaxsdk.utils.UIUtil
import com.meta.metaxsdk.utils.UIUtil.getResString
import com.meta.metaxsdk.utils.WindowViewManager

class UIShowImpl : IUIShow {
    override fun showPlayTimeLimitActivity(
        context: Context?,
        bean: RealNameResult.PlayGameBean?,
        pkgName: String?,
        block: ((hadDoneNextStep: Int?, continuePlay: Int?, type: Int?) -> Unit)?
    ) {
        // A null context or bean returns at once, so nothing is shown and block is never called.
        if (context == null || bean == null) {
            return
        }
        MetaDialogActivity.startPlayTimeActivity(context, bean, pkgName, block)
    }

    override fun showPlayTimeLimitDialog(
        activity: Activity?,
        bean: RealNameResult.PlayGameBean?,
        pkgName: String?,
        block: ((hadDoneNextStep: Int?, continuePlay: Int?, type: Int?) -> Unit)?
    ) {
        if (activity == null || bean == null) {
            return
        }
        // The view is inflated with no parent, so its window layout comes from
        // UIUtil.layoutParams() when showView adds it at the end.
        val rootView = inflate(activity, R.layout.meta_sdk_view_dialog, null)
        val layoutWarn = rootView.findViewById<View>(R.id.layoutWarn)
        // The safe call leaves layoutWarn's background alone if the layout has no such view; the
        // 20dp corner radius is converted to pixels for the rounded white card.
        layoutWarn?.background =
            UIUtil.createDrawable(DisplayUtil.dip2px(activity, 20f), Color.WHITE)
        val tvContent = rootView.findViewById<TextView>(R.id.tvRealNameContent)
        val tvDetail = rootView.findViewById<TextView>(R.id.tvRealNameDetail)
        val tvCancel = rootView.findViewById<TextView>(R.id.tvRealNameCancel)
        val tvNext = rootView.findViewById<TextView>(R.id.tvRealNameNext)
        val sSpace = rootView.findViewById<View>(R.id.sRealNameSpace)

        // The reason is matched by its string form, so a canNotPlayReason of 3 becomes "3" and
        // picks the time-limit branch. A value whose string is not "1" to "4" matches no branch,
        // and the layout's default texts and visibility stay.
        val type = bean.canNotPlayReason.toString()
        when (type) {
            //游客
            "1" -> {
                tvContent.text =
                    UIUtil.getResString(R.string.meta_sdk_title_guest)
                tvNext.text =
                    UIUtil.getResString(R.string.meta_sdk_btn_login)
                tvCancel.text =
                    UIUtil.getResString(R.string.meta_sdk_btn_quit)
                tvCancel.visibility = VISIBLE
                sSpace.visibility = VISIBLE
            }
            //未实名
            "2" -> {
                tvContent.text =
                    UIUtil.getResString(R.string.meta_sdk_title_not_real_name)
                tvNext.text =
                    UIUtil.getResString(R.string.meta_sdk_btn_auth)
                tvCancel.text =
                    UIUtil.getResString(R.string.meta_sdk_btn_quit)
                tvCancel.visibility = VISIBLE
                sSpace.visibility = VISIBLE
            }

            //已达到时长限制
            "3" -> {
                tvContent.text =
                    UIUtil.getResString(R.string.meta_sdk_title_youth_time_end)
                tvNext.text =
                    UIUtil.getResString(R.string.meta_sdk_btn_quit)
                // With only one action left, tvCancel and the spacer sSpace are hidden together,
                // leaving tvNext as the single button.
                tvCancel.visibility = GONE
                sSpace.visibility = GONE
            }
            "4" -> {
                tvContent.text = UIUtil.getResString(R.string.meta_sdk_title_prohibited_with_youth)
                tvNext.text = UIUtil.getResString(R.string.meta_sdk_btn_quit)
                tvCancel.visibility = GONE
                sSpace.visibility = GONE
            }
        }
        // The lambda passed here calls MetaX.showWebActivity(activity), so the notice text opens
        // the web screen from within the dialog.
        tvDetail.text =
            UIUtil.getNoticeStringBuilder(
                getResString(R.string.meta_sdk_show_detail),
                getResString(R.string.meta_sdk_real_name_notice)
            ) {
                MetaX.showWebActivity(activity)
            }
        // LinkMovementMethod lets clickable spans in tvDetail receive taps, and the transparent
        // highlight hides the tap colour.
        tvDetail.movementMethod = LinkMovementMethod.getInstance()
        tvDetail.highlightColor = Color.TRANSPARENT
        tvCancel.background = UIUtil.createDrawable(
            DisplayUtil.dip2px(activity, 20f),
            Color.parseColor("#EEEEEE")
        )
        tvNext.background = UIUtil.createDrawable(
            DisplayUtil.dip2px(activity, 20f),
            Color.parseColor("#FF9500")
        )
        // The view is removed before block runs, so the callback never sees the dialog still
        // attached. The arguments 1, 1 mean play-time dialog and cancel, followed by the raw
        // canNotPlayReason rather than its string.
        tvCancel.setOnClickListener {
            WindowViewManager.removeView(activity.windowManager, rootView)
            block?.invoke(1, 1, bean.canNotPlayReason)
        }
        // The arguments 1, 2 mean play-time dialog and tvNext. In cases 3 and 4 this is the only
        // visible button, so it is the only callback a user can trigger there.
        tvNext.setOnClickListener {
            WindowViewManager.removeView(activity.windowManager, rootView)
            block?.invoke(1, 2, bean.canNotPlayReason)
        }
        // The view is shown only after all texts, backgrounds and listeners are set, so it never
        // appears half configured.
        WindowViewManager.showView(activity.windowManager, rootView, UIUtil.layoutParams())
    }


    override fun showQuitConfirmActivity(
        context: Context?,
        reason: Int?,
        pkgName: String?,
        block: ((hadDoneNextStep: Int?, quit: Int?, type: Int?) -> Unit)?
    ) {
        // Only context is checked; reason, pkgName and block may be null and are passed on as they
        // are.
        if (context == null) {
            return
        }
        MetaDialogActivity.startQuitActivity(context, reason, pkgName, block)
    }

    override fun showRealNameActivity(
        context: Context,
        id: String,
        pkgName: String,
        block: ((reason: Int?, msg: String?) -> Unit)?
    ) {
        // There is no null check here because every parameter except block is non-null.
        MetaRealNameActivity.startActivity(context, id, pkgName, block)
    }

    override fun showRealNameHintActivity(
        context: Context?,
        reason: Int?,
        pkgName: String?,
        block: ((hadDoneNextStep: Int?, enter: Int?, type: Int?) -> Unit)?
    ) {
        // A null context means no hint screen and no callback.
        if (context == null) {
            return
        }
        MetaDialogActivity.startRealNameHintActivity(context, reason, pkgName, block)
    }

    override fun showRechargeLimitActivity(
        context: Context?,
        bean: RealNameResult.RechargeBean?,
        pkgName: String?,
        block: ((hadDoneNextStep: Int?, continueRecharge: Int?, type: Int?) -> Unit)?
    ) {
        // Like the play-time variant, this needs both context and bean before it starts
        // MetaDialogActivity.
        if (context == null || bean == null) {
            return
        }
        MetaDialogActivity.startRechargeActivity(context, bean, pkgName, block)
    }

    override fun showRechargeLimitDialog(
        activity: Activity?,
        bean: RealNameResult.RechargeBean?,
        pkgName: String?,
        block: ((hadDoneNextStep: Int?, continueRecharge: Int?, type: Int?) -> Unit)?
    ) {
        if (activity == null || bean == null) {
            return
        }
        //获取rootView
        val rootView = inflate(activity, R.layout.meta_sdk_view_dialog, null)
        val layoutWarn = rootView.findViewById<View>(R.id.layoutWarn)
        layoutWarn?.background =
            UIUtil.createDrawable(DisplayUtil.dip2px(activity, 20f), Color.WHITE)
        val tvContent = rootView.findViewById<TextView>(R.id.tvRealNameContent)
        val tvDetail = rootView.findViewById<TextView>(R.id.tvRealNameDetail)
        val tvCancel = rootView.findViewById<TextView>(R.id.tvRealNameCancel)
        val tvNext = rootView.findViewById<TextView>(R.id.tvRealNameNext)
        val sSpace = rootView.findViewById<View>(R.id.sRealNameSpace)

        // The reason is matched as an Int, unlike the string match in the play-time dialog. Codes
        // 100 and 101 keep both buttons, while 102 to 104 show only tvNext. Any other code leaves
        // the layout defaults.
        when (bean.canNotRechargeReason) {
            //未实名
            101 -> {
                tvContent.text =
                    UIUtil.getResString(R.string.meta_sdk_title_prohibited_not_identify)
                tvNext.text = UIUtil.getResString(R.string.meta_sdk_btn_auth)
                // This branch and the 100 branch set no tvCancel text, so the button keeps
                // whatever text the layout gives it.
                tvCancel.visibility = VISIBLE
                sSpace.visibility = VISIBLE
            }
            //游客
            100 -> {
                tvContent.text =
                    UIUtil.getResString(R.string.meta_sdk_title_prohibited_guest_charge_money)
                tvNext.text = UIUtil.getResString(R.string.meta_sdk_btn_login)
                tvCancel.visibility = VISIBLE
                sSpace.visibility = VISIBLE
            }
            102 -> {
                tvContent.text =
                    UIUtil.getResString(R.string.meta_sdk_title_prohibited_charge_money)
                tvNext.text = UIUtil.getResString(R.string.meta_sdk_btn_cancel)
                // tvNext shows the cancel string here, so tapping it reports choice 2 even though
                // the user sees a cancel action.
                tvCancel.visibility = GONE
                sSpace.visibility = GONE
            }
            103 -> {
                tvContent.text =
                    UIUtil.getResString(R.string.meta_sdk_title_prohibited_continue_charge_money)
                tvNext.text = UIUtil.getResString(R.string.meta_sdk_btn_cancel)
                tvCancel.visibility = GONE
                sSpace.visibility = GONE
            }
            104 -> {
                tvContent.text =
                    UIUtil.getResString(R.string.meta_sdk_title_prohibited_once_charge_money)
                tvNext.text = UIUtil.getResString(R.string.meta_sdk_btn_cancel)
                tvCancel.visibility = GONE
                sSpace.visibility = GONE
            }
        }
        tvDetail.text =
            UIUtil.getNoticeStringBuilder(
                getResString(R.string.meta_sdk_show_detail),
                getResString(R.string.meta_sdk_real_name_notice)
            ) {
                MetaX.showWebActivity(activity)
            }
        tvDetail.movementMethod = LinkMovementMethod.getInstance()
        tvDetail.highlightColor = Color.TRANSPARENT
        tvCancel.background = UIUtil.createDrawable(
            DisplayUtil.dip2px(activity, 20f),
            Color.parseColor("#EEEEEE")
        )
        tvNext.background = UIUtil.createDrawable(
            DisplayUtil.dip2px(activity, 20f),
            Color.parseColor("#FF9500")
        )
        tvCancel.setOnClickListener {
            WindowViewManager.removeView(activity.windowManager, rootView)
            // The leading 2 tells block the call came from the recharge dialog, then 1 for cancel,
            // then canNotRechargeReason.
            block?.invoke(2, 1, bean.canNotRechargeReason)
        }
        tvNext.setOnClickListener {
            WindowViewManager.removeView(activity.windowManager, rootView)
            // The arguments 2, 2 mean recharge dialog and tvNext.
            block?.invoke(2, 2, bean.canNotRechargeReason)
        }
        WindowViewManager.showView(activity.windowManager, rootView, UIUtil.layoutParams())
    }

    /**
     * The url and title are passed straight to MetaWebActivity; title may be null.
     */
    override fun showWebActivity(context: Context, url: String, title: String?) {
        MetaWebActivity.startActivity(context, url, title)
    }
}
