/*
 * Runs a WeChat login page that starts login through LoginViewModel, reacts to the LiveData
 * results it publishes, and then optionally launches a game before closing the page. ARouter
 * injects the route arguments in onCreate. initView wires the login and skip buttons and registers
 * every observer. A login click checks the network, shows the loading overlay and hands the
 * fragment to the view model. Platform results arriving in onActivityResult go back to the same
 * view model.
 */
package com.meta.box.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.analytics.Analytics
import com.meta.box.login.viewmodel.LoginViewModel
import com.meta.common.base.BaseKtFragment
import com.meta.common.base.LibApp
import com.meta.common.ext.gone
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.ext.toast
import com.meta.common.ext.visible
import com.meta.common.record.ResIdBean
import com.meta.config.LibBuildConfig
import com.meta.p4n.trace.L
import com.meta.pojos.MetaUserInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.play.IPlayModule
import com.meta.xyx.utils.MetaUserUtil
import kotlinx.android.synthetic.main.fragment_login_page.*
import support.base.stats.event.kind.AnalyticsEvents
import com.meta.android.sdk.common.util.NetworkUtil
import common.support.resource.text.ResourceHelper
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 微信登录页
 */
@Route(path = "/login/frag", name = "微信登录页面")
class LoginFragment : BaseKtFragment() {

    /**
     * When this is non-blank, launchGameAndFinish launches this package before finishing. When it
     * is null or blank, the page only finishes.
     */
    @JvmField
    @Autowired(name = "gamePkg", desc = "游戏包名，如果有关闭页面时就打开这个游戏", required = false)
    var gamePkg: String? = null

    /**
     * Defaults to 1. Only the value 1 makes a cancelled authorization also close the page.
     */
    @JvmField
    @Autowired(name = "from", desc = "打开页面的来源", required = false)
    var from: Int = 1

    /**
     * Created on first access and scoped to this fragment, so every observer and call shares one
     * instance.
     */
    private val loginViewModel: LoginViewModel by lazy {
        ViewModelProvider(this).get(LoginViewModel::class.java)
    }


    override fun layoutId(): Int = R.layout.fragment_login_page

    override fun isLazyLoadEnabled(): Boolean = false

    override fun getPageName(): String = "LoginFragment"

    override fun shouldSkipAnalytics(): Boolean = false

    override fun initData() {
    }

    override fun lazyLoad() {
    }

    override fun initView(root: View) {
        rlNormalLoginWeChat.setOnAntiViolenceClickListener {
            if (LibBuildConfig.IS_GLOBAL) {
                Analytics.kind(AnalyticsEvents.loginClickGlobal()).send()
            } else {
                Analytics.kind(AnalyticsEvents.loginClick()).send()
            }
            checkNetworkAndLogin()
        }
        tvNormalLoginSkip.setOnAntiViolenceClickListener {
            Analytics.kind(AnalyticsEvents.loginSkipClick()).send()
            launchGameAndFinish()
        }
        observeViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills gamePkg and from from the route arguments, so the click handlers and observers
        // later read the injected values instead of the defaults.
        ARouter.getInstance().inject(this)
    }

    private fun checkNetworkAndLogin() {
        // Without a network the toast is the only effect: no overlay is shown and no login call is
        // made.
        if (!NetworkUtil.isNetworkAvailable(LibApp.context)) {
            showToast(resources.getString(R.string.network_unavailable))
            return
        }
        showLoading()
        // The loading overlay stays visible until an observer calls hideLoading.
        loginViewModel.loginByThirdPlatform(this)
    }

    private fun observeViewModel() {
        loginViewModel.loginStatus.observe(this, {
            hideLoading()
        })
        loginViewModel.platformLiveData.observe(this,  {
            onAuthCancelled()
        })

        loginViewModel.wechatLoginStatus.observe(this,  { wechatLoginStatus ->
            hideLoading()
            // A null status, or one with needFinish false, only hides the overlay and keeps the
            // page open so the user can retry.
            wechatLoginStatus?.let {
                if (it.needFinish) {
                    showToast(it.errMsg)
                    launchGameAndFinish()
                }
            }
        })

        loginViewModel.returnCodeLiveData.observe(this,  { returnCode ->
            returnCode?.let {
                handleLoginCode(returnCode)
            }
        })

        loginViewModel.bindUserLiveData.observe(this,  {
            // With no current user, a non-empty uuId starts a guest login and a null or empty uuId
            // launches the game and finishes. With a current user, finishWithUser closes the
            // activity without launching the game.
            val curUser = MetaUserUtil.getCurrentUser()
            if (curUser == null) {
                if (!TextUtils.isEmpty(it?.uuId)) {
                    loginViewModel.loginAsGuest()
                } else {
                    launchGameAndFinish()
                }
            } else {
                finishWithUser(curUser, it)
            }
        })
        // A successful user-info result shows a toast and then takes the same launch-and-finish
        // path as skip.
        loginViewModel.userInfoLiveData.observe(this,  {
            hideLoading()
            showToast(ResourceHelper.getString(R.string.login_success))
            launchGameAndFinish()
        })
        loginViewModel.bindTypeLiveData.observe(this, { })
    }

    private fun finishWithUser(curUser: MetaUserInfo?, bean: MetaUserInfo?) {
        activity?.finish()
        return
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        L.d("FACEBOOK-LOGIN-TOKEN:onActivityResult:")
        // Passes the result to the view model so it can complete the third-party authorization,
        // and still calls super afterwards.
        loginViewModel.handleActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun handleLoginCode(returnCode: Int) {

    }

    private fun launchGameAndFinish() {
        runWithActivity {
            // For example, "" or "  " skips the launch, but finish still runs.
            if (!gamePkg.isNullOrBlank()) {
                ModulesMgr.get(IPlayModule::class.java).launchApp(this, gamePkg,
                    ResIdBean.newInstance(), true)
            }
            finish()
        }
    }

    /**
     * 显示加载动画
     */
    private fun showLoading() {
        flNormalLoginLoading.visible()
    }

    /**
     * 隐藏加载动画
     */
    private fun hideLoading() {
        flNormalLoginLoading.gone()
    }


    /**
     * Returns null and shows nothing when the fragment has no context, such as after it is
     * detached.
     */
    private fun showToast(content: String) = context?.apply { toast(content) }

    /**
     * 在微信授权的时候取消授权
     */
    private fun onAuthCancelled() {
        hideLoading()
        showToast("取消授权")
        // Any other value of from leaves the page open after the cancel toast.
        if (from == 1) {
            launchGameAndFinish()
        }
    }
}
