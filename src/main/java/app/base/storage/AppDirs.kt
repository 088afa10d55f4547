package app.base.storage

import com.meta.common.base.LibApp

/**
 * The app's own folders, as paths.
 */
class AppDirs private constructor() {

    /** The app's internal cache folder (Context.getCacheDir). */
    fun cacheDir(): String = LibApp.context.cacheDir.absolutePath

    companion object {
        val instance: AppDirs by lazy { AppDirs() }
    }
}
