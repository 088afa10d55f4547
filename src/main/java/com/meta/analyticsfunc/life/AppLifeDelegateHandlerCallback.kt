/*
 * Treats message 1 on the lifecycle handler as a usage-time tick. It reports the time since the
 * previous tick and moves AppLifeDelegate.resumedTimestamp forward. It reschedules itself while
 * loopUseTimeDelay is positive, then saves the tick time for the host package and also for the
 * current package if that is different. Any other message returns false.
 */
package com.meta.analyticsfunc.life

import android.os.Handler
import android.os.Message
import android.os.SystemClock
import com.meta.config.LibBuildConfig

object AppLifeDelegateHandlerCallback : Handler.Callback {
    override fun handleMessage(message: Message?) = if (message?.what == 1) {
        // 记录上一次触发时间
        val lastTimestamp = AppLifeDelegate.resumedTimestamp
        AppLifeDelegate.resumedTimestamp = SystemClock.elapsedRealtime()

        // 记录时长
        AppLifeDelegate.onRecordUseTime(AppLifeDelegate.resumedTimestamp - lastTimestamp)

        // 清除消息清队列，等待下一次触发
        AppLifeDelegate.handler.removeMessages(1)
        val delay = AppLifeDelegate.loopUseTimeDelay()
        if (delay > 0) {
            AppLifeDelegate.handler.sendEmptyMessageDelayed(1, delay)
        }

        AppLifeDelegate.saveAppOnShowTimestamp(AppLifeDelegate.resumedTimestamp, LibBuildConfig.APP_PACKAGE_NAME)

        // 记录子苗对应时长
        if (AppLifeDelegate.pkgName != LibBuildConfig.APP_PACKAGE_NAME) {
            AppLifeDelegate.saveAppOnShowTimestamp(AppLifeDelegate.resumedTimestamp, AppLifeDelegate.pkgName)
        }
        true
    } else {
        false
    }
}
