/*
 * Holds process-wide host state that the bootstrap handlers read: the application context,
 * installed APK file, manifest meta-data, debug flag, a config lookup callback and the detected
 * process type. init must run first, because each lateinit field throws on access before it is
 * set, and detectProcessType reads appContext. The process type comes from matching this process's
 * pid in the running-process list, and resolveProcessType retries that lookup briefly when init
 * found nothing.
 */
package app.bootstrap

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Process
import com.meta.p4n.tags.enums.initialize.ProcessType
import java.io.File

@SuppressLint("StaticFieldLeak")
internal object AppHost {

    lateinit var appContext: Context
    lateinit var hostFile: File
    lateinit var metaData: Bundle
    var debugMode = false
    var processType: ProcessType? = null
    /**
     * EnvHandler treats a null result from this callback as missing and then falls back to
     * metaData.
     */
    lateinit var config: (String) -> Any?

    fun init(context: Context, debug: Boolean, onConfig: (String) -> Any?) {
        appContext = context
        debugMode = debug
        config = onConfig

        val packageName = context.packageName
        val packageManager = context.packageManager
        val pkInfo = packageManager.getPackageInfo(packageName, 0)
        val appInfo = pkInfo.applicationInfo
        // If reading manifest meta-data fails, or the app declares none, metaData becomes an empty
        // Bundle and init continues.
        metaData = try {
            val applicationInfo =
                packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            applicationInfo.metaData ?: Bundle()
        } catch (e: Throwable) {
            e.printStackTrace()
            Bundle()
        }
        // publicSourceDir is preferred, and sourceDir is used only when it is null.
        hostFile = File(appInfo.publicSourceDir ?: appInfo.sourceDir)
        processType = detectProcessType()
    }

    fun detectProcessType(): ProcessType? {
        val context = appContext
        val processName = context.packageName
        var type: ProcessType? = null
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses
        for (info in runningAppProcesses) {
            if (info.pid == Process.myPid()) {
                val name = info.processName
                // Example with package "com.a": "com.a" gives H, "com.a:x" gives X, "com.a:p12"
                // gives P and "com.a:remote" gives O. If no entry matches this pid, the result
                // stays null.
                type = when {
                    name == processName -> ProcessType.H
                    name == "$processName:x" -> ProcessType.X
                    name.matches(Regex("$processName:p\\d+")) -> ProcessType.P
                    else -> ProcessType.O
                }
                break
            }
        }
        return type
    }

    fun resolveProcessType(): ProcessType {
        var procType = processType
        var countDown = 3
        // countDown starts at 3 and is pre-decremented, so the loop makes at most two more
        // attempts, each after a 32 ms sleep. The first non-null result is cached in processType.
        while (procType == null && --countDown > 0) {
            Thread.sleep(32)
            procType = detectProcessType()
            if (procType != null) {
                processType = procType
            } else {
                procType = null
            }
        }
        if (procType != null) {
            return procType
        } else {
            throw Exception("finally init process type failed")
        }
    }
}
