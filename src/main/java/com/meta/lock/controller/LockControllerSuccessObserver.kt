/*
 * LiveData observer that forwards each changed LockSuccessModel, which may be null, to
 * LockController.onCommonSuccess.
 */
package com.meta.lock.controller

import androidx.lifecycle.Observer
import com.meta.lock.bean.LockSuccessModel

internal object LockControllerSuccessObserver : Observer<LockSuccessModel> {
    override fun onChanged(lockSuccessModel: LockSuccessModel?) {
        LockController.onCommonSuccess(lockSuccessModel)
    }
}
