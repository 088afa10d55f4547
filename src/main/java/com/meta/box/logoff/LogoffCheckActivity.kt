/*
 * Runs the SMS verification step of account logoff for the current user's bound phone. The page
 * shows the number, sends a code on request and checks the typed code. A passed check leads to a
 * confirmation dialog whose confirm calls the logoff request; success then shows a final dialog
 * that moves on to the logoff success screen. One CountDownTimer, built when the views are set up
 * and started on each send, locks the send button for sixty seconds and is cancelled in onDestroy.
 * A failed check shows the returned message in a tips dialog.
 */
package com.meta.box.logoff

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.melvozo.event.AccountEvents
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.analytics.Analytics
import com.meta.box.login.R
import com.meta.box.login.api.LoginRepository
import com.meta.common.base.BaseKtActivity
import com.meta.common.dialog.BaseStyledDialogFragment
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.ext.gone
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.utils.ToastUtil
import com.meta.router.getImpl
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.xyx.utils.MetaUserUtil

@Route(name = "账号注销-绑定手机短信验证页面", path = "/logoff/check")
class LogoffCheckActivity : BaseKtActivity() {

    /**
     * Created once in startCountdown and reused for every send; it is null only before initView
     * runs.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun layoutId(): Int {
        return R.layout.activity_destroy_verify
    }

    override fun getActName(): String {
        return LogoffCheckActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here means no further onTick or onFinish runs against the views after the
        // page is destroyed.
        countDownTimer?.cancel()
    }

    fun initView() {

        val currentUser = MetaUserUtil.getCurrentUser()
        // With no signed-in user the number is an empty string, and that same value is what the
        // send and check calls receive.
        val phoneNumber = currentUser?.phoneNumber ?: ""

        findViewById<TextView>(R.id.tv_destroy_verify_phone).let {
            it.text = phoneNumber
        }
        findViewById<TextView>(R.id.mstv_destroy_verify_obtain).let {
            it.setOnAntiViolenceClickListener {
                sendSmsCode(phoneNumber)
            }
        }
        findViewById<TextView>(R.id.mstv_destroy_verify_confirm).let {
            it.setOnAntiViolenceClickListener {
                verifyCode(phoneNumber)
            }
        }
        findViewById<ImageView>(R.id.iv_back).let {
            it.setOnAntiViolenceClickListener {
                finish()
            }
        }

        // This only builds the timer; counting starts on the first send in sendSmsCode.
        startCountdown()
    }

    fun showConfirmDialog() {

        SimpleDialogFragment.newInstance()
            .withImmersive(false)
            .withLayoutRes(R.layout.dialog_logoff_normal2)
            .setClickListener(R.id.tv_right) {
                // Only a successful logoff shows the success dialog; on failure nothing further is
                // shown from here.
                LoginRepository.logoff(this) {
                    if (it) {
                        showLogoffSuccessDialog()
                    }
                }
            }
            .setDismissViewId(R.id.tv_left)
            .setTextRes(R.id.tv_left, R.string.cancel)
            .setTextRes(R.id.tv_right, R.string.confirm)
            .setTextRes(R.id.tv_account_title, R.string.account_destroy_really)
            .setListener(object : BaseStyledDialogFragment.EmptyDialogListener() {
                override fun onViewCreated(
                    view: View?,
                    fragment: BaseStyledDialogFragment?
                ) {
                    super.onViewCreated(view, fragment)
                    view?.findViewById<View>(R.id.tv_account_content)?.gone()
                }
            })
            .showIn(this)
    }

    /**
     * Shows a single-button dialog with the logoff info text, hiding the cancel button and the
     * title. Its confirm opens the success screen and finishes this page.
     */
    fun showLogoffSuccessDialog() {

        Analytics.kind(AccountEvents.showLogoffFinish).send()

        SimpleDialogFragment.newInstance()
            .withImmersive(false)
            .withLayoutRes(R.layout.dialog_logoff_success)
            .setClickListener(R.id.tv_right) {
                getImpl(ILoginModule::class.java).goLogoffSuccess()
                finish()
            }
            .setDismissViewId(R.id.tv_left)
            .setTextRes(R.id.tv_right, R.string.confirm)
            .setTextRes(R.id.tv_account_content, R.string.account_destroy_apply_info)
            .setListener(object : BaseStyledDialogFragment.EmptyDialogListener() {
                override fun onViewCreated(
                    view: View?,
                    fragment: BaseStyledDialogFragment?
                ) {
                    super.onViewCreated(view, fragment)
                    view?.findViewById<View>(R.id.tv_left)?.gone()
                    view?.findViewById<View>(R.id.tv_account_title)?.gone()
                }
            })
            .showIn(this)
    }

    /**
     * Shows the given message as the title of a one-button tips dialog; the confirm button only
     * dismisses it.
     */
    fun showErrorDialog(toast: String?) {
        SimpleDialogFragment.newInstance()
            .withImmersive(false)
            .withLayoutRes(R.layout.dialog_logoff_tips)
            .setPendingText(R.id.tv_account_title, toast)
            .setTextRes(R.id.tv_right, R.string.confirm)
            .setDismissViewId(R.id.tv_right)
            .setListener(object : BaseStyledDialogFragment.EmptyDialogListener() {
                override fun onViewCreated(
                    view: View?,
                    fragment: BaseStyledDialogFragment?
                ) {
                    super.onViewCreated(view, fragment)
                    view?.findViewById<View>(R.id.tv_account_content)?.gone()
                    view?.findViewById<View>(R.id.tv_left)?.gone()
                }
            })
            .showIn(this)
    }

    fun startCountdown() {
        // Sixty seconds in total with a tick each second. A tick at 42,500 ms remaining shows 42,
        // because the division by 1000 drops the remainder.
        countDownTimer = object : CountDownTimer(1_000 * 60, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.mstv_destroy_verify_obtain).let {
                    it.text =
                        getString(R.string.account_destroy_obtain_again).format(millisUntilFinished / 1000)
                }
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.mstv_destroy_verify_obtain).let {
                    // Re-enables the button that sendSmsCode disabled and restores its original
                    // label.
                    it.isEnabled = true
                    it.setText(R.string.account_destroy_obtain_code)
                }
            }
        }
    }

    fun sendSmsCode(mobile: String) {

        findViewById<TextView>(R.id.mstv_destroy_verify_obtain).let {
            it.isEnabled = false
        }

        // The countdown starts before the request returns, so the button stays locked while the
        // request is in flight.
        countDownTimer?.start()

        LoginRepository.getPhoneSmsCode(this, mobile) {
            // Sending failed: stop the countdown and re-enable the button
            if (!it) {
                countDownTimer?.let {
                    it.cancel()
                    // Cancel does not trigger onFinish, so onFinish is called directly to
                    // re-enable the button and reset its text.
                    it.onFinish()
                }
            }
        }
    }

    fun verifyCode(mobile: String) {
        var code = findViewById<ClearEditText>(R.id.et_destroy_verify_code).text.toString()
        // Empty input is rejected locally with a toast, and no request is made.
        if (code.isEmpty()) {
            ToastUtil.showShort(R.string.code_is_empty)
            return
        }

        // The msg from the check result goes to the error dialog unchanged, and it may be null.
        LoginRepository.checkPhoneCode(this, mobile, code) { isOk, msg ->
            if (isOk) {
                showConfirmDialog()
            } else {
                showErrorDialog(msg)
            }
        }
    }
}
