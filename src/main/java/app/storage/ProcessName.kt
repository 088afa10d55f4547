/*
 * Finds this process's name by matching its pid in the running process list and caches the first
 * non-empty result.
 */
package app.storage

import android.app.ActivityManager
import android.content.Context
import android.os.Process

import app.stats.callback.SdkCore
import app.logger.AbLogger
import com.meta.pandora.exceptions.PandoraException

//获取当前进程名称
object ProcessName {
    /**
     * An empty value means the name has not been found yet, so a failed or unmatched lookup is
     * tried again on the next call.
     */
    private var processName = ""
    fun getProcessName(context: Context): String {
        if (processName.isNotEmpty()) {
            return processName
        }
        try {
            val pid: Int = Process.myPid()
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val list = am.runningAppProcesses  // 获取整个系统所有的进程
            // If no entry matches, the name stays empty and an empty string is returned.
            val app = list.firstOrNull { it.pid == pid }
            app?.apply {
                this@ProcessName.processName = this.processName
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // Errors go to errorCallback when one is set; a failure inside onError is swallowed.
            SdkCore.errorCallback?.let {
                runCatching {
                    it.onError(PandoraException("getProcessName error", e))
                }
            }
        }
        AbLogger.log("getProcessName", processName)
        return processName
    }
}
