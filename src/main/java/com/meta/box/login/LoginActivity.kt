/*
 * Hosts the login flow as a container for fragments. onCreate styles the window, injects the
 * routed extras, subscribes to EventBus and picks the first fragment through initView. The login
 * module's new-login toggle chooses between two starts: the phone-login fragment, pushed through
 * fragmentSwitch so that later phone steps stack on the back stack, or a single routed login
 * fragment. Login results arrive as LoginResultEvent; a success closes the page, after a user-info
 * refresh when gamePkg is set. finish then relaunches that game, and under the new flow back
 * presses send close analytics.
 */
package com.meta.box.login

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.analytics.Analytics
import com.meta.box.login.api.LoginRepository
import com.meta.common.base.BaseKtActivity
import com.meta.common.record.ResIdBean
import com.meta.common.utils.ToastUtil
import com.meta.pojos.event.LoginResultEvent
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.router.interfaces.business.play.IPlayModule
import com.meta.router.interfaces.business.rating.IRatingModule
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.alibaba.android.arouter.launcher.ARouter
import app.melvozo.event.AccountEvents

@Route(name = "登录页面", path = "/login/login")
class LoginActivity : BaseKtActivity() {

    /**
     * Defaults to 1. onBackPressed maps 2 and 3 to the bind and change close events, and under the
     * old flow 1 makes back finish directly.
     */
    @JvmField
    @Autowired(name = "from", required = false, desc = "打开页面的来源")
    var from: Int = 1

    /**
     * Passed unchanged to the phone login and phone code fragments; stays -1 when the extra is
     * absent.
     */
    @JvmField
    @Autowired(name = "callFrom", required = false, desc = "手机号登录页面调起来源")
    var callFrom: Int = -1

    /**
     * A non-blank value makes finish launch that package, and makes a successful login wait for
     * getUserInfo before closing.
     */
    @JvmField
    @Autowired(name = "gamePkg", required = false, desc = "游戏包名，如果有那么关闭页面时就打开这个游戏")
    var gamePkg: String? = null

    /**
     * The toggle is read again on each initView and back press, not cached in a field.
     */
    private var loginModule = ModulesMgr.get(ILoginModule::class.java)

    /**
     * Only the first fragment is added without animation or a back stack entry, so back from it
     * leaves the activity instead of showing an empty container.
     */
    private var isFirstFragment: Boolean = true

    /**
     * super.finish runs first; the game launch and exit animation still happen because finish only
     * marks the activity as finishing.
     */
    override fun finish() {
        super.finish()
        if (!gamePkg.isNullOrBlank()) {
            ModulesMgr.get(IPlayModule::class.java).launchApp(this, gamePkg, ResIdBean.create(), true)
        }
        overridePendingTransition(
            R.anim.login_bottom_silent,
            R.anim.login_bottom_slide_out
        )
    }

    fun fragmentSwitch(to: Fragment) {
        if (isFirstFragment) {
            supportFragmentManager.beginTransaction().add(R.id.frag_content, to).commitAllowingStateLoss()
            isFirstFragment = false
        } else {
            // Later fragments are stacked with slide animations and a back stack entry, so back
            // returns to the previous step; commitAllowingStateLoss lets a switch after state
            // saving go through, though it may be lost on restore.
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.login_bottom_slide_in,
                    R.anim.login_bottom_silent,
                    R.anim.login_bottom_silent,
                    R.anim.login_bottom_slide_out
                )
                .add(R.id.frag_content, to)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    fun initView() {
        if (loginModule.isToggleNewLogin()) {
            switchPhoneLoginFrag("")
        } else {
            // The old flow replaces the container directly rather than calling fragmentSwitch, so
            // isFirstFragment stays true.
            val frag = ARouter.getInstance().build("/login/frag")
                .withInt("from", from)
                .withString("gamePkg", gamePkg)
                .navigation() as Fragment
            supportFragmentManager.beginTransaction()
                .replace(R.id.frag_content, frag, frag.javaClass.simpleName)
                .commitAllowingStateLoss()
        }
    }

    override fun getActName(): String = "LoginActivity:登录页面"
    override fun layoutId(): Int = R.layout.activity_login

    override fun onBackPressed() {
        if (loginModule.isToggleNewLogin()) {
            when (from) {
                2 -> {
                    Analytics.kind(AccountEvents.clickPhoneBindClose).send()
                }
                3 -> {
                    Analytics.kind(AccountEvents.clickPhoneChangeClose).send()
                }
                else -> {
                    Analytics.kind(AccountEvents.clickPhoneLoginClose).send()
                }
            }
        }
        // With the old flow and from 1, back finishes at once; every other case uses default
        // handling, which pops a stacked phone fragment first.
        if (from == 1 && !loginModule.isToggleNewLogin()) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        // Must run before initView, because initView and the fragments it builds read from,
        // gamePkg and callFrom.
        ARouter.getInstance().inject(this)
        // Paired with unregister in onDestroy so events stop reaching a destroyed activity.
        EventBus.getDefault().register(this)
        initView()

        ModulesMgr.get(IRatingModule::class.java).banRatingThisActivity(LoginActivity::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginSuccessEvent: LoginResultEvent) {
        // A failed result only shows its message and keeps the page open.
        if (!loginSuccessEvent.isLoginSuccess) {
            ToastUtil.showShort(loginSuccessEvent.msg)
        } else {
            if (gamePkg.isNullOrBlank()) {
                finish()
            } else {
                // If getUserInfo reports false, the page stays open.
                LoginRepository.getUserInfo {
                    if (it) {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Uses the from and gamePkg passed in rather than the fields, but always passes the activity's
     * own callFrom.
     */
    fun switchPhoneCodeFrag(from: Int, gamePkg: String?, phoneText: String) {
        val frag = PhoneCodeFragment.newInstance(
            from, gamePkg, phoneText, callFrom)
        fragmentSwitch(frag)
    }

    fun switchPhoneLoginFrag(phone: String?) {
        val frag = ARouter.getInstance().build("/phonelogin/frag")
            .withInt("from", from)
            .withString("gamePkg", gamePkg)
            .withString("phone", phone)
            .withInt("callFrom", callFrom)
            .navigation() as Fragment
        fragmentSwitch(frag)
    }
}
