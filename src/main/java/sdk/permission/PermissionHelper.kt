/*
 * Wraps runtime permission checks and requests for a BaseKtActivity. filterDeniedPermissions is
 * the shared check that hasAllPermissions and requestPermissionsWithCallback build on. The
 * callback variant registers a listener on the activity before calling
 * ActivityCompat.requestPermissions, so the result can reach it.
 */
package sdk.permission

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.meta.common.base.BaseKtActivity

/**
 *Page: 抽象权限申请相关代码
 *
 */
object PermissionHelper {

    fun requestPermissions(
        activity: BaseKtActivity, permissionCode: Int,
        permissions: Array<String>, permissionListener: BaseKtActivity.PermissionListener?
    ) {
        // For a finishing or destroyed activity nothing is registered or requested, so the
        // listener is never called.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        activity.addOnPermissionListener(permissionListener)
        ActivityCompat.requestPermissions(activity, permissions, permissionCode)
    }

    /**
     *
     * 检查一组的权限是否已经同意，如果都同意，才算true
     */
    fun hasAllPermissions(activity: BaseKtActivity, permissions: Array<String>): Boolean {
        // An empty permissions array gives true.
        return filterDeniedPermissions(permissions, activity).size == 0
    }

    /**
     * 处理权限逻辑，如果需要申请权限用户未同意，弹出使用默认的申请弹窗
     *
     * @param permissions 需要申请的权限列表
     */
    fun requestPermissionsWithCallback(
        activity: BaseKtActivity, requestCode: Int, permissions: Array<String>,
        onPermissionCallback: (Boolean) -> Unit
    ) {
        val deniedPermissions = filterDeniedPermissions(permissions, activity)

        // When everything is already granted, the callback runs at once, and no listener or
        // request is made.
        if (deniedPermissions.isEmpty()) {
            // 已经同意了
            onPermissionCallback.invoke(true)
        } else {
            val expectedRequestCode = requestCode
            activity.addOnPermissionListener(object : BaseKtActivity.PermissionListener {
                override fun onRequestPermissionsResult(
                    requestCode: Int,
                    permissions: Array<String>,
                    grantResults: IntArray
                ) {
                    if (requestCode != expectedRequestCode) {
                        // For a result with a different request code, the listener adds itself to
                        // the activity again and returns without calling the callback.
                        activity.addOnPermissionListener(this)
                        return
                    }
                    // The outcome comes from re-checking the permissions returned in the result,
                    // not from grantResults. An empty returned array has nothing denied and so
                    // reports true.
                    val deniedPermissions = filterDeniedPermissions(permissions, activity)
                    if (deniedPermissions.isNotEmpty()) {
                        onPermissionCallback.invoke(false)
                    } else {
                        onPermissionCallback.invoke(true)
                    }
                }
            })
            // The request covers the full permissions list, not only the denied ones.
            ActivityCompat.requestPermissions(activity, permissions, requestCode)
        }
    }

    fun filterDeniedPermissions(
        permissions: Array<String>,
        activity: BaseKtActivity
    ): Array<String> {
        val missingPermissions = mutableListOf<String>()
        for (permission in permissions) {
            val permissionResult = ContextCompat.checkSelfPermission(activity, permission)
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission)
            }
        }
        return missingPermissions.toTypedArray()
    }
}
