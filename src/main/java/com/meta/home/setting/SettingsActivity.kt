/*
 * Builds the settings screen and sends each row's click to the module that ModulesMgr returns for
 * its interface. Which rows show depends on the login mode, whether the youth limit feature is on,
 * LockKV state and whether customer service is available. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy. Between those calls, login and logout result events rerun
 * updateLogoutVisibility, so the logout row follows the session. Logout runs as: row click, then
 * confirmation dialog, then exitLogin, then the LogOutResultEvent handler refreshes the row.
 */
package com.meta.home.setting

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtActivity
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.ext.getDp
import com.meta.common.ext.gone
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.ext.toast
import com.meta.common.ext.visible
import com.meta.common.utils.ToastUtil
import com.meta.config.LibBuildConfig
import com.meta.home.R
import com.meta.lock.constant.LockKV
import com.meta.p4n.trace.L
import com.meta.pojos.event.LogOutResultEvent
import com.meta.pojos.event.LoginResultEvent
import com.meta.router.ModulesMgr
import com.meta.router.getImpl
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.router.interfaces.business.realname.IRealNameModule
import com.meta.router.interfaces.business.youthslimit.IYouthsLimitApi
import com.meta.router.interfaces.func.kf.IKFModule
import com.meta.router.interfaces.func.setting.ISettingModule
import com.meta.router.interfaces.func.web.IWebModule

import kotlinx.android.synthetic.main.activity_settings.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import common.support.resource.text.ResourceHelper
import app.config.DebugFlags
import com.app.analytics.toggle.AnalyticsEvents
import app.setting.analytics.SettingEvents

/**
 * 设置页
 */
@Route(path = "/setting/settings", name = "设置主页")
class SettingsActivity : BaseKtActivity() {

    override fun layoutId(): Int = R.layout.activity_settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        // Registration comes before initEvents and is paired with the unregister in onDestroy.
        // Without that pair, the bus would keep a reference to the destroyed activity and could
        // deliver events to views that are gone.
        EventBus.getDefault().register(this)
        initEvents()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getActName(): String {
        return "设置页面"
    }

    fun initEvents() {
        tv_about.setOnAntiViolenceClickListener {
            ModulesMgr.get(ISettingModule::class.java).goAboutActivity(this)
        }
        tv_user_protocol.setOnAntiViolenceClickListener {
            ModulesMgr.get(IWebModule::class.java).gotoWebActivity(this, LibBuildConfig.USER_PROTOCOL, null, ResourceHelper.getString(R.string.home_user_agreement))
        }
        tv_private_protocol.setOnAntiViolenceClickListener {
            ModulesMgr.get(IWebModule::class.java).gotoWebActivity(this, LibBuildConfig.PERSONAL_PROTOCOL, null, ResourceHelper.getString(R.string.home_privacy_agreement))
        }
        //防沉迷开关
        val youthsLimitApi = ModulesMgr.get(IYouthsLimitApi::class.java)
        // When the feature is off, the switch keeps its layout visibility and gets no click
        // listener.
        if (youthsLimitApi.isFuncOpened) {
            youths_limit_switch.visible()
            // The observer ignores the emitted value and re-reads isLimitOpened. The hint offers
            // "close" while the limit is on and "open" while it is off.
            youthsLimitApi.provideIsLimitOpenedLiveData().observe(this) {
                tv_youths_limit_hint.text = ResourceHelper.getString(if (youthsLimitApi.isLimitOpened) R.string.home_to_close else R.string.home_to_open)
            }
            // Sets the text once right away, so the hint is filled even if the LiveData never
            // emits.
            tv_youths_limit_hint.text = ResourceHelper.getString(if (youthsLimitApi.isLimitOpened) R.string.home_to_close else R.string.home_to_open)
            youths_limit_switch.setOnAntiViolenceClickListener {
                youthsLimitApi.toggleLimit(this)
            }
        }
        val login = ModulesMgr.get(ILoginModule::class.java)
        // In the new login mode, the account row shows and the logout row depends on the session.
        // In the old mode, both are hidden and the real-name row shows unless the debug flag is
        // set.
        if (login.isToggleNewLogin()) {
            tvRealName.gone()
            tv_user_account.visible()
            updateLogoutVisibility()
            space_a.visible()
        } else {
            if (DebugFlags.debugEnabled) {
                tvRealName.gone()
                space_a.gone()
            } else {
                tvRealName.visible()
                space_a.visible()
            }
            tv_user_logout.gone()
            tv_user_account.gone()
        }
        // The listener is attached even when the row is hidden. A logged-out or guest user is sent
        // to login instead of verification.
        tvRealName.setOnAntiViolenceClickListener {
            val loginModule = ModulesMgr.get(ILoginModule::class.java)
            if (loginModule.isLogin && !loginModule.isGuestLogin) {
                verifyRealName()
            } else {
                loginModule.startLogin(this)
            }
        }
        titleBarLayout.backClickCallback = {
            finish()
        }
        // The workspace row shows only while unlocked and only when tabList contains 10. In every
        // other case it is hidden.
        if (!LockKV.isLock && LockKV.tabList.contains(10)) {
            ll_space.visibility = View.VISIBLE
        } else {
            ll_space.visibility = View.GONE
        }
        tvWorkSpace.setOnAntiViolenceClickListener {
            ARouter.getInstance()
                .build("/workspace/workspaceActvity")
                .navigation(this)
            Analytics.kind(AnalyticsEvents.events.workspaceClickEvent()).send()
        }
        // If the service is unavailable, the row is hidden and no listener is attached.
        if (ModulesMgr.get(IKFModule::class.java).isCustomerServiceAvailable()) {
            tv_kf.visible()
            tv_kf.setOnAntiViolenceClickListener {
                ModulesMgr.get(IKFModule::class.java).startCustomerService(this@SettingsActivity)
            }
        } else {
            tv_kf.gone()
        }
        // Signed-in users open account settings. Everyone else, including guests and users whose
        // currentUser is null, goes to phone login.
        tv_user_account.setOnAntiViolenceClickListener {
            Analytics.kind(SettingEvents.accountClickEvent).send()
            if (isUserLoggedIn()) {
                ModulesMgr.get(ISettingModule::class.java).goAccountSettingActivity(this)
            } else {
                ModulesMgr.get(ILoginModule::class.java).loginByPhone(this, null, 4)
            }
        }
        // Two analytics events are sent before the dialog opens: the click itself and the dialog
        // being shown.
        tv_user_logout.setOnAntiViolenceClickListener {
            Analytics.kind(SettingEvents.logoutClickEvent).send()
            Analytics.kind(SettingEvents.showLogoutDialogEvent).send()
            showLogoutDialog()
        }
    }

    /**
     * Called from initEvents and from both event handlers. In the old login mode the row stays
     * hidden, even after a successful login.
     */
    fun updateLogoutVisibility() {
        val toggleNewLogin = ModulesMgr.get(ILoginModule::class.java).isToggleNewLogin()
        if (isUserLoggedIn() && toggleNewLogin) {
            space_logout.visible()
            tv_user_logout.visible()
        } else {
            space_logout.gone()
            tv_user_logout.gone()
        }
    }

    /**
     * 检测是否已实名
     */
    fun verifyRealName() {
        // If the user is already verified, the method shows a toast and stops; otherwise it opens
        // the real-name flow.
        val iRealNameImpl = getImpl(IRealNameModule::class.java)
        if (iRealNameImpl.isRealName()) {//如果已实名
            runOnUiThread {
                toast(getString(R.string.home_settings_real_name_done))
            }
            return
        }
        // The callback refreshes user info only for code 200. Every outcome, success or not, is
        // reported to analytics with its code and msg.
        iRealNameImpl.gotoRealNameActivity(this, 1, packageName) { code, msg ->
            if (code == 200) {
                //手动认证成功刷新用户信息
                ModulesMgr.get(ILoginModule::class.java).refreshUserInfo()
            }
            Analytics.kind(AnalyticsEvents.events.realNameResultEvent()).put("from", 1).put("pkg", packageName).put("code", code).put("msg", msg).send()
        }
    }

    fun showLogoutDialog() {
        SimpleDialogFragment.newInstance()
            .withLayoutRes(R.layout.dialog_logout)
            .setClickListener(R.id.tv_sure, View.OnClickListener {
                Analytics.kind(SettingEvents.logoutDialogSureEvent).send()
                // The exitLogin callback is empty. This screen reacts to the outcome only through
                // the LogOutResultEvent handler.
                ModulesMgr.get(ILoginModule::class.java).exitLogin {
                }
            })
            .setClickListener(R.id.tv_cancel, View.OnClickListener {
                // Cancel only records the event; the session is left untouched.
                Analytics.kind(SettingEvents.logoutDialogCancelEvent).send()
            })
            .withCenterPosition()
            .withHorizontalMargin(47.getDp())
            .withImmersive(false)
            .showIn(this)
    }

    /**
     * 检查是否已登录且不是游客
     */
    fun isUserLoggedIn(): Boolean {
        val loginModuleImpl = ModulesMgr.get(ILoginModule::class.java)
        val currentUser = loginModuleImpl.currentUser
        // 检查是否已登录且不是游客
        return loginModuleImpl.isLogin && !loginModuleImpl.isGuestLogin && currentUser != null
    }

    /**
     * MAIN thread mode lets the handler touch views directly. A failed login shows the message
     * carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginEvent: LoginResultEvent) {
        L.d("setting LoginSuccessEvent")
        if (loginEvent.isLoginSuccess) {
            updateLogoutVisibility()
        } else {
            ToastUtil.showShort(loginEvent.msg)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginEvent: LogOutResultEvent) {
        L.d("setting LogoutSuccessEvent")
        // On failure, only a toast is shown and the rows keep their current visibility.
        if (loginEvent.isLogoutSuccess) {
            ToastUtil.showShort(getString(R.string.logout_success))
            updateLogoutVisibility()
        } else {
            ToastUtil.showShort(getString(R.string.logout_fail))
        }
    }
}
