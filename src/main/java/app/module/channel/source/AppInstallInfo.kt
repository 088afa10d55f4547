package app.module.channel.source

import com.meta.common.base.LibApp

/**
 * Where the app was opened from. A referrer that names one of the known sources carries no relay
 * path.
 */
object AppInstallInfo {

    /**
     * This app itself, the system launchers and the app store.
     */
    fun getSourceKeywords(): List<String> =
        listOf(LibApp.context.packageName, "launcher", "com.android.vending")
}
