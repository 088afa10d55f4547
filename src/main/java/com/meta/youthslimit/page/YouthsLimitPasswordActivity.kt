/*
 * Sets or checks the youth-mode password. onCreate reads once whether the mode is on and shows the
 * matching notice, the config and the toggle text. A tap rejects short input, turns the mode on or
 * off, or refuses a wrong password; success reopens home and finishes.
 */
package com.meta.youthslimit.page

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.common.base.BaseKtActivity
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.utils.ToastUtil
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.home.IHomeModule
import com.meta.youthslimit.R
import com.meta.youthslimit.YouthsLimitHelper
import com.meta.youthslimit.widget.PasswordLayout

/**
 * 青少年模式密码页：while it is off, the password typed turns it on; while it is on, only the
 * right one turns it off. Either way the home opens again in the new mode.
 */
@Route(path = "/youths/password", name = "青少年模式-密码")
open class YouthsLimitPasswordActivity : BaseKtActivity() {

    /**
     * Open so that YouthsLimitLockActivity can show its own notice on the same page.
     */
    protected open val notice: Int
        get() = if (YouthsLimitHelper.isLimitOpened) R.string.youths_limit_input_password else R.string.youths_limit_set_password

    override fun layoutId(): Int = R.layout.activity_youths_limit_password

    override fun getActName(): String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once: the tap handler acts on the state the page opened with, not on a later
        // change.
        val opened = YouthsLimitHelper.isLimitOpened
        findViewById<TextView>(R.id.tv_youths_limit_notice).setText(notice)
        val config = YouthsLimitHelper.config
        // Fills the config text with the use minutes, start hour and duration hours: 40, 22 and 8
        // under the default config.
        findViewById<TextView>(R.id.tvYouthsLimitConfig).text =
            getString(R.string.youths_limit_config, config.limitUseTime, config.limitStart, config.limitDuration)
        val passwordLayout = findViewById<PasswordLayout>(R.id.passwordLayout)
        passwordLayout.requestEditFocus()
        val toggle = findViewById<TextView>(R.id.tv_toggle_youths_limit)
        toggle.setText(if (opened) R.string.youths_limit_close else R.string.youths_limit_open)
        toggle.setOnAntiViolenceClickListener {
            val password = passwordLayout.password
            when {
                password.length < 4 -> ToastUtil.showShort(R.string.youths_limit_password_length)
                // closeLimit runs here, so a right password has already turned the mode off when
                // the else branch runs; a wrong one leaves it on and clears the input.
                opened && !YouthsLimitHelper.closeLimit(password) -> {
                    ToastUtil.showShort(R.string.youths_limit_wrong_password)
                    passwordLayout.clearText()
                }
                else -> {
                    if (!opened) YouthsLimitHelper.openLimit(password)
                    ModulesMgr.get(IHomeModule::class.java).goHome(this)
                    finish()
                }
            }
        }
    }
}
