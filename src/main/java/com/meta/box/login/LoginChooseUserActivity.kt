/*
 * Lets the user choose between a guest account and a user account, both passed as intent extras,
 * in two steps. On the first screen the guest button finishes and the user button calls
 * showConfirmMode, which rewrites the same views. In confirm mode the guest button, now labelled
 * ok, starts loginAsGuest on the LoginViewModel, and the user button finishes. The view model's
 * LiveData decides the outcome: any userInfoLiveData emission shows the success toast and
 * finishes, and any wechatLoginStatus emission shows the failure toast and finishes. A loading
 * overlay covers the wait between the tap and either emission.
 */
package com.meta.box.login

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.meta.box.login.bean.LoginStatusLiveDataBean
import com.meta.box.login.viewmodel.LoginViewModel
import com.meta.common.base.BaseKtActivity
import com.meta.common.ext.toast
import com.meta.common.utils.OneClickUtil
import com.meta.pojos.MetaUserInfo
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale
import com.bumptech.glide.Glide

class LoginChooseUserActivity: BaseKtActivity(), View.OnClickListener {

    companion object {
        const val EXTRA_CHOOSE_LOGIN_GUEST = "extra_choose_login_guest"
        const val EXTRA_CHOOSE_LOGIN_USER = "extra_choose_login_user"
        const val EXTRA_CHOOSE_LOGIN_LOGIN_TYPE = "extra_choose_login_login_type"
    }
    override fun getActName(): String = "activity:选择登录用户界面"
    override fun layoutId(): Int = R.layout.activity_login_choose_user

    /**
     * Set only by initData; either one may stay null, and the matching bind method then leaves its
     * card unfilled.
     */
    private var userInfo: MetaUserInfo? = null
    private var guestInfo: MetaUserInfo? = null

    /**
     * False on the first screen; only showConfirmMode sets it and nothing resets it, so the
     * buttons change meaning once.
     */
    private var isConfirmMode: Boolean = false

    /**
     * Created on first access, which is the observe calls in onCreate, after super.onCreate.
     */
    private val loginViewModel by lazy { ViewModelProviders.of(this).get(LoginViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        observeData()
    }

    fun initData() {
        // Both the guest and user extras must be present, or neither card is filled.
        intent?.let { intent ->
            if (intent.hasExtra(EXTRA_CHOOSE_LOGIN_GUEST) && intent.hasExtra(EXTRA_CHOOSE_LOGIN_USER)) {
                val loginType: String = intent.getStringExtra(EXTRA_CHOOSE_LOGIN_LOGIN_TYPE)
                guestInfo = intent.getParcelableExtra(EXTRA_CHOOSE_LOGIN_GUEST)
                userInfo = intent.getParcelableExtra(EXTRA_CHOOSE_LOGIN_USER)
                bindGuestInfo(guestInfo)
                bindUserInfo(userInfo)
            }
        }
        // Listeners are set even when the extras are missing, so the buttons still respond.
        findViewById<Button>(R.id.btn_choose_guest).setOnClickListener(this)
        findViewById<Button>(R.id.btn_choose_user).setOnClickListener(this)
    }

    private fun observeData() {
        // Every emission ends the screen: userInfoLiveData counts as success and wechatLoginStatus
        // as failure, whatever value is carried.
        loginViewModel.userInfoLiveData.observe(this, Observer{
            onLoginSuccess(it)
        })
        loginViewModel.wechatLoginStatus.observe(this, Observer{
            onLoginFailed(it)
        })
        loginViewModel.bindTypeLiveData.observe(this, Observer{
            analyticsLoginSuccess(it)
        })
    }

    /**
     * The argument is not read, so a null emission also counts as a success.
     */
    private fun onLoginSuccess(userInfo: MetaUserInfo?) {
        hideLoading()
        val message = getString(R.string.login_success)
        this@LoginChooseUserActivity.toast(message)
        finish()
    }

    private fun onLoginFailed(bean: LoginStatusLiveDataBean?) {
        hideLoading()
        toast(getString(R.string.login_failed))
        finish()
    }

    fun analyticsLoginSuccess(bindType: String?) {

    }

    override fun onClick(v: View?) {
        v ?: return
        // A tap is ignored whenever checkQuikClick returns true for this view id.
        if (OneClickUtil.checkQuikClick(v.id)) {
            return
        }
        if (isConfirmMode) {
            when(v.id) {
                R.id.btn_choose_guest -> {
                    // Guest login starts only when the passed user is not a guest and has a
                    // non-empty uuId. A null userInfo makes the isGuest check fail, so nothing
                    // happens and the overlay stays hidden.
                    if (userInfo?.isGuest == false && !userInfo?.uuId.isNullOrEmpty()) {
                        showLoading()
                        loginViewModel.loginAsGuest()
                    }
                }
                R.id.btn_choose_user -> {
                    finish()
                }
            }
        } else {
            when(v.id) {
                R.id.btn_choose_guest -> {
                    finish()
                }
                R.id.btn_choose_user -> {
                    showConfirmMode()
                }
            }
        }
    }

    /**
     * Reuses the current layout: hides the title, description and guest card, enlarges the hint,
     * and relabels the buttons with the ok and think_again strings.
     */
    private fun showConfirmMode() {
        findViewById<TextView>(R.id.tv_choose_login_title).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_choose_login_desc).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_choose_login_hint).text = getString(R.string.choose_login_hint)
        findViewById<TextView>(R.id.tv_choose_login_hint).textSize = 24F
        findViewById<TextView>(R.id.tv_choose_login_hint).typeface = Typeface.DEFAULT_BOLD
        findViewById<Space>(R.id.space_guest_left).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.relative_guest).visibility = View.GONE
        findViewById<Button>(R.id.btn_choose_guest).text = getString(R.string.ok)
        findViewById<Button>(R.id.btn_choose_user).text = getString(R.string.think_again)
        isConfirmMode = true
    }

    /**
     * hideLoading clears this overlay in both the success and the failure path.
     */
    private fun showLoading() {
        findViewById<FrameLayout>(R.id.frame_choose_login_user_loading).run {
            this.visibility = View.VISIBLE
        }
    }

    private fun hideLoading() {
        findViewById<FrameLayout>(R.id.frame_choose_login_user_loading).run {
            this.visibility = View.GONE
        }
    }

    private fun bindUserInfo(userInfo: MetaUserInfo?) {
        userInfo ?: return
        Glide.with(this)
            .load(userInfo.userIcon)
            .placeholder(R.drawable.app_icon_placeholder)
            .into(findViewById<CircleImageView>(R.id.cv_user_icon))

        findViewById<TextView>(R.id.tv_user_name).text = userInfo.userName
        // userBalance is treated as hundredths: 1234 becomes 12.34 before the suffix, and
        // Locale.CHINESE keeps the decimal point a dot.
        findViewById<TextView>(R.id.tv_user_cash).text = String.format(Locale.CHINESE, "%.2f现金", userInfo.userBalance.toFloat() / 100F)
        // userGold is printed through %s as its string form, without a locale or a scale.
        findViewById<TextView>(R.id.tv_user_gold).text = String.format("%s金币", userInfo.userGold)
    }

    /**
     * Mirrors bindUserInfo for the guest card, with the same balance scaling and the same return
     * when the info is null.
     */
    private fun bindGuestInfo(guestInfo: MetaUserInfo?) {
        guestInfo ?: return
        Glide.with(this)
            .load(guestInfo.userIcon)
            .placeholder(R.drawable.app_icon_placeholder)
            .into(findViewById<CircleImageView>(R.id.cv_guest_icon))
        findViewById<TextView>(R.id.tv_guest_name).text = guestInfo.userName
        findViewById<TextView>(R.id.tv_guest_cash).text = String.format(Locale.CHINESE, "%.2f现金", guestInfo.userBalance.toFloat() / 100F)
        findViewById<TextView>(R.id.tv_guest_gold).text = String.format("%s金币", guestInfo.userGold)
    }
}
