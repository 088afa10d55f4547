/*
 * Screen shown after a logoff request succeeds. On create it logs a show event and fetches the
 * logoff info; if the remaining time is positive, it starts a countdown into tv_logoff_time. The
 * cancel button calls cancelLogoff and, only on success, logs, toasts and closes the screen. The
 * timer is cancelled in onDestroy.
 */
package com.meta.box.logoff

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.TextView
import app.melvozo.event.AccountEvents
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.analytics.Analytics
import com.meta.box.login.LoginHelper
import com.meta.box.login.R
import com.meta.box.login.api.LoginRepository
import com.meta.common.base.BaseKtActivity
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.utils.ToastUtil

@Route(path = "/logoff/success", name = "账号注销-申请注销成功页面")
class LogoffSuccessActivity : BaseKtActivity() {

    override fun getActName(): String =
        this::class.java.simpleName

    override fun layoutId(): Int {
        return R.layout.activity_logoff_success
    }

    private var timer: CountDownTimer? = null

    @SuppressLint("SimpleDateFormat")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.kind(AccountEvents.showLogoffSuccess).send()

        LoginRepository.fetchLogoffInfo(this) {
            // A time of 0 or below leaves the time label as laid out, with no countdown.
            if (it.data > 0) {
                timer = LoginHelper.createCountDown(it.data, R.string.logoff_time, findViewById(R.id.tv_logoff_time))
                // createCountDown may return null, so the start call is skipped in that case.
                timer?.start()
            }
        }

        val tvCancel = findViewById<TextView>(R.id.tv_logoff_cancel)
        tvCancel.setOnAntiViolenceClickListener {
            // On a failed cancel the screen stays open and shows nothing.
            LoginRepository.cancelLogoff(this) { success ->
                if (success) {
                    Analytics.kind(AccountEvents.clickLogoffSuccess).send()
                    ToastUtil.showShort(R.string.cancel_logoff)
                    finish()
                }
            }
        }

        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown from updating views after the activity is destroyed.
        timer?.cancel()
    }

}
