/*
 * Receives the package-name broadcasts sent by sendSwitchBroadcast and asks AdsProxy to prepare a
 * game video ad when the foreground game changes. The receiver keeps the last package it saw and
 * the time it last prepared an ad. A repeat of the same package prepares again only after 30
 * seconds and only when no game ad is ready. createFilter supplies the matching IntentFilter for
 * registration.
 */
package com.meta.box.component.ad.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import ad.event.AdLogHolder
import ads.proxy.AdsProxy
import com.meta.config.LibBuildConfig
import core.client.MetaCore

class SwitchProcessReceiver : BroadcastReceiver() {

    companion object {
        fun sendSwitchBroadcast(packageName: String) {
            val intent = Intent("META_AD_SWITCH_PROCESS")
            intent.putExtra("currentProcess", packageName)
            MetaCore.get().sendBroadcast(intent)
        }

        fun createFilter(): IntentFilter {
            return IntentFilter("META_AD_SWITCH_PROCESS")
        }
    }

    private var currentProcess: String? = null
    private var lastSwitchTime = 0L

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) {
            return
        }
        val processName: String? = intent.getStringExtra("currentProcess")
        AdLogHolder.logger.log(TAG, "onReceive", processName, currentProcess)

        // Broadcasts from the host package return early, so returning to the host leaves
        // currentProcess at the last game.
        if (processName == null || processName == LibBuildConfig.APP_PACKAGE_NAME) {
            return
        }

        if (processName == currentProcess) {
            val now = System.currentTimeMillis()
            // Example: the last prepare was at 0 ms and a resume arrives at 31000 ms with no ready
            // ad; 31000 > 30000, so it prepares again and restarts the timer.
            if (now - lastSwitchTime > 1000 * 30 && !AdsProxy.isGameAdReady(processName)) {
                AdLogHolder.logger.log(TAG, "resume after 30s; prepareGameVideoAd", processName)
                AdsProxy.prepareGameVideoAd(processName)
                lastSwitchTime = now
            }
        } else {
            currentProcess = processName
            AdLogHolder.logger.log(TAG, "switch game; prepareGameVideoAd", processName)
            AdsProxy.prepareGameVideoAd(processName)
            lastSwitchTime = System.currentTimeMillis()
        }
    }

    private val TAG = "SwitchProcessReceiver"
}
