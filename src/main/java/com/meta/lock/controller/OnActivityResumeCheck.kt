/*
 * When an activity resumes, collects the lock keys due for the resume event and passes them to
 * LockController.updateLock. If the previous event was a game-to-app switch with known keys, keys
 * already sent then are dropped first.
 */
package com.meta.lock.controller

import android.text.TextUtils
import com.meta.common.room.bean.LockEvent
import com.meta.p4n.trace.L

/**
 * 活动 Activity 切换到前台
 */
suspend fun runOnActivityResume() {
    L.d("LockController", "LockController.onActivityResume")
    val event = LockEvent.ON_RESUME
    var needRequestKeys = LockController.getNeedRequestKey(event)
    // With no keys configured for the resume event, there is nothing to update.
    if (TextUtils.isEmpty(needRequestKeys)) return
    //判断App切换到游戏，才切换到App。
    //本地有上一次的权限列表
    if (LockController.lastEvent.isNotBlank()
        && LockController.lastEvent == LockEvent.GAME_TO_APP.value
        && LockController.lastKeys.isNotBlank()
    ) {
        val keys = needRequestKeys.split(",")

        //过滤权限
        val builder = StringBuilder()
        keys.forEach { key ->
            if (key.isNotBlank() && !LockController.lastKeys.split(",").contains(key)) {
                builder.append(key)
                builder.append(",")
            }
        }
        // When every key was already sent, the method returns without updating.
        if (builder.isBlank()) {
            return
        } else {
            needRequestKeys = builder.toString()
        }
    }
    L.d("LockController", "LockController.onActivityResume.keyStr=$needRequestKeys")
    LockController.updateLock(needRequestKeys, event)
}
