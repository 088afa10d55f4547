/*
 * Process-wide holder of host state, exposed to Java as static members and read by the loader and
 * by EnvInjector. init must run before anything reads the lateinit fields; until then a read
 * throws UninitializedPropertyAccessException. init stores its arguments, prepares the host apk,
 * and derives rootDir from the app data directory. It then queues the startup hotfix event and
 * starts CoreLoader.
 */
package app.env

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.meta.loader.CoreLoader
import com.meta.loader.prepareFile
import com.meta.loader.constant.HotfixEvent
import com.meta.p4n.delegate.ValueGet
import com.meta.p4n.tags.enums.initialize.ProcessType
import java.io.File
import java.util.concurrent.ConcurrentHashMap

@SuppressLint("StaticFieldLeak")
object HostContext {
    @JvmStatic
    lateinit var context: Context

    @JvmStatic
    var debugMode = false

    @JvmStatic
    lateinit var metadata: Bundle

    @JvmStatic
    lateinit var hostApk: File

    @JvmStatic
    lateinit var rootDir: File

    @JvmStatic
    lateinit var processType: ProcessType

    /**
     * Concurrent map, so Resources cached under string keys can be shared between threads without
     * extra locking.
     */
    val resourcesCache = ConcurrentHashMap<String, Resources>()

    @JvmStatic
    lateinit var onInitEnv: (String) -> Any?

    val mainHandler: Handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun getUserUuid(): String {
        // Falls back to "unknown" when ValueGet returns null.
        return (ValueGet.invoke("getUserUUID") as String?) ?: "unknown"
    }

    @JvmStatic
    fun startCoreLoader() {
        CoreLoader.dispatchIfNotHost()
    }

    @JvmStatic
    fun init(
        context: Context,
        debugMode: Boolean,
        metadata: Bundle,
        hostApk: File,
        processType: ProcessType,
        onInitEnv: (String) -> Any?
    ) {
        this.context = context
        this.debugMode = debugMode
        this.metadata = metadata
        this.hostApk = hostApk
        this.onInitEnv = onInitEnv

        prepareFile(hostApk)
        rootDir = File(context.applicationInfo.dataDir, "p4n.c2e.v0")
        this.processType = processType

        // Runs only after every field, including processType, is assigned, so code started here
        // can read them all.
        HotfixEvent.sendByQueue(HotfixEvent.EVENT_HOTFIX_STARTUP.builder())
        CoreLoader.start()
    }
}
