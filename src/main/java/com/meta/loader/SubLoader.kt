package com.meta.loader

import android.content.Context
import android.content.ContextWrapper
import android.content.res.AssetManager
import android.content.res.Resources
import app.env.EnvInjector
import app.env.HostContext
import app.env.PluginLoader
import com.meta.loader.constant.HotfixEvent
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.ZipFile

/**
 * Loads one plugin module, kept under [HostContext.rootDir]/[name]: [load] puts the module's
 * current plugin apk (as recorded by [PluginLoader]) in front of the host class loader and injects
 * the environment of its classes ([EnvInjector]); [notifyReady], called once the core has started,
 * runs the plugin's @Initialize methods ([TagInitHandler]).
 *
 * readVersion gives the plugin's library version from its restored file info.
 */
class SubLoader(val name: String, private val readVersion: (PluginLoader) -> String) {

    companion object {
        private val log = createLogger("s4r")
    }

    /**
     * Made on first use, as HostContext.rootDir is only set by HostContext.init.
     */
    private val info by lazy { PluginLoader(File(HostContext.rootDir, name)) }

    private val ready = AtomicBoolean(false)

    /**
     * Whether the plugin apk is on the class loader.
     */
    @Volatile
    var loaded = false
        private set

    /**
     * The plugin's library version; null until a plugin is loaded.
     */
    @Volatile
    var version: String? = null
        private set

    private val context: Context by lazy {
        object : ContextWrapper(HostContext.context) {
            override fun getResources(): Resources = pluginResources()

            override fun getAssets(): AssetManager = pluginResources().assets
        }
    }

    /**
     * False when no plugin is installed for the module (or its files no longer match their record)
     * or merging its dex failed; the host then runs without it.
     */
    fun load(): Boolean {
        val start = System.currentTimeMillis()
        HotfixEvent.sendByQueue(
            HotfixEvent.EVENT_HOTFIX_MODULE_LOAD_STARTUP.builder().put("module", name)
        )
        val ok = info.restoreCurr() && info.loadDex()
        if (ok) {
            version = readVersion(info)
            ZipFile(apkFile()).use { EnvInjector(this, it) }
        }
        loaded = ok
        log.debug(start, "load", name, ok, version)
        HotfixEvent.sendByQueue(
            HotfixEvent.EVENT_HOTFIX_MODULE_LOAD_COMPLETE.builder()
                .put("module", name)
                .put("success", ok)
                .put("version", version)
        )
        return ok
    }

    /**
     * Runs the plugin's initializers, once; does nothing when no plugin was loaded.
     */
    fun notifyReady() {
        if (!loaded || !ready.compareAndSet(false, true)) return
        ZipFile(apkFile()).use { TagInitHandler(it) }
    }

    fun apkFile(): File = info.getPluginFile()

    /**
     * The host context, answering with the plugin's resources and assets.
     */
    fun pluginContext(): Context = context

    /**
     * The plugin apk's resources, made once per apk path and kept in HostContext.resourcesCache.
     */
    fun pluginResources(): Resources {
        val path = apkFile().canonicalPath
        return HostContext.resourcesCache.getOrPut(path) {
            val packageManager = HostContext.context.packageManager
            val appInfo = packageManager.getPackageArchiveInfo(path, 0)!!.applicationInfo
            appInfo.sourceDir = path
            appInfo.publicSourceDir = path
            packageManager.getResourcesForApplication(appInfo)
        }
    }

    fun soLibraries(): SoLibraries = SoLibraries(info)

    /**
     * The native libraries installed with the plugin.
     */
    class SoLibraries(private val info: PluginLoader) {
        fun files(): Set<File> = info.getAllFiles().toSet()
    }
}
