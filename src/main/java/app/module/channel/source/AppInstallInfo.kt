package app.module.channel.source

import com.meta.common.base.LibApp

/**
 * Where the app was opened from, and how long a package has been installed. A referrer that
 * names one of the known sources carries no relay path.
 */
object AppInstallInfo {

    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

    /**
     * This app itself, the system launchers and the app store.
     */
    fun getSourceKeywords(): List<String> =
        listOf(LibApp.context.packageName, "launcher", "com.android.vending")

    /**
     * The day of use since the package was first installed: 1 within the first 24 hours, 2 in
     * the next 24, and so on.
     */
    fun installDays(packageName: String): Int {
        val firstInstallTime = LibApp.context.packageManager.getPackageInfo(packageName, 0).firstInstallTime
        return ((System.currentTimeMillis() - firstInstallTime) / DAY_MILLIS).toInt() + 1
    }
}
