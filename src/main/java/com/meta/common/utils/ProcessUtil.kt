package com.meta.common.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import app.bootstrap.AppHost
import com.meta.p4n.tags.enums.initialize.ProcessType

object ProcessUtil {
    private var processName: String? = null

    /**
     * Name of the current process, or null when it cannot be found. A found name is cached.
     */
    fun getProcessName(context: Context): String? {
        processName?.let { return it }
        val name = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            val pid = Process.myPid()
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
        }
        processName = name
        return name
    }

    /**
     * The main process is the host process (AppHost.detectProcessType: the one named after the
     * package).
     */
    fun isMainProcess(context: Context): Boolean = AppHost.detectProcessType() == ProcessType.H
}
