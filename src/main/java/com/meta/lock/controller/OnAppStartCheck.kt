/*
 * On app start, decides whether this is a first install, an install over an existing version, or a
 * normal launch, and requests lock updates for the matching event. Both install branches seed
 * default lock data, record the install state through LockUtil, and send an analytics event.
 */
package com.meta.lock.controller

import analytics.toggle.event.kind.AnalyticsEvents
import com.meta.analytics.Analytics
import com.meta.common.room.bean.LockEvent
import com.meta.lock.utils.LockDBUtil
import com.meta.lock.utils.LockUtil
import com.meta.p4n.trace.L

/**
 * App 启动
 */
suspend fun runOnAppStart() {
    when {
        // 首次安装
        LockUtil.isFirstInstall() -> {
            L.d("LockController", "LockController.first")
            //初始化默认值
            LockDBUtil.initDefaultData()
            val needRequestKeys = LockController.getNeedRequestKey(LockEvent.APP_START)
            LockController.updateLock(needRequestKeys, LockEvent.APP_START)
            //设置为已首次安装
            LockUtil.setFirstInstall()
            Analytics.kind(AnalyticsEvents.events.firstInstallEvent()).send()
        }
        // 覆盖安装
        LockUtil.isOverrideInstall() -> {
            //初始化默认值
            LockDBUtil.initDefaultData()
            L.d("LockController", "LockController.override")
            val needRequestKeys = LockController.getNeedRequestKey(LockEvent.OVERRIDE_INSTALL)
            LockController.updateLock(needRequestKeys, LockEvent.OVERRIDE_INSTALL)
            LockUtil.updateVersionCode()
            Analytics.kind(AnalyticsEvents.events.overrideInstallEvent()).send()
        }
        // App 普通启动
        else -> {
            L.d("LockController", "LockController.onAppStart")
            //启动
            val needRequestKeys = LockController.getNeedRequestKey(LockEvent.APP_START)
            LockController.updateLock(needRequestKeys, LockEvent.APP_START)
        }
    }
}
