/*
 * A screen where the user enters the SMS code sent to a phone number, then binds, changes or
 * confirms that number, depending on `from`. onCreate reads the arguments and starts a 60-second
 * resend countdown. initView wires the code field and buttons, then registers the LiveData
 * observers. Each submit calls one LoginViewModel method, and the matching observer hides the
 * loading overlay and shows a toast. On success the observer launches `gamePkg` if there is one
 * and finishes the host activity. The fields `from`, `phone`, `gamePkg`, `callFrom` and
 * `countDownTimer` are shared by all these steps.
 */
package com.meta.box.login

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.analytics.Analytics
import com.meta.box.login.viewmodel.LoginViewModel
import com.meta.common.base.BaseKtFragment
import com.meta.common.ext.gone
import com.meta.common.ext.invisible
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.ext.visible
import com.meta.common.record.ResIdBean
import com.meta.common.utils.ToastUtil
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.play.IPlayModule
import kotlinx.android.synthetic.main.fragment_phone_code.*
import app.melvozo.event.AccountEvents
import shared.common.utils.res.ResUtil
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/phonecode/frag", name = "输入手机验证码页面")
class PhoneCodeFragment : BaseKtFragment() {
    /**
     * Selects the flow: 2 and 3 get their own branches in lazyLoad and submitCode, and any other
     * value takes the else branch.
     */
    private var from = 1
    var gamePkg: String? = null
        private set
    var phone: String? = null
        private set
    /**
     * Read only as the `phoneLoginCallFrom` analytics parameter.
     */
    var callFrom = 2
        private set

    /**
     * Created on first access and scoped to this fragment through ViewModelProvider(this).
     */
    private val loginViewModel by lazy {
        ViewModelProvider(this).get(LoginViewModel::class.java)
    }

    /**
     * Kept so onDestroyView can cancel it. onFinish sets it back to null so that
     * createCountDownTimer can build a fresh timer.
     */
    private var countDownTimer: CountDownTimer? = null

    companion object {
        /**
         * `gamePkg` is put in the bundle only when it is non-null, so in that case onCreate reads
         * null back.
         */
        fun newInstance(from: Int, gamePkg: String?, phone: String, callFrom: Int): PhoneCodeFragment {
            val fragment = PhoneCodeFragment()
            val bundle = Bundle()
            bundle.putInt("key_from", from)
            if (gamePkg != null)
                bundle.putString("key_game_pkg", gamePkg)
            bundle.putString("key_phone", phone)
            bundle.putInt("key_call_from", callFrom)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        // Bundle.getInt returns 0 for a missing key, so the defaults 1 and -1 apply only when
        // there is no arguments bundle at all.
        from = arguments?.getInt("key_from") ?: 1
        gamePkg = arguments?.getString("key_game_pkg")
        phone = arguments?.getString("key_phone")
        callFrom = arguments?.getInt("key_call_from") ?: -1

        // Starts the first countdown. createCountDownTimer builds a timer only when the field is
        // null.
        createCountDownTimer()
        countDownTimer?.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The field is not cleared here, so a later createCountDownTimer keeps this cancelled
        // instance instead of building a new one.
        countDownTimer?.cancel()
    }

    override fun layoutId(): Int {
        return R.layout.fragment_phone_code
    }

    override fun lazyLoad() {
        // Shows the reminder string, followed by a space and the phone number when one is present.
        var tips = StringBuilder(getString(R.string.phone_code_verifaction_remind))
        if (!TextUtils.isEmpty(phone))
            tips.append(" $phone")
        phone_code_tv_verifaction_remind.text = tips.toString()
        // Mode 3 hides the large title and puts the title text in the toolbar. Modes 2 and the
        // rest keep the large title and leave the toolbar title empty. Each mode sends a different
        // show event.
        when (from) {
            2 -> {
                Analytics.kind(AccountEvents.showPhoneBind).put("type", 2).send()
                phone_code_tv_title.visibility = View.VISIBLE
                phone_code_tbl_back.setTitle("")
            }
            3 -> {
                Analytics.kind(AccountEvents.showPhoneChange).put("type", 2).send()
                phone_code_tv_title.visibility = View.GONE
                phone_code_tbl_back.setTitle(getString(R.string.phone_code_title))
            }
            else -> {
                Analytics.kind(AccountEvents.showPhoneLogin).put("type", 2)
                        .put("phoneLoginCallFrom", callFrom).send()
                phone_code_tv_title.visibility = View.VISIBLE
                phone_code_tbl_back.setTitle("")
            }
        }
    }

    override fun initView(root: View) {

        // Back is delegated only when the host is a LoginActivity. Otherwise the tap does nothing.
        phone_code_tbl_back.backClickCallback = {
            getLoginActivity()?.onBackPressed()
        }

        phone_code_et_code.isFocusable = true
        phone_code_et_code.isFocusableInTouchMode = true
        phone_code_et_code.requestFocus()
        // Only onTextChanged acts. Every edit re-checks the button state and can trigger an
        // automatic submit.
        phone_code_et_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateNextButton(s?.toString())
            }
        })

        phone_code_iv_delete_input.setOnAntiViolenceClickListener {
            phone_code_et_code.setText(null)
        }
        phone_code_tv_next_step.setOnAntiViolenceClickListener {
            // The required length is parsed from a string resource. For example, if it holds "6",
            // only a 6-character entry with the button enabled is submitted.
            if (phone_code_et_code.text.length == getString(R.string.phone_login_phone_code_length).toInt() &&
                    phone_code_tv_next_step.isEnabled) {
                submitCode()
            }
        }
        phone_code_tv_send_again.setOnAntiViolenceClickListener {
            // During the countdown onTick appends "(n)" to the label, so it matches the plain
            // resend text only after onFinish has reset it.
            if (phone_code_tv_send_again.text == getString(R.string.phone_login_get_send_again) && phone != null) {
                loginViewModel.requestPhoneCode(phone!!)
            }
        }

        observeViewModel()
    }

    override fun initData() {
    }

    override fun getPageName(): String {
        return "编辑手机验证码fragment"
    }

    private fun showLoading() {
        phone_code_fl_loading.visible()
    }

    private fun hideLoading() {
        phone_code_fl_loading.gone()
    }

    /**
     * The parameter holds the current text of the code field, not a phone number.
     */
    private fun updateNextButton(phone: String?) {
        if (TextUtils.isEmpty(phone))
            phone_code_iv_delete_input.invisible()
        else
            phone_code_iv_delete_input.visible()
        // Reaching the required length enables the button and submits at once, so typing the last
        // character sends the code without a tap.
        if (phone != null && phone?.length == getString(R.string.phone_login_phone_code_length).toInt()) {
            phone_code_tv_next_step.setBackgroundResource(R.drawable.shape_get_verifacation_able)
            phone_code_tv_next_step.isEnabled = true
            // A complete code is submitted right away
            submitCode()
        } else {
            phone_code_tv_next_step.setBackgroundResource(R.drawable.shape_get_verifacation_unable)
            phone_code_tv_next_step.isEnabled = false
        }
    }

    private fun submitCode() {
        showLoading()

        // Mode 2 calls bindPhone with false, mode 3 calls updatePhone, and any other value calls
        // bindPhone with true. Each call happens only when both the phone and the trimmed code are
        // non-empty.
        when (from) {
            2 -> {
                val code = phone_code_et_code.text.trim().toString()
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
                    loginViewModel.bindPhone(phone!!, code , false)
                }
            }
            3 -> {
                var code = phone_code_et_code.text.trim().toString()
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
                    loginViewModel.updatePhone(phone!!, code)
                }
            }
            else -> {
                val code = phone_code_et_code.text.trim().toString()
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
                    loginViewModel.bindPhone(phone!!, code, true)
                }
            }
        }
    }

    private fun onLoginResult(loginResult: Int) {
    }

    /**
     * The game is launched only when `gamePkg` is non-blank. finish() runs in either case.
     */
    private fun launchGameAndFinish() {
        runWithActivity {
            if (!gamePkg.isNullOrBlank()) {
                ModulesMgr.get(IPlayModule::class.java)
                    .launchApp(this, gamePkg, ResIdBean.newInstance(), true)
            }
            finish()
        }
    }

    /**
     * Every observer is tied to this fragment's lifecycle. The success observers end in
     * launchGameAndFinish, while the error observers only hide the loading overlay and show
     * `errMsg`.
     */
    private fun observeViewModel() {
        loginViewModel.visitorFlagLiveData.observe(this, Observer {
            hideLoading()
            // This emission opens the "/login/information" route instead of finishing.
            ARouter.getInstance().build("/login/information").navigation()
        })

        loginViewModel.loginUserLiveData.observe(this, Observer {
            hideLoading()
            ToastUtil.showShort(R.string.login_success)
            // Success reports `callFrom` with the event, then leaves the screen.
            Analytics.kind(AccountEvents.showPhoneSuccess).put("phoneLoginCallFrom", callFrom).send()
            launchGameAndFinish()
        })

        loginViewModel.phoneLoginStatus.observe(this, Observer {
            if (it != null) {
                hideLoading()
                ToastUtil.showShort(it.errMsg)
            }
        })

        loginViewModel.phoneCodeLiveData.observe(this, Observer {
            if (it != null) {
                hideLoading()
                onLoginResult(it)
            }
        })

        // The toast appears only for a non-null value, but the bind-success event and
        // launchGameAndFinish run on every emission, null included.
        loginViewModel.bindStatusLiveData.observe(this, Observer {
            if (it != null) {
                hideLoading()
                ToastUtil.showShort(it.errMsg)
            }
            Analytics.kind(AccountEvents.phoneBindSuccess).send()
            launchGameAndFinish()
        })

        loginViewModel.bindPhoneStatus.observe(this, Observer {
            if (it != null) {
                hideLoading()
                ToastUtil.showShort(it.errMsg)
            }
        })

        // As with the bind status, launchGameAndFinish runs on every emission, whether or not the
        // value is null.
        loginViewModel.updatePhoneStatus.observe(this, Observer {
            if (it != null) {
                hideLoading()
                ToastUtil.showShort(it.errMsg)
            }
            launchGameAndFinish()
        })

        loginViewModel.updatePhoneFailStatus.observe(this, Observer {
            if (it != null) {
                hideLoading()
                ToastUtil.showShort(it.errMsg)
            }
        })

        loginViewModel.codeResultLiveData.observe(this, Observer {
            // Only result 200 restarts the countdown. If the previous timer already finished,
            // onFinish nulled it, so a new one is built. Otherwise the existing one is restarted.
            if (it != null && it == 200) {
                createCountDownTimer()
                countDownTimer?.start()
                ToastUtil.showShort(R.string.phone_code_verifaction_again)
            }
        })
    }

    private fun createCountDownTimer() {
        if (countDownTimer == null)
            // Counts down 60 seconds in one-second steps.
            countDownTimer = object : CountDownTimer(60 * 1000L, 1000L) {
                override fun onFinish() {
                    // Restores the plain resend text and accent colour, which the resend click
                    // handler checks for.
                    phone_code_tv_send_again.text = getString(R.string.phone_login_get_send_again)
                    phone_code_tv_send_again.setTextColor(ResUtil.getColor(R.color.color_ff5000))
                    // Clearing the field lets the next successful resend build a fresh timer.
                    countDownTimer = null
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Shows whole seconds remaining. For example, 59,500 ms left gives 59500 /
                    // 1000 = 59, so the label reads "(59)" in grey.
                    StringBuilder(getString(R.string.phone_login_get_send_again))
                            .append("(${millisUntilFinished / 1000})")
                            .let {
                                phone_code_tv_send_again.text = it.toString()
                                phone_code_tv_send_again.setTextColor(ResUtil.getColor(R.color.color_CCCCCC))
                            }
                }
            }
    }

    private fun getLoginActivity(): LoginActivity? {
        return activity as? LoginActivity
    }

    override fun shouldSkipAnalytics(): Boolean = false
}
