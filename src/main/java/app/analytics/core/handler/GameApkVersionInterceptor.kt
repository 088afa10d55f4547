/*
 * For the game-APK-version event kind, finds the named package's base.apk under the app's
 * virtual/data/app directory. It reads that APK's versionName through PackageManager and stores it
 * in the event data as apkVersionName. If the event is another kind, the package name is absent,
 * the file is missing, parsing fails or the version is empty, the data is left unchanged.
 */
package app.analytics.core.handler

import android.content.pm.PackageManager
import app.analytics.EventData
import app.analytics.EventHandler
import app.analytics.pipeline.toggle.AnalyticsEvents
import com.meta.analytics.Event
import com.meta.common.base.LibApp
import com.meta.p4n.trace.L
import java.io.File

class GameApkVersionInterceptor : EventHandler {
    /**
     * Built at construction, so LibApp.context must already be available.
     */
    private val virtualDir = File(LibApp.context.applicationInfo.dataDir, "virtual")
    private val appDir = File(virtualDir, "data/app")
    override fun handle(eventData: EventData) {
        val event = eventData.event
        val data = eventData.data
        val pkg = getPackageNameFromEvent(event, data)
        if (pkg.isNullOrEmpty()) {
            return
        }
        L.d(TAG, "intercept",pkg)
        val baseApkFile = getApkFile(pkg)
        if (!baseApkFile.exists()) {
            return
        }
        L.d(TAG, "intercept","baseApkFile",baseApkFile)
        // A parse exception is treated the same as having no version.
        val apkVersion = try {
            getApkVersion(baseApkFile)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        L.d(TAG, "intercept","apkVersion",apkVersion)
        if (apkVersion.isNullOrEmpty()) {
            return
        }
        data["apkVersionName"] = apkVersion
    }

    fun getApkFile(packageName: String): File {
        // E.g. package com.x maps to <dataDir>/virtual/data/app/com.x/base.apk.
        return File(appDir, "$packageName/base.apk")
    }

    fun getPackageNameFromEvent(event: Event, data: Map<String, Any>): String? {
        val shouldIntercept =
            AnalyticsEvents.gameApkVersionEvent().kind == event.kind
        if(!shouldIntercept){
            return null
        }
        val packageName=data["packageName"]
        // A packageName that is not a String, or is empty, is treated as absent.
        if(packageName is String&&packageName.isNotEmpty()){
            return packageName
        }
        return null
    }

    fun getApkVersion(file: File): String? {
        //获取文件包信息
        val packageInfo = LibApp.context.packageManager.getPackageArchiveInfo(file.absolutePath, 
            PackageManager.GET_ACTIVITIES)
        // getPackageArchiveInfo returns null when the archive cannot be parsed.
        if (packageInfo != null) {
            val packageName = packageInfo.applicationInfo.packageName
            val versionName = packageInfo.versionName
            L.d(TAG, "getApkVersion", packageName, versionName)
            return versionName
        }
        L.d(TAG, "getApkVersion", "fail")
        return null
    }


    companion object {
        private const val TAG = "GameApkVersionInterceptor"
    }
}
