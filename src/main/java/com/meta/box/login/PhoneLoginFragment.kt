/*
 * Shows a phone-number entry screen in one of three modes picked by the routed `from` value: login
 * (any value outside 2..3), bind a phone (2) or replace a phone (3). ARouter fills the @Autowired
 * fields in onCreate. lazyLoad sets which views are visible for the mode and sends its show event,
 * and initView wires the listeners. Each edit runs refreshPhoneInputState, which enables the
 * get-code button only at one exact text length. When LoginViewModel reports code 200, initData
 * passes the mode, gamePkg and the typed number to LoginActivity to move on to the code screen.
 */
package com.meta.box.login

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.meta.analytics.Analytics
import com.meta.box.login.viewmodel.LoginViewModel
import com.meta.common.base.BaseKtFragment
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.ext.invisible
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.ext.visible
import com.meta.common.utils.ToastUtil
import com.meta.config.LibBuildConfig
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.router.interfaces.func.web.IWebModule
import com.meta.xyx.utils.MetaUserUtil

import app.melvozo.event.AccountEvents
import com.app.base.ui.SoftKeyboardHelper
import com.app.base.util.PhoneUtil
import kotlinx.android.synthetic.main.fragment_phone_login.view.*

@Route(path = "/phonelogin/frag", name = "输入手机号页面")
class PhoneLoginFragment : BaseKtFragment() {

    // Lazy, so ViewModelProvider is only used on first access. The owner is this fragment, so the
    // view model is not shared with the activity.
    private val loginViewModel by lazy {
        ViewModelProvider(this)[LoginViewModel::class.java]
    }
    private var loginModule = ModulesMgr.get(ILoginModule::class.java)
    private var webModule = ModulesMgr.get(IWebModule::class.java)

    // If set, initView puts it in the input field, which also updates the delete icon and button
    // state through the TextWatcher.
    @Autowired(desc = "手机号码", name = "phone", required = false)
    @JvmField
    var phone: String? = null

    // Not read here except to pass it on to switchPhoneCodeFrag with the mode and number.
    @Autowired(
        desc = "游戏包名，如果有关闭页面时就打开这个游戏",
        name = "gamePkg",
        required = false
    )
    @JvmField
    var gamePkg: String? = null

    // 1: login, 2: bind phone, 3: replace phone
    @Autowired(desc = "打开页面的来源", name = "from", required = false)
    @JvmField
    var from = 1

    // Only reported in the login-mode show event. It stays -1 when the route does not supply it.
    @Autowired(desc = "手机号登录页面调起来源", name = "callFrom", required = false)
    @JvmField
    var callFrom: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the @Autowired fields from the route arguments. Fields the route leaves out keep
        // their declared defaults.
        ARouter.getInstance().inject(this)
    }

    override fun getPageName(): String {
        return "编辑手机号fragment"
    }

    override fun shouldSkipAnalytics(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        // Re-checks the current text on resume so the delete icon and get-code button match the
        // field, even if the text changed while the screen was paused.
        refreshPhoneInputState(requireView().phohe_login_et_phone.text.toString())
    }

    override fun layoutId(): Int {
        return R.layout.fragment_phone_login
    }

    override fun lazyLoad() {
        // The `!in 2..3` branch catches 1 and any other value, for example 0 or -1, so unknown
        // sources get the full login layout with third-party login and protocols.
        when(from) {
            !in 2..3 -> {
                Analytics.kind(AccountEvents.showPhoneLogin)
                    .put("type", 1)
                    .put("phoneLoginCallFrom", callFrom)
                    .send()
                requireView().phone_login_iv_close.visibility = View.VISIBLE
                requireView().phone_login_tbl_back.visibility = View.GONE
                requireView().phohe_login_tv_title.visibility = View.VISIBLE
                requireView().phohe_login_tv_bind_or_replace_remind.visibility = View.GONE
                requireView().phohe_login_tv_remind.visibility = View.VISIBLE
                requireView().phohe_login_tv_title.text =
                    getString(R.string.phone_login_by_phone)
                requireView().phohe_login_iv_wechat.visibility = View.VISIBLE
                requireView().phohe_login_iv_qq.visibility = View.VISIBLE
                requireView().phohe_login_ll_protocols.visibility = View.VISIBLE
                requireView().phohe_login_et_phone.hint =
                    getString(R.string.phone_login_input_phone)
            }
            // Bind mode hides third-party login and the protocols row, and it intercepts the
            // hardware back key on the input field.
            2 -> {
                Analytics.kind(AccountEvents.showPhoneBind)
                    .put("type", 1)
                    .send()
                requireView().phone_login_iv_close.visibility = View.GONE
                requireView().phone_login_tbl_back.visibility = View.VISIBLE
                requireView().phone_login_tbl_back.setTitle("")
                requireView().phohe_login_tv_title.visibility = View.VISIBLE
                requireView().phohe_login_tv_bind_or_replace_remind.visibility = View.VISIBLE
                requireView().phohe_login_tv_remind.visibility = View.GONE
                requireView().phohe_login_tv_title.text =
                    getString(R.string.phone_login_bind_phone)
                requireView().phohe_login_tv_bind_or_replace_remind.text =
                    getString(R.string.phone_login_bind_phone_hint)
                requireView().phohe_login_iv_wechat.visibility = View.GONE
                requireView().phohe_login_iv_qq.visibility = View.GONE
                requireView().phohe_login_ll_protocols.visibility = View.GONE
                requireView().phohe_login_et_phone.hint =
                    getString(R.string.phone_login_input_phone)
                requireView().phohe_login_et_phone.requestFocus()
                // Returns true for both the down and the up event of the back key, so the default
                // back handling never runs while the field has focus. The dialog opens only on
                // ACTION_DOWN, so one press shows it once.
                requireView().phohe_login_et_phone.setOnKeyListener(object : View.OnKeyListener {
                    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (event.action == KeyEvent.ACTION_DOWN) {
                                showUnbindPhoneDialog(activity!!)
                            }
                            return true
                        }
                        return false
                    }
                })
            }
            // Replace mode hides the big title and shows the replace title in the back toolbar
            // instead.
            3 -> {
                Analytics.kind(AccountEvents.showPhoneChange)
                    .put("type", 1)
                    .send()
                requireView().phone_login_iv_close.visibility = View.GONE
                requireView().phone_login_tbl_back.visibility = View.VISIBLE
                requireView().phone_login_tbl_back.setTitle(
                    getString(R.string.phone_login_replace_phone)
                )
                requireView().phohe_login_tv_title.visibility = View.GONE
                requireView().phohe_login_tv_bind_or_replace_remind.visibility = View.VISIBLE
                requireView().phohe_login_tv_remind.visibility = View.GONE
                // Appends the current user's number. If there is no user or no number, an empty
                // string is appended and only the hint text shows.
                requireView().phohe_login_tv_bind_or_replace_remind.text =
                    getString(R.string.phone_login_replace_hine) + (MetaUserUtil.getCurrentUser()?.phoneNumber
                        ?: "")
                requireView().phohe_login_iv_wechat.visibility = View.GONE
                requireView().phohe_login_iv_qq.visibility = View.GONE
                requireView().phohe_login_ll_protocols.visibility = View.GONE
                requireView().phohe_login_et_phone.hint =
                    getString(R.string.phone_login_input_new_phone)
            }
        }
    }

    override fun initData() {
        // Only the value 200 moves to the code screen. Null and any other value leave the user
        // here. The fragment is the lifecycle owner.
        loginViewModel.codeResultLiveData.observe(this) {
            if(null!=it && it == 200) {
                // phoneText is read when the result arrives, not when the request was sent.
                getLoginActivity()?.switchPhoneCodeFrag(from, gamePkg, requireView().phohe_login_et_phone.phoneText)
            }
        }
    }

    // Null when the host activity is not a LoginActivity, and then the switch to the code screen
    // is skipped.
    fun getLoginActivity() = activity as? LoginActivity

    // Empty or null text hides the delete icon with invisible, which keeps its layout space.
    private fun refreshPhoneInputState(s: String?) {
        if(TextUtils.isEmpty(s)) {
            requireView().phohe_login_iv_delete.invisible()
        } else {
            requireView().phohe_login_iv_delete.visible()
        }
        // The raw text length is compared as a string to the resource string. A null `s` becomes
        // "null", so the button stays disabled.
        if(s?.length.toString()==getString(R.string.phone_login_length_contain_space)) {
            requireView().phohe_login_tv_get_verifacation_code.isEnabled = true
            requireView().phohe_login_tv_get_verifacation_code.setBackgroundResource(R.drawable.shape_get_verifacation_able)
        } else {
            requireView().phohe_login_tv_get_verifacation_code.isEnabled = false
            requireView().phohe_login_tv_get_verifacation_code.setBackgroundResource(R.drawable.shape_get_verifacation_unable)
        }
    }

    override fun initView(root: View) {
        phone?.let { requireView().phohe_login_et_phone.setText(it)}
        // Close is reported as an analytics event only in mode 1, but it finishes the activity in
        // every mode.
        requireView().phone_login_iv_close.setOnAntiViolenceClickListener {
            if (from == 1) Analytics.kind(AccountEvents.clickPhoneLoginClose).send()
            finishActivity()
        }
        // Toolbar back: mode 2 asks through the unbind dialog before leaving, and the other modes
        // finish straight away.
        requireView().phone_login_tbl_back.backClickCallback = {
            when(from) {
                !in 2..3 -> {
                    Analytics.kind(AccountEvents.clickPhoneLoginClose).send()
                    finishActivity()
                }
                2 -> {
                    Analytics.kind(AccountEvents.clickPhoneBindClose).send()
                    activity?.apply {
                        showUnbindPhoneDialog(this)
                    }
                }
                3 -> {
                    Analytics.kind(AccountEvents.clickPhoneChangeClose).send()
                    finishActivity()
                }
            }
        }
        // Only onTextChanged does any work. It re-evaluates the delete icon and button state on
        // each edit, including programmatic setText calls.
        requireView().phohe_login_et_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                refreshPhoneInputState(s?.toString())
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        requireView().phohe_login_iv_delete.setOnAntiViolenceClickListener {
            // Clearing the field runs the TextWatcher, which hides this icon and disables the
            // get-code button.
            requireView().phohe_login_et_phone.setText(null)
        }
        // Checks run in order: exact length, then the per-mode click event, then PhoneUtil
        // validity, then the same-number check for mode 3, and only then the request.
        requireView().phohe_login_tv_get_verifacation_code.setOnAntiViolenceClickListener {
            val phone = requireView().phohe_login_et_phone.phoneText
            // Same length rule as refreshPhoneInputState, but the resource is parsed as an Int and
            // compared with the field's text length.
            if(getString(R.string.phone_login_length_contain_space).toInt()==requireView().phohe_login_et_phone.text?.length) {
                when(from) {
                    // The click event is sent before validation, so taps that fail validation are
                    // counted too.
                    !in 2..3 -> Analytics.kind(AccountEvents.clickPhoneLoginGetCode).send()
                    2 -> Analytics.kind(AccountEvents.clickPhoneBindGetCode).send()
                    3 -> Analytics.kind(AccountEvents.clickPhoneChangeGetCode).send()
                }
                if(!PhoneUtil.isValidPhone(phone)) {
                    ToastUtil.showShort(R.string.phone_login_toast_phone_again)
                    return@setOnAntiViolenceClickListener
                }
                // Replacing with the number already on the account is rejected before any request
                // is made.
                if(from == 3 && phone == MetaUserUtil.getCurrentUser()?.phoneNumber) {
                    ToastUtil.showShort(R.string.phone_login_toast_phone_same)
                    return@setOnAntiViolenceClickListener
                }
                // Only mode 1 asks for a login code. Every other value of from, including values
                // outside 2..3, uses the bind request.
                if(from == 1) {
                    loginViewModel.requestPhoneCode(phone)
                } else {
                    loginViewModel.requestPhoneCodeForBind(phone)
                }
            } else {
                ToastUtil.showShort(getString(R.string.phone_login_toast_phone_again))
            }
        }
        requireView().phohe_login_iv_wechat.setOnAntiViolenceClickListener {
            // WeChat, QQ and protocol taps do nothing unless the login module's new-login toggle
            // is on. Location 1 tags these events as coming from this screen.
            if(loginModule.isToggleNewLogin()) {
                Analytics.kind(AccountEvents.clickWeChatLogin)
                    .put("location", 1)
                    .send()
                loginModule.loginByWeChat(activity!!, 1)
            }
        }
        requireView().phohe_login_iv_qq.setOnAntiViolenceClickListener {
            if(loginModule.isToggleNewLogin()) {
                Analytics.kind(AccountEvents.clickQqLogin)
                    .put("location", 1)
                    .send()
                activity?.apply {
                    loginModule.loginByQQ(this, 1)
                }
            }
        }
        // Protocol events use type 1 for the user protocol and type 2 for the personal protocol.
        // Each opens its URL from LibBuildConfig in the web module.
        requireView().phohe_login_tv_agree_uer_protocols.setOnAntiViolenceClickListener {
            if(loginModule.isToggleNewLogin()) {
                Analytics.kind(AccountEvents.clickLoginProtocol)
                    .put("type", 1)
                    .put("location", 1)
                    .send()
                context?.apply {
                    webModule.gotoWebActivity(this,
                        LibBuildConfig.USER_PROTOCOL, null, this@PhoneLoginFragment.getString(R.string.phone_login_agree_uer_protocols))
                }
            }
        }
        requireView().phohe_login_tv_agree_personal_protocols.setOnAntiViolenceClickListener {
            if(loginModule.isToggleNewLogin()) {
                Analytics.kind(AccountEvents.clickLoginProtocol)
                    .put("type", 2)
                    .put("location", 1)
                    .send()
                context?.apply {
                    webModule.gotoWebActivity(this,
                        LibBuildConfig.PERSONAL_PROTOCOL, null, this@PhoneLoginFragment.getString(R.string.phone_login_agree_personal_protocols))
                }
            }
        }
        // Only login mode shows the protocols row, so only that mode hides it and bottom_space
        // while the soft keyboard is up and shows them again when it closes.
        if(from == 1) {
            SoftKeyboardHelper(activity).bind(object : SoftKeyboardHelper.OnSoftKeyboardListener {
                override fun onKeyboardVisibilityChanged(visible: Boolean) {
                    if(visible) {
                        requireView().phohe_login_ll_protocols.visibility = View.GONE
                        requireView().findViewById<View>(R.id.bottom_space).visibility = View.GONE
                    } else {
                        requireView().phohe_login_ll_protocols.visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.bottom_space).visibility = View.VISIBLE
                    }
                }
            }, activity)
        }
    }

    // The dialog cannot be cancelled. tv_go_bind has an empty listener, so the only way it leaves
    // this screen is tv_give_up, which sends its event and finishes the activity. The show event
    // is sent right after showIn.
    fun showUnbindPhoneDialog(activity: FragmentActivity) {
        SimpleDialogFragment.newInstance()
            .withLayoutRes(R.layout.dialog_unbind_phone)
            .setDismissViewId(R.id.tv_give_up)
            .withCancelable(false)
            .withDismissOnClick(true)
            .setClickListener(R.id.tv_go_bind, View.OnClickListener { })
            .setClickListener(R.id.tv_give_up, object : View.OnClickListener {
                override fun onClick(v: View) {
                    Analytics.kind(AccountEvents.clickDialogGiveUp).send()
                    finishActivity()
                }

            })
            .showIn(activity)
        Analytics.kind(AccountEvents.showPrivilegeDialog).send()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
