/*
 * An Android screen that shows which sign-in methods (phone, WeChat, QQ) are bound to the current
 * user, along with their real-name status, and lets them bind, unbind or change each one. onCreate
 * registers with EventBus, caches the login module's current user into userInfo and fills the
 * labels, then wires the row click handlers. Login-result and user-update events re-read the user
 * and relabel the rows, and onResume re-reads real-name status. Clicks on bound rows open one
 * shared dialog, and its buttons branch on a TYPE_ constant and an isUnbind flag. userInfo is the
 * state that every handler and isSingleBinding reads, so it only reflects the last refresh.
 */
package com.meta.home.setting

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.setting.analytics.SettingEvents
import app.config.DebugFlags
import app.core.realname.analytics.events.RealNameEvents
import app.core.util.helper.SocialAppChecker
import common.support.resource.text.ResourceHelper
import com.alibaba.android.arouter.launcher.ARouter
import app.core.util.helper.TextHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtActivity
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.ext.dp
import com.meta.common.ext.gone
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.utils.ToastUtil
import com.meta.home.R
import com.meta.p4n.trace.L
import com.meta.pojos.MetaUserInfo
import com.meta.pojos.event.LoginResultEvent
import com.meta.pojos.event.UserUpdateEvent
import com.meta.router.ModulesMgr
import com.meta.router.getImpl
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.router.interfaces.business.realname.IRealNameModule
import com.meta.widget.TitleBarLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter opens this screen by the path "/setting/account".
 */
@Route(path = "/setting/account", name = "设置页面-用户状态设置")
class AccountSettingActivity : BaseKtActivity() {

    override fun layoutId() = R.layout.activity_account_setting

    override fun getActName() = "帐号与绑定设置Activity"

    /**
     * refreshBindInfo runs before any click can happen, so handlers see a loaded userInfo rather
     * than null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        refreshBindInfo()
        initListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView; without it EventBus keeps delivering events to
        // a destroyed activity whose handlers call findViewById.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the success branch rewrites TextViews; a failed login
     * only shows its message as a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginEvent: LoginResultEvent) {
        L.d("accountSetting LoginSuccessEvent", loginEvent.isLoginSuccess)
        if (loginEvent.isLoginSuccess) {
            refreshBindInfo()
        } else {
            ToastUtil.showShort(loginEvent.msg)
        }
    }

    /**
     * Real-name status is read again on every resume, so returning from the real-name flow updates
     * the label without needing an event.
     */
    override fun onResume() {
        super.onResume()
        setRealNameStatus(getImpl(IRealNameModule::class.java).isRealName())
    }
    /**
     * Snapshot of the login module's current user, replaced by refreshBindInfo; every check
     * compares against true, so a null user counts as having nothing bound.
     */
    var userInfo : MetaUserInfo? = null
    /**
     * Must run once per instance, because EventBus throws if the same subscriber registers twice.
     */
    fun initView() {
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
        Analytics.kind(SettingEvents.unableUnbindSureEvent).send()
    }

    fun initListeners() {
        findViewById<TitleBarLayout>(R.id.account_titleBarLayout).backClickCallback = { finish() }
        // In debug builds the real-name row and its spacer are hidden; its listener is still set
        // below but cannot be reached.
        if (DebugFlags.debugEnabled) {
            findViewById<RelativeLayout>(R.id.ll_account_real_name).gone()
            findViewById<View>(R.id.space_name).gone()
        }
        findViewById<RelativeLayout>(R.id.ll_account_real_name).setOnClickListener { onRealNameClick() }
        findViewById<RelativeLayout>(R.id.ll_account_phone).setOnAntiViolenceClickListener { onPhoneClick() }
        findViewById<RelativeLayout>(R.id.ll_account_wx).setOnAntiViolenceClickListener { onWechatClick() }
        findViewById<RelativeLayout>(R.id.ll_account_qq).setOnAntiViolenceClickListener { onQqClick() }
        findViewById<LinearLayout>(R.id.ll_logoff_root).setOnAntiViolenceClickListener {
            getImpl(ILoginModule::class.java).goLogoff(this)
        }
        // The logoff row is visible only when the login module's isToggleLogoff is set; the two
        // countdown/cancel TextViews are handed to the login module to manage.
        findViewById<LinearLayout>(R.id.ll_logoff_root).setVisibility(if (getImpl(ILoginModule::class.java).isToggleLogoff) View.VISIBLE else View.GONE)
        getImpl(ILoginModule::class.java).setLogoffCountDownTv(this,findViewById(R.id.tv_logoff_time),findViewById(R.id.tv_cancel_logoff))
    }

    /**
     * A signed-in, non-guest user goes to real-name verification; guests and signed-out users are
     * sent to login first, and a later LoginResultEvent refreshes the labels.
     */
    fun onRealNameClick() {
        Analytics.kind(SettingEvents.logoutDialogSureEvent).send()
        val module = ModulesMgr[ILoginModule::class.java]
        return if (module.isLogin && !module.isGuestLogin) {
            gotoRealName()
        } else {
            module.startLogin(this)
        }
    }

    /**
     * Three cases. If WeChat is bound and is the only method, the dialog has isUnbind false, so
     * confirming leads to phone binding instead of unbinding. If WeChat is bound alongside another
     * method, a real unbind dialog appears. If it is unbound, binding needs the WeChat app
     * installed, otherwise a toast is shown. Analytics tag WeChat as type 1.
     */
    fun onWechatClick() {
        Analytics.kind(SettingEvents.logoutDialogCancelEvent).send()
        if (userInfo?.isBindWinxin == true) {
            if (isSingleBinding) {
                Analytics.kind(SettingEvents.showUnableUnbindEvent).put("type", 1).send()
                showUnbindDialog(getString(R.string.account_unbind_wx_title_error), getString(R.string.account_unbind_content_error),
                        getString(R.string.cancel), getString(R.string.account_bind_sure), TYPE_WX, false)
            } else {
                Analytics.kind(SettingEvents.cancelUnbindCancelEvent).put("type",1).send()
                showUnbindDialog(getString(R.string.account_unbind_wx_title), getString(R.string.account_unbind_wx_content),
                        getString(R.string.cancel), getString(R.string.account_unbind_sure), TYPE_WX, true)
            }
        } else if (SocialAppChecker.isWeChatInstalled(this@AccountSettingActivity)) {
            ModulesMgr[ILoginModule::class.java].bindWeChat()
        } else {
            ToastUtil.showShort(getString(R.string.account_unisantall_wetchat))
        }
    }

    /**
     * Same flow as onWechatClick, with QQ tagged as type 2; bindQQ takes the activity, while
     * bindWeChat takes no argument.
     */
    fun onQqClick() {
        Analytics.kind(SettingEvents.logoutClickEvent).send()
        if (userInfo?.isBindQQ == true) {
            if (isSingleBinding) {
                Analytics.kind(SettingEvents.showUnableUnbindEvent).put("type",2).send()
                showUnbindDialog(getString(R.string.account_unbind_qq_title_error), getString(R.string.account_unbind_content_error),
                        getString(R.string.cancel), getString(R.string.account_bind_sure), TYPE_QQ, false)
            } else {
                Analytics.kind(SettingEvents.cancelUnbindCancelEvent).put("type",2).send()
                showUnbindDialog(getString(R.string.account_unbind_qq_title), getString(R.string.account_unbind_qq_content),
                        getString(R.string.cancel), getString(R.string.account_unbind_sure), TYPE_QQ, true)
            }
        } else if (SocialAppChecker.isQqInstalled(this@AccountSettingActivity)) {
            ModulesMgr[ILoginModule::class.java].bindQQ(this)
        } else {
            ToastUtil.showShort(getString(R.string.account_unisantall_qq))
        }
    }

    /**
     * A bound phone always gets a change-phone dialog with isUnbind true, even when it is the only
     * method; phone is never offered for unbinding, and confirming calls updatePhone.
     */
    fun onPhoneClick() {
        Analytics.kind(SettingEvents.accountClickEvent).send()
        if (userInfo?.isBindPhone == true) {
            Analytics.kind(SettingEvents.showChangePhoneEvent).send()
            val content =  ResourceHelper.formatString(R.string.account_change_phone_content,TextHelper.formatPhone(userInfo?.phoneNumber))
            showUnbindDialog(getString(R.string.account_change_phone_title),
                    content, getString(R.string.cancel), getString(R.string.account_unbind_phone_sure), TYPE_PHONE, true)
        } else {
            ModulesMgr[ILoginModule::class.java].bindPhone(this, null)
        }
    }

    /**
     * Does nothing for an already verified user. The callback refreshes user info only on code
     * 200, but it logs the result for every code, with the same source value 7 that is passed to
     * the flow.
     */
    fun gotoRealName() {
        if (!getImpl(IRealNameModule::class.java).isRealName()) {
            getImpl(IRealNameModule::class.java).gotoRealNameActivity(
                    this, 7, packageName) { retCode: Int?, reason: String? ->
                if (retCode == 200) {
                    ModulesMgr[ILoginModule::class.java].refreshUserInfo()
                }
                Analytics.kind(RealNameEvents.realNameResultEvent)
                        .put("from", 7)
                        .put("pkg", packageName)
                        .put("code", retCode)
                        .put("msg", reason)
                        .send()
            }
        }
    }

    // True when at most one login method is bound, so the last one may not be unbound
    val isSingleBinding: Boolean
        get() {
            // Counts the bound methods. For example, QQ plus phone gives 2, so the getter is false
            // and QQ may be unbound; WeChat alone gives 1, so it is true. A null user gives 0,
            // which is also true.
            var sum = 0
            if (userInfo?.isBindQQ == true) {
                ++sum
            }
            if (userInfo?.isBindWinxin == true) {
                ++sum
            }
            if (userInfo?.isBindPhone == true) {
                ++sum
            }
            return sum <= 1
        }

    /**
     * Reads the current user fresh from the login module. Bound rows show the formatted phone
     * number or the WeChat/QQ nickname, and unbound rows show the shared unbound string.
     */
    fun refreshBindInfo() {
        userInfo =  ModulesMgr[ILoginModule::class.java].currentUser
        if (userInfo?.isBindPhone == true) {
            findViewById<TextView>(R.id.tv_phone).text = TextHelper.formatPhone(userInfo?.phoneNumber)
        } else {
            findViewById<TextView>(R.id.tv_phone).text = ResourceHelper.getString(R.string.home_account_unbind)
        }
        if (userInfo?.isBindWinxin == true) {
            findViewById<TextView>(R.id.tv_wetchat).text = userInfo?.wechatNickName
        } else {
            findViewById<TextView>(R.id.tv_wetchat).text = ResourceHelper.getString(R.string.home_account_unbind)
        }
        if (userInfo?.isBindQQ == true) {
            findViewById<TextView>(R.id.tv_qq).text = userInfo?.qqNickName
        } else {
            findViewById<TextView>(R.id.tv_qq).text = ResourceHelper.getString(R.string.home_account_unbind)
        }
    }

    /**
     * Any user update re-reads the user, so labels and later click decisions follow binding
     * changes made elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginEvent: UserUpdateEvent) {
        L.d("accountSetting UserUpdateEvent")
        refreshBindInfo()
    }

    /**
     * Builds the dialog from one layout by filling four text views. Cancel only records analytics
     * through trackUnbindClick, while confirm performs the action chosen by type and isUnbind. A
     * type outside the three constants makes confirm do nothing.
     */
    fun showUnbindDialog(title: String, content: String, calcle: String, cofirm: String, type: String, isUnbind: Boolean) {
        SimpleDialogFragment.newInstance().withLayoutRes(R.layout.dialog_account_bind)
                .setPendingText(R.id.tv_account_title, title)
                .setPendingText(R.id.tv_account_content, content)
                .setPendingText(R.id.tv_account_cancel, calcle)
                .setPendingText(R.id.tv_account_sure, cofirm)
                .setClickListener(R.id.tv_account_cancel, View.OnClickListener {
                    trackUnbindClick(type, isUnbind)
                })
                .setClickListener(R.id.tv_account_sure, View.OnClickListener {
                    // With isUnbind, WeChat and QQ are unbound; without it, the user is sent to
                    // bind a phone, which gives a single-method account a second method.
                    // TYPE_PHONE always calls updatePhone.
                    when (type) {
                        TYPE_WX -> {
                            if (isUnbind) {
                                Analytics.kind(SettingEvents.showAccountSettingEvent).put("type", 1).send()
                                ModulesMgr[ILoginModule::class.java].unbindWechat()
                            } else {
                                Analytics.kind(SettingEvents.cancelBindCancelEvent).put("type", 1).send()
                                ModulesMgr[ILoginModule::class.java].bindPhone(this, null)
                            }
                        }
                        TYPE_QQ -> {
                            if (isUnbind) {
                                Analytics.kind(SettingEvents.showAccountSettingEvent).put("type", 2).send()
                                ModulesMgr[ILoginModule::class.java].unbindQQ()
                            } else {
                                Analytics.kind(SettingEvents.cancelBindCancelEvent).put("type", 2).send()
                                ModulesMgr[ILoginModule::class.java].bindPhone(this, null)
                            }
                        }
                        TYPE_PHONE -> {
                            Analytics.kind(SettingEvents.wechatClickEvent).send()
                            ModulesMgr[ILoginModule::class.java].updatePhone(this, null)
                        }
                    }
                })
                .withHorizontalMargin(47.dp)
                .showIn(this)
    }

    /**
     * Only records analytics for a cancel click, mirroring the confirm branches: type 1 is WeChat,
     * type 2 is QQ, and phone carries no type.
     */
    fun trackUnbindClick(type: String, isUnbind: Boolean) {
        when (type) {
            TYPE_WX -> if (isUnbind) {
                Analytics.kind(SettingEvents.showLogoutDialogEvent).put("type", 1).send()
            } else {
                Analytics.kind(SettingEvents.cancelBindSureEvent).put("type", 1).send()
            }
            TYPE_QQ -> if (isUnbind) {
                Analytics.kind(SettingEvents.showLogoutDialogEvent).put("type", 2).send()
            } else {
                Analytics.kind(SettingEvents.cancelBindSureEvent).put("type", 2).send()
            }
            TYPE_PHONE -> {
                Analytics.kind(SettingEvents.phoneBindClickEvent).send()
            }
        }
    }

    /**
     * Chooses between the verified and unverified label strings for the real-name row.
     */
    fun setRealNameStatus(isRealName: Boolean) {
        if (isRealName) {
            findViewById<TextView>(R.id.tv_real_name).text = ResourceHelper.getString(R.string.home_account_auth)
        } else {
            findViewById<TextView>(R.id.tv_real_name).text = ResourceHelper.getString(R.string.home_real_name_unauth)
        }
    }

    /**
     * The dialog type tags are compared only by the when blocks in showUnbindDialog and
     * trackUnbindClick, and they are never shown to the user.
     */
    companion object {
        const val TYPE_WX = "wetchat"
        const val TYPE_QQ = "qq"
        const val TYPE_PHONE = "phone"
    }

}
