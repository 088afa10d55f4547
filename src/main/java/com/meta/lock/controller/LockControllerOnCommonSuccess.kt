/*
 * Applies a successful lock response to the database through LockController.updateLockDB. On the
 * first response it also sends an analytics status. Status 1 means no permissions are listed.
 * Status 2 means all listed permissions pass LockUtil.checkPermission. Status 3 means some are
 * missing, and those are also posted to permissionLiveData. Later responses write results without
 * analytics, and a null model or null lockData writes nothing.
 */
package com.meta.lock.controller

import app.core.analytics.toggle.AnalyticsEvents
import com.meta.analytics.Analytics
import com.meta.lock.bean.LockSuccessModel
import com.meta.lock.utils.LockUtil
import com.meta.p4n.trace.L

internal suspend fun onCommonSuccess(lockSuccessModel: LockSuccessModel?) {
    if (lockSuccessModel?.isFirst == true) {
        val data = lockSuccessModel.lockData
        if(data == null){
            L.d("lyf-vest","LockController","onCommonSuccess lockSuccessModel.lockData == null")
        }else if (data.permissions.isEmpty()) {
            Analytics.kind(AnalyticsEvents.kinds.lockSuccessStatus()).put("status", 1).send()
            L.d("lyf-vest","LockController","onCommonSuccess lockSuccessModel.lockData?.apply")
            LockController.updateLockDB(data.results)
        } else {
            val noPermissionList = LockUtil.checkPermission(data.permissions)
            if (noPermissionList.isNullOrEmpty()) {
                Analytics.kind(AnalyticsEvents.kinds.lockSuccessStatus()).put("status", 2).send()
                L.d("lyf-vest","LockController","onCommonSuccess noPermissionList.isNullOrEmpty()")
                LockController.updateLockDB(data.results)
            } else {
                // postValue hands the missing permissions to LiveData observers on the main
                // thread, even when this runs on another thread.
                LockController.permissionLiveData.postValue(
                    noPermissionList.toTypedArray()
                )
                Analytics.kind(AnalyticsEvents.kinds.lockSuccessStatus()).put("status", 3).send()
                L.d("lyf-vest","LockController","onCommonSuccess end")
                LockController.updateLockDB(data.results)
            }
        }
    }else{
        lockSuccessModel?.lockData?.let {
            L.d("lyf-vest","LockController","onCommonSuccess lockSuccessModel?.lockData?.run")
            LockController.updateLockDB(it.results)
        }
    }
}
