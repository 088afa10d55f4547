package app.base.common.util

import com.meta.common.base.LibApp
import java.io.File

/**
 * Folders of a game installed in the virtual space, under the app's data dir "virtual": the same
 * layout that the download module and the installer use (data/app/PKG holds base.apk).
 */
object AppPaths {

    private val virtualRoot: File
        get() = File(LibApp.context.applicationInfo.dataDir, "virtual")

    /** Holds the game's base.apk and native libraries. */
    fun apkDirOf(pkgName: String): File = File(virtualRoot, "data/app/$pkgName")

    /** The game's own data (its data/data folder). */
    fun dataDirOf(pkgName: String): File = File(virtualRoot, "data/user/0/$pkgName")

    /** The game's cache. */
    fun cacheDirOf(pkgName: String): File = File(virtualRoot, "data/user_cache/$pkgName")

    /** The game's device-protected data. */
    fun userDirOf(pkgName: String): File = File(virtualRoot, "data/user_de/0/$pkgName")
}
