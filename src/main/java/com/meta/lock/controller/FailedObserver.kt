/*
 * Forwards each failed-lock result posted to an observed LiveData straight to
 * LockController.onCommonFailed, passing null through unchanged.
 */
package com.meta.lock.controller

import androidx.lifecycle.Observer
import com.meta.lock.bean.LockFailedModel

/**
 * 结果失败监测
 */
object FailedObserver : Observer<LockFailedModel> {
    override fun onChanged(t: LockFailedModel?) {
        LockController.onCommonFailed(t)
    }
}
