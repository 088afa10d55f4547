package app.storage

import android.content.Context

/** Whether this is the app's main process, the one named as the package. */
object ProcessChecker {

    fun isMainProcess(context: Context): Boolean = ProcessName.getProcessName(context) == context.packageName
}
