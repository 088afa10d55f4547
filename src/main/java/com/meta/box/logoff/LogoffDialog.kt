/*
 * Singleton managed dialog that tells a logged-in user a logoff is pending and offers to cancel
 * it. registerLogoffDialog fetches the logoff info, registers this object with DialogManager for
 * the LOGOFF chance, stores the remaining time in logoffTime and then fires that chance. The
 * manager then checks shouldShow and calls show. show builds a SimpleDialogFragment whose listener
 * owns a countdown timer: the timer starts when the view is created and is cancelled on dismiss.
 * The dismiss is forwarded to the manager's listener.
 */
package com.meta.box.logoff

import android.content.DialogInterface
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import app.melvozo.event.AccountEvents
import ui.dialog.ManagedDialog
import ui.dialog.DialogDismissListener
import ui.dialog.DialogManager
import com.meta.analytics.Analytics
import com.meta.box.login.LoginHelper
import com.meta.box.login.R
import com.meta.box.login.api.LoginRepository
import com.meta.common.base.BaseKtActivity
import com.meta.common.dialog.BaseStyledDialogFragment
import com.meta.common.dialog.BindingActivity
import com.meta.common.dialog.DialogChance
import com.meta.common.dialog.DialogPriority
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.ext.gone
import com.meta.common.utils.ToastUtil
import com.meta.router.getImpl
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.xyx.utils.MetaUserUtil

/**
 * ManagedDialog that the dialog manager shows on the LOGOFF chance; it stays hidden until a fetch
 * stores a positive remaining time.
 */
object LogoffDialog : ManagedDialog {

    // Remaining logoff time from the latest logoff info; the dialog only shows while it is positive
    private var logoffTime = 0L

    /**
     * Both conditions must hold, so a logged-out user or a time of 0 (the value before any fetch)
     * or below keeps the dialog hidden.
     */
    override fun shouldShow(): Boolean {
        return MetaUserUtil.isLogin() && logoffTime > 0
    }

    /**
     * Returns true once showIn is called; the manager learns of the close only through
     * listener.onDismiss in the dialog listener below.
     */
    override fun show(activity: BaseKtActivity, listener: DialogDismissListener): Boolean {

        SimpleDialogFragment
            .newInstance()
            .withImmersive(false)
            .withLayoutRes(R.layout.dialog_logoff_open_tips)
            .setClickListener(R.id.tv_right, View.OnClickListener {
                // The cancel and keep buttons both log showLogoffTipsAlt and differ only in
                // click_type.
                Analytics
                    .kind(AccountEvents.showLogoffTipsAlt)
                    .put("click_type", "cancel_logoff")
                    .send()

                // The toast appears only when the cancel request reports success; a failure gives
                // no feedback here.
                LoginRepository.cancelLogoff(activity) { success: Boolean ->
                    if (success) {
                        ToastUtil.showShort(R.string.cancel_logoff)
                    }
                }
            })
            .setClickListener(R.id.tv_left, KeepLogoffClickListener)
            .setTextRes(R.id.tv_right, R.string.cancel)
            .setTextRes(R.id.tv_left, R.string.logoff_continue)
            .setListener(object : BaseStyledDialogFragment.EmptyDialogListener() {

                // One timer per shown dialog, created in onViewCreated and cleared on dismiss.
                private var timer: CountDownTimer? = null

                override fun onDismiss(di: DialogInterface) {
                    super.onDismiss(di)
                    listener.onDismiss()
                    // Cancelling stops the countdown from updating a view that is no longer shown.
                    timer?.cancel()
                    timer = null
                }

                override fun onViewCreated(view: View, fragment: BaseStyledDialogFragment) {
                    super.onViewCreated(view, fragment)
                    view.findViewById<View>(R.id.tv_account_title).gone()
                    // Counts down from logoffTime into tv_account_content; createCountDown can
                    // return null, in which case nothing starts and onDismiss has nothing to
                    // cancel.
                    timer = LoginHelper.createCountDown(
                        logoffTime,
                        R.string.logoff_dialog_timer_des,
                        view.findViewById<TextView>(R.id.tv_account_content)
                    )?.apply {
                        start()
                    }
                }
            })
            .showIn(activity)

        // Sent on every show, separate from the per-button click events.
        Analytics.kind(AccountEvents.showLogoffTips)
            .send()

        return true
    }

    // Registers this dialog with the dialog manager once the logoff info has been fetched
    fun registerLogoffDialog(activity: BaseKtActivity?) {
        // With the toggle off, nothing is fetched or registered, so the dialog never appears.
        val isToggleLogoff = getImpl(ILoginModule::class.java).isToggleLogoff
        if (isToggleLogoff) {
            // A null activity registers for ANY_ACTIVITY instead of MAIN_ACTIVITY.
            LoginRepository.fetchLogoffInfo(activity) { info ->
                DialogManager.register(
                    dialog = LogoffDialog,
                    chances = listOf(DialogChance.LOGOFF),
                    targetActivities = listOf(
                        activity?.let { BindingActivity.MAIN_ACTIVITY }
                            ?: BindingActivity.ANY_ACTIVITY
                    ),
                    priority = DialogPriority.LOGOFF_PRIORITY.priority
                )

                // Set before onDialogChance so that shouldShow sees the fetched time rather than
                // the previous value.
                logoffTime = info.data

                DialogManager.onDialogChance(DialogChance.LOGOFF)
            }
        }
    }

    /**
     * Keeping the logoff only records the choice in analytics; no request is made.
     */
    private object KeepLogoffClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            Analytics
                .kind(AccountEvents.showLogoffTipsAlt)
                .put("click_type", "keep_logoff")
                .send()
        }
    }
}
