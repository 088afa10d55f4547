package com.meta.box.launch

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import ads.proxy.AdsProxy
import com.bumptech.glide.Glide
import com.meta.box.MainActivity
import com.meta.box.R
import com.meta.pojos.event.DownloadAdEvent
import org.greenrobot.eventbus.EventBus

/**
 * The splash screen, the app's launcher. SplashUtil picks what it shows: nothing, the own ad that it
 * cached and preloaded from initOpenScreenPage (for OWN_AD_TIME, or until 跳过), or the third-party
 * splash ad until it closes or fails. Then it opens the main screen and posts DownloadAdEvent, on
 * which the deferred start-up tasks run.
 */
class SplashActivity : AppCompatActivity() {

    companion object {
        const val OWN_AD_TIME = 3000L
        const val SPLASH_AD_POS = 5
    }

    private val handler = Handler(Looper.getMainLooper())
    private var leaving = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        SplashUtil.resetDailyCount()
        when (SplashUtil.handleSplash()) {
            1 -> showOwnAd()
            2 -> showSplashAd()
            else -> goMain()
        }
    }

    private fun showOwnAd() {
        val splash = SplashUtil.getCachedSplash() ?: return goMain()
        val image = findViewById<ImageView>(R.id.im_meta_splash_ad)
        image.visibility = View.VISIBLE
        Glide.with(this).load(splash.iconUrl).into(image)
        SplashUtil.updatePlayRecord()
        findViewById<View>(R.id.tv_ad_skip).apply {
            visibility = View.VISIBLE
            setOnClickListener { goMain() }
        }
        handler.postDelayed({ goMain() }, OWN_AD_TIME)
    }

    // The SDK calls back on its own thread.
    private fun showSplashAd() {
        AdsProxy.showSplashAd(SPLASH_AD_POS, this, findViewById(R.id.splash_container), object : AdsProxy.SplashAdListener {
            override fun onShow() = SplashUtil.updateToutiaoAdInfo()
            override fun onShowError(error: String?) = runOnUiThread { goMain() }
            override fun onShowClick() {}
            override fun onShowSkip() = runOnUiThread { goMain() }
            override fun onShowClose() = runOnUiThread { goMain() }
        })
    }

    private fun goMain() {
        if (leaving) return
        leaving = true
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().post(DownloadAdEvent())
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
