package com.meta.home.setting

import com.meta.common.base.LibApp
import com.meta.common.mmkv.MetaKV
import core.client.MetaCore

/**
 * Loads a game's apk file (from the debug tool) into the engine, and keeps the packages loaded so.
 */
object LoadApkUtil {
    private const val KEY_LOADED_PACKAGES = "key_debug_loaded_packages"

    fun loadApk(path: String?) {
        path ?: return
        val packageName = LibApp.context.packageManager.getPackageArchiveInfo(path, 0)?.packageName ?: return
        if (MetaCore.get().installSilence(packageName, path)) {
            recordPackage(packageName)
        }
    }

    fun recordPackage(packageName: String?) {
        packageName ?: return
        val packages = MetaKV.getString(KEY_LOADED_PACKAGES).orEmpty().split(",").filter { it.isNotEmpty() }.toMutableSet()
        packages.add(packageName)
        MetaKV.putString(KEY_LOADED_PACKAGES, packages.joinToString(","))
    }
}
