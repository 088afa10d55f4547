/*
 * Shows a game video ad in its own activity and then hands control back to the game. Each launch
 * or new intent reads the ad position, the extra and the game package from the intent. A missing,
 * empty or host package is rejected; a valid one is recorded in AdStateHolder. prepareToShow uses
 * AdStateHolder's enabled flag as a busy guard: it drops the request if the flag is already set
 * and otherwise sets it, and callbackToGame clears it. The close, error, not-ready, busy and
 * invalid-intent paths all end in backToGame, which relaunches the game and finishes this
 * activity.
 */
package com.meta.box.component.ad.wrapper

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import ad.event.AdEvents
import ad.event.AdLogHolder
import ads.proxy.AdsProxy
import ads.proxy.AdsProxy.VideoAdListener
import app.ads.callback.AdStateHolder
import com.meta.config.LibBuildConfig
import core.client.MActivityManager
import core.meta.metaapp.common.G.constant.BroadcastFilter

class AdWrapper : AppCompatActivity() {

    companion object {
        val ACTION = LibBuildConfig.APP_PACKAGE_NAME + ".ads.STARTER"
        const val GAME_POS = "gameAdType"
        const val GAME_POS_EXTRA = "game_pos_extra"
        const val GAME_PKG = "packagename"
        const val GAME_NATIVE = "game_for_native"
    }

    /**
     * Timeout passed to showVideoAdTimed: 8 × 1000 = 8000 ms.
     */
    private val timeoutMillis = 1000L * 8
    private var adType: Int = 0
    private var posExtra: String? = null
    private var packageName: String? = null
    private var nativeGame = false
    /**
     * Set only by showLoading, which onCreate calls, and hidden by onShow once the ad is visible.
     */
    private var loadingLayout: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val check = readIntentParams()
        AdEvents.sendFull(
            AdEvents.newAdWrapperCreate,
            adType,
            null,
            posExtra,
            null,
            packageName
        )
        // A valid intent shows the spinner and starts the ad; an invalid one goes straight back to
        // the game without showing anything.
        if (check) {
            showLoading()
            prepareToShow()
        } else {
            backToGame()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // readIntentParams reads the activity's intent property, so the new intent must be stored
        // first or the old launch parameters would be read again.
        setIntent(intent)
        // This event is sent before readIntentParams, so it carries the previous request's adType,
        // posExtra and packageName.
        AdEvents.sendFull(
            AdEvents.newAdWrapperNewIntent,
            adType,
            null,
            posExtra,
            null,
            packageName
        )
        if (readIntentParams()) {
            prepareToShow()
        } else {
            backToGame()
        }
    }

    fun showLoading() {
        val layout = LinearLayout(this)
        loadingLayout = layout
        val progressBar = ProgressBar(
            this, null,
            android.R.attr.progressBarStyle
        )
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        // The MATCH_PARENT values are overwritten with 80 × 80 raw pixels, centred in the layout.
        params.apply {
            width = 80
            height = 80
            gravity = Gravity.CENTER
        }
        layout.addView(progressBar, params)
        layout.gravity = Gravity.CENTER
        setContentView(layout)
    }

    fun prepareToShow() {
        AdLogHolder.logger.log(
            TAG, "prepareToShow",
            AdStateHolder.isEnabled(), adType, posExtra, packageName
        )
        // A set flag means an earlier request has not yet reached callbackToGame; this request is
        // dropped without clearing the flag.
        if (AdStateHolder.isEnabled()) {
            AdEvents.sendFull(
                AdEvents.newAdWrapperSwitchProcess,
                adType,
                null,
                posExtra,
                null,
                packageName
            )
            backToGame()
            return
        }

        // The flag is set before the ready check so that callbackToGame on the not-ready path
        // clears it again.
        AdStateHolder.setEnabled(true)
        if (!AdsProxy.isReady()) {
            AdLogHolder.logger.log(TAG, "videoAd not ready")
            AdEvents.sendFull(
                AdEvents.newAdWrapperUnready,
                adType,
                null,
                posExtra,
                null,
                packageName
            )
            // The game is still notified here, even though no ad was shown.
            callbackToGame()
            backToGame()
            return
        }
        AdsProxy.showVideoAdTimed(
            adType, posExtra, packageName, this,
            object : VideoAdListener {
                override fun onShow() {
                    AdLogHolder.logger.log(TAG, "onShow")
                    loadingLayout?.visibility = View.GONE
                }

                override fun onShowClose() {
                    AdLogHolder.logger.log(TAG, "onShowClose")
                    // 关闭,通知引擎端
                    callbackToGame()
                    // 应用恢复前台
                    backToGame()
                }

                // Reward, click and skip only log; the game is notified only through onShowClose
                // or onShowError.
                override fun onShowReward() {
                    AdLogHolder.logger.log(TAG, "onShowReward")
                }

                override fun onShowError(error: String?) {
                    AdLogHolder.logger.log(TAG, "onShowError", error)
                    // 关闭,通知引擎端
                    callbackToGame()
                    // 返回游戏
                    backToGame()
                }

                override fun onShowClick() {
                    AdLogHolder.logger.log(TAG, "onShowClick")
                }

                override fun onShowSkip() {
                    AdLogHolder.logger.log(TAG, "onShowSkip")
                }

            },
            timeoutMillis
        )
    }

    /**
     * 读取intent参数
     */
    fun readIntentParams(): Boolean {
        val intent = intent
        if (intent == null) {
            AdEvents.sendWithPos(AdEvents.newAdWrapperIntentNull, -1)
            AdLogHolder.logger.log(TAG, "checkParams", intent)
            return false
        }
        adType = intent.getIntExtra(GAME_POS, 0)
        // fall back to the default ad position when none was passed
        if (adType == 0) {
            adType = 901
        }
        posExtra = intent.getStringExtra(GAME_POS_EXTRA)
        packageName = intent.getStringExtra(GAME_PKG)
        nativeGame = intent.getBooleanExtra(GAME_NATIVE, false)
        AdLogHolder.logger.log(TAG, "checkParams", adType, posExtra, packageName, nativeGame)

        // packageName is a mutable property, so !! is needed after the null check. A package equal
        // to the host's own is rejected as a target game.
        if (packageName == null || packageName!!.isEmpty() || packageName.equals(LibBuildConfig.APP_PACKAGE_NAME)) {
            AdEvents.sendFull(
                AdEvents.newAdWrapperPkgInvalid,
                adType,
                null,
                posExtra,
                null,
                packageName
            )
            return false
        }

        // Only a non-empty, non-host package reaches this point and is recorded.
        AdStateHolder.setGamePkg(packageName!!)
        return true
    }

    /**
     * The busy flag is cleared before the broadcast, so a later request can proceed even if
     * sending throws; such a failure is only logged and reported.
     */
    fun callbackToGame() {
        AdStateHolder.setEnabled(false)
        try {
            // 关闭,通知引擎端
            val intent = Intent(BroadcastFilter.ADS_BROADCAST_FILTER)
            MActivityManager.get().sendBroadcast(intent)
        } catch (e: Throwable) {
            AdLogHolder.logger.log(TAG, "callbackToGame", e)
            AdEvents.sendFull(
                AdEvents.newAdWrapperCoreUnready,
                adType,
                null,
                posExtra,
                null,
                packageName
            )
        }
    }

    /**
     * Runs from onCreate as well, so an invalid launch finishes the wrapper before any content is
     * set.
     */
    fun backToGame() {
        AdLogHolder.logger
            .log(TAG, "back to game", AdStateHolder.isEnabled())
        AdStateHolder.launchGame()
        finish()
    }

    private val TAG = "AdManagerWrapper"
}
