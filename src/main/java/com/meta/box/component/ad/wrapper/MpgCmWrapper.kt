/*
 * Acts as a bridge screen that a game opens with a nested intent, so the host can play a rewarded
 * video ad or run a user-activity unlock check and then hand control back to the game. onCreate
 * and onNewIntent validate the nested intent, show a spinner and call checkActive. checkActive
 * runs on a background coroutine and either posts prepareToShow or checks activity, which may show
 * a countdown dialog that ends in jumpWeb. gamePkg and gameKey are set by checkParams and read by
 * every later step, and MpgCmCallbackHelper's enabled flag is set in prepareToShow and cleared in
 * backToGame. Results reach the game through numbered sendCallbacks codes.
 */
package com.meta.box.component.ad.wrapper

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.meta.box.component.ad.R
import com.meta.box.component.ad.internal.active.ActiveHelper
import com.meta.box.component.ad.internal.bean.UserActiveUrlBean
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.room.bean.LockInfoEntity
import com.meta.common.utils.ToastUtil
import com.meta.config.LibBuildConfig
import com.meta.lock.controller.LockController
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.dalranex.IDalraNexModule
import com.meta.router.interfaces.business.home.IHomeModule
import com.meta.router.interfaces.business.nps.INPSModule
import ads.proxy.AdsProxy
import app.ads.callback.MpgCmCallbackHelper
import ad.event.AdEvents
import ad.event.AdLogHolder
import jerry.proxy.JerryAdProxy
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 游戏 SDK 跳转代理类
 */
class MpgCmWrapper : AppCompatActivity() {

    companion object {

        /**
         * Both keys are read from the intent nested under Intent.EXTRA_INTENT, not from the
         * wrapper intent itself.
         */
        const val EXTRA_KEY = "mpg_cm_key"
        const val EXTRA_PKG = "mpg_cm_pkg"
    }

    /**
     * Written only in onCreate, so onNewIntent drops any intent arriving within 1000 ms of
     * creation; later new intents are always processed.
     */
    private var lastLaunchTime: Long = 0
    private var gameKey: String? = null
    private var gamePkg: String? = null

    private var dialog: SimpleDialogFragment? = null
    private var loadingLayout: LinearLayout? = null
    /**
     * Drives the dialog countdown with what 3000 and arg1 as the seconds left. showActiveDialog
     * shows the button with 3 and schedules arg1 = 2 after 1 s. The ticks show 2, then 1, then at
     * arg1 = 0 call jumpWeb, about 3 s after the dialog appears.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what != 3000) {
                return
            }
            if (msg.arg1 <= 0) {
                AdEvents.instance.sendWithGamePkg(AdEvents.activeDialogAutoJump, gamePkg)
                jumpWeb()
            } else {
                dialog?.updateText(R.id.actionBtn, getString(R.string.get_more_active, msg.arg1))
                sendMessageDelayed(createCountdownMessage(msg.arg1 - 1), 1000)
            }
        }
    }
    /**
     * Registered with IDalraNexModule in jumpWeb, so a web load failure is reported to the game as
     * code 3 together with an event.
     */
    private val webErrorCallback = {
        MpgCmCallbackHelper.sendCallbacks(gamePkg, 3, "network error")
        AdEvents.instance.sendWithGamePkg(AdEvents.activeLoadError, gamePkg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Parsed before the create event is sent, so that event carries the new gamePkg, or null
        // if parsing stopped before the package was read.
        val success = checkParams()
        val now = System.currentTimeMillis()
        AdLogHolder.logger.log("MpgCmWrapper", "onCreate", now)
        lastLaunchTime = now
        AdEvents.instance.sendWithPosExtra(AdEvents.newAdIntermodalWrapperCreate, 1001, gamePkg)
        if (success) {
            showLoading()
            checkActive()
        } else {
            MpgCmCallbackHelper.sendCallbacks(gamePkg, 3, "params invalid")
            backToGame()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending countdown ticks and posted runnables, so no jumpWeb or prepareToShow runs
        // from this handler after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        val now = System.currentTimeMillis()
        AdLogHolder.logger.log("MpgCmWrapper", "onNewIntent", now)
        // 频繁跳转时直接忽略
        if (now - lastLaunchTime < 1000) {
            return
        }
        AdEvents.instance.sendWithPosExtra(AdEvents.newAdIntermodalWrapperNewIntent, 1001, gamePkg)
        // setIntent above replaced the intent, so this re-reads the package and key and overwrites
        // the previous gamePkg and gameKey.
        if (checkParams()) {
            showLoading()
            checkActive()
        } else {
            MpgCmCallbackHelper.sendCallbacks(gamePkg, 3, "params invalid")
            backToGame()
        }
    }

    /**
     * The enabled flag works as a busy guard. If it is already set, the request is rejected with
     * code 3 "unknown". Otherwise it is set here and stays set until backToGame clears it.
     */
    fun prepareToShow() {
        AdLogHolder.logger.log("MpgCmWrapper", "prepareToShow", MpgCmCallbackHelper.isEnabled(), gamePkg)
        if (MpgCmCallbackHelper.isEnabled()) {
            AdEvents.instance.sendWithPosExtra(AdEvents.newAdIntermodalWrapperSwitchProcess, 1001, gamePkg)
            MpgCmCallbackHelper.sendCallbacks(gamePkg, 3, "unknown")
            backToGame()
            return
        }
        MpgCmCallbackHelper.setEnabled(true)
        // Relies on checkParams having set a non-empty gamePkg. Listener codes sent to the game
        // are 1 shown, 4 rewarded, 2 skipped, 5 closed, 6 clicked and 3 error.
        AdsProxy.showGameVideoAd(gamePkg!!, this, object : AdsProxy.VideoAdListener {

            // Kept per listener so the close callback can report whether a reward fired during
            // this show, as "true" or "false".
            private var rewarded = false

            override fun onShow() {
                AdLogHolder.logger.log("MpgCmWrapper", "onShow")
                loadingLayout?.visibility = View.GONE
                MpgCmCallbackHelper.sendCallbacks(gamePkg, 1, null)
            }

            override fun onShowReward() {
                AdLogHolder.logger.log("MpgCmWrapper", "onShowReward")
                rewarded = true
                MpgCmCallbackHelper.sendCallbacks(gamePkg, 4, null)
            }

            override fun onShowSkip() {
                AdLogHolder.logger.log("MpgCmWrapper", "onShowSkip")
                MpgCmCallbackHelper.sendCallbacks(gamePkg, 2, null)
            }

            override fun onShowClose() {
                AdLogHolder.logger.log("MpgCmWrapper", "onShowClose")
                MpgCmCallbackHelper.sendCallbacks(gamePkg, 5, rewarded.toString())
                backToGame()
            }

            override fun onShowClick() {
                AdLogHolder.logger.log("MpgCmWrapper", "onVideoClick")
                MpgCmCallbackHelper.sendCallbacks(gamePkg, 6, null)
            }

            override fun onShowError(msg: String?) {
                AdLogHolder.logger.log("MpgCmWrapper", "onShowError", msg)
                // Only this exact message adds the not-ready event; every error still sends code 3
                // and returns to the game.
                if ("ad not ready" == msg) {
                    AdEvents.instance.sendWithPosExtra(AdEvents.newAdIntermodalWrapperUnready, 1001, gamePkg)
                }
                MpgCmCallbackHelper.sendCallbacks(gamePkg, 3, msg)
                backToGame()
            }
        })
    }

    /**
     * Opens the web page only when the lock entry has isHit == 1 and its params parse into a bean
     * with a non-empty url. Unparseable JSON becomes null through the catch, and a missing entry
     * gives hit 0; both return to the game.
     */
    fun jumpWeb() {
        LockController.getLockInfoByKey("key_lock_user_active") { info: LockInfoEntity? ->
            L.d("userActive", info)
            val hit = info?.isHit ?: 0
            val bean: UserActiveUrlBean? = try {
                val json = info?.params
                Gson().fromJson(json, UserActiveUrlBean::class.java)
            } catch (e: Exception) {
                null
            }
            if (hit == 1 && bean != null && !TextUtils.isEmpty(bean.url)) {
                val module = ModulesMgr.get(IHomeModule::class.java)
                module.goLivenessWeb(this, 1, gamePkg, bean.url)
                ModulesMgr.get(IDalraNexModule::class.java).observeLoadWebError(webErrorCallback)
                ModulesMgr.get(INPSModule::class.java).disableNPSDialog()
                // Ends with finish instead of backToGame, so the game is not relaunched and the
                // enabled flag is left as it was.
                finish()
                return@getLockInfoByKey
            }
            backToGame()
        }
    }

    /**
     * Checks run in order: wrapper intent, nested intent, package that is non-empty and not the
     * host app's own, then a non-empty key accepted by verifyAppKey. An early failure leaves
     * gamePkg and gameKey from any earlier call in place.
     */
    fun checkParams(): Boolean {
        val intent = intent
        if (intent == null) {
            AdEvents.instance.sendWithPosExtra(AdEvents.newAdIntermodalWrapperIntentNull, 1001, gamePkg)
            AdLogHolder.logger.log("MpgCmWrapper", "checkParams", intent)
            return false
        }
        // The untyped getParcelableExtra is deprecated on newer API levels, hence the suppression.
        @Suppress("DEPRECATION") val jumpIntent: Intent? = intent.getParcelableExtra(Intent.EXTRA_INTENT)
        if (jumpIntent == null) {
            AdEvents.instance.sendWithPosExtra(AdEvents.newAdIntermodalWrapperIntentNull, 1001, gamePkg)
            AdLogHolder.logger.log("MpgCmWrapper", "checkParams", intent)
            return false
        }
        gamePkg = jumpIntent.getStringExtra(EXTRA_PKG)
        gameKey = jumpIntent.getStringExtra(EXTRA_KEY)
        AdLogHolder.logger.log("MpgCmWrapper", "getGamePkg", gamePkg, gameKey)
        if (gamePkg.isNullOrEmpty() || gamePkg == LibBuildConfig.APP_PACKAGE_NAME) {
            AdLogHolder.logger.log("MpgCmWrapper", "gamePkg error")
            AdEvents.instance.sendWithPosExtra(AdEvents.newAdIntermodalWrapperPkgInvalid, 1001, gamePkg)
            return false
        }
        if (gameKey.isNullOrEmpty() || !JerryAdProxy.getInstance().verifyAppKey(gamePkg!!, gameKey!!)) {
            AdLogHolder.logger.log("MpgCmWrapper", "gameKey error")
            AdEvents.instance.sendWithPosExtra(AdEvents.newAdIntermodalWrapperParamsInvalid, 1001, gamePkg)
            return false
        }
        // Registered with the helper only after both checks pass, so later callbacks and
        // launchGame use this pair.
        MpgCmCallbackHelper.setGamePkg(gamePkg!!, gameKey!!)
        return true
    }

    fun checkActive() {
        // The coroutine is not tied to the activity lifecycle. UI work on the video and dialog
        // paths is posted to handler so it runs on the main thread.
        GlobalScope.launch {
            // 检查用户解锁活跃
            if (ActiveHelper.checkUnlockUserActive()) {
                AdEvents.instance.sendWithPosExtra(AdEvents.newAdIntermodalGoActive, 1001, gamePkg)
                ActiveHelper.checkUserActive(gamePkg, object : ActiveHelper.ActiveCallback {

                    override fun onResult(request: Boolean, active: Boolean, deductible: Boolean, msg: String?) {
                        // With request false, code 3 is sent with msg. If active, a deductible
                        // result sends 4 then 5 "true", otherwise 5 "false". If inactive, a
                        // deductible result opens the dialog, otherwise code 3 "network error".
                        if (request) {
                            if (active) {
                                if (deductible) {
                                    // msg carries the amount shown in the toast and defaults to
                                    // 1000 when null.
                                    ToastUtil.showShort(getString(R.string.active_value_deducted).format((msg ?: "1000").toInt()))
                                    // 补发奖励回调
                                    MpgCmCallbackHelper.sendCallbacks(gamePkg, 4, null)
                                    MpgCmCallbackHelper.sendCallbacks(gamePkg, 5, true.toString())
                                } else {
                                    MpgCmCallbackHelper.sendCallbacks(gamePkg, 5, false.toString())
                                }
                                backToGame()
                            } else {
                                if (deductible) {
                                    handler.post { showActiveDialog((msg ?: "1000").toInt()) }
                                } else {
                                    MpgCmCallbackHelper.sendCallbacks(gamePkg, 3, "network error")
                                    backToGame()
                                }
                            }
                        } else {
                            MpgCmCallbackHelper.sendCallbacks(gamePkg, 3, msg)
                            backToGame()
                        }
                    }
                })
            } else {
                // 直接播放视频广告
                AdEvents.instance.sendWithPosExtra(AdEvents.newAdIntermodalGoVideo, 1001, gamePkg)
                handler.post { prepareToShow() }
            }
        }
    }

    /**
     * Takes a pooled Message; what 3000 is the only value the handler acts on.
     */
    fun createCountdownMessage(seconds: Int): Message {
        val message = Message.obtain()
        message.what = 3000
        message.arg1 = seconds
        return message
    }

    /**
     * Rebuilds and replaces the content view on each call. The spinner is 80 by 80 raw pixels,
     * because the fixed size overwrites MATCH_PARENT, and it is centred.
     */
    fun showLoading() {
        loadingLayout = LinearLayout(this)
        val loading = ProgressBar(this, null, android.R.attr.progressBarStyle)
        val layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        layoutParams.width = 80
        layoutParams.height = 80
        layoutParams.gravity = Gravity.CENTER
        loadingLayout!!.addView(loading, layoutParams)
        loadingLayout!!.gravity = Gravity.CENTER
        loadingLayout!!.visibility = View.VISIBLE
        setContentView(loadingLayout)
    }

    /**
     * The dialog is 400 dp wide and shows value as the amount. A button click jumps to the web at
     * once, without waiting for the countdown.
     */
    fun showActiveDialog(value: Int) {
        dialog = SimpleDialogFragment.newInstance()
            .withLayoutRes(R.layout.dialog_user_active)
            .setPendingText(R.id.contentTv, value.toString())
            .setPendingText(R.id.actionBtn, getString(R.string.get_more_active, 3))
            .withCenterPosition()
            .withMatchWidth(false)
            .withFixedWidthDip(400)
            .setClickListener(R.id.actionBtn) {
                AdEvents.instance.sendWithGamePkg(AdEvents.activeDialogClick, gamePkg)
                jumpWeb()
            }.showIn(this)
        AdEvents.instance.sendWithGamePkg(AdEvents.activeDialogShow, gamePkg)
        // The spinner is hidden so only the dialog remains visible.
        loadingLayout?.visibility = View.GONE
        handler.sendMessageDelayed(createCountdownMessage(2), 1000)
    }

    fun backToGame() {
        AdLogHolder.logger.log("MpgCmWrapper", "back to game")
        // The flag is cleared before the game relaunches, so the next prepareToShow is not
        // rejected as busy.
        MpgCmCallbackHelper.setEnabled(false)
        MpgCmCallbackHelper.launchGame()
        finish()
    }
}
