/*
 * Starts the core engine for the current process and queues callbacks until startup is signalled.
 * start() first touches the generated R classes, then loads subLoader and starts MetaCore. In the
 * H process this startup is posted to the main looper and ends with dispatchPending(), while other
 * processes must call dispatchIfNotHost() themselves. whenReady() and dispatchPending() share
 * pendingCallbacks and the ready flag under one lock.
 */
package com.meta.loader

import android.os.Handler
import android.os.Looper
import app.env.HostContext
import com.meta.p4n.tags.enums.initialize.ProcessType
import core.client.MetaCore
import java.util.zip.ZipFile
import meta.core.R

object CoreLoader {

    private class MainThreadCallback(val callback: () -> Unit) {

        /**
         * myLooper is null on a thread without a looper, so such threads count as off main.
         */
        val isMainThread: Boolean
            get() = Looper.getMainLooper() == Looper.myLooper()

        // Remembers whether the callback was registered on the main thread
        private val onMainThread = isMainThread

        /**
         * Registered on main: run inline if still on main, otherwise post to mainHandler.
         * Registered elsewhere: hand to runLater when dispatched on main, otherwise run inline.
         */
        fun invokeOnMainThread() {
            if (onMainThread) {
                if (isMainThread)
                    callback()
                else
                    mainHandler.post(callback)
            } else {
                if (isMainThread)
                    runLater(callback)
                else
                    callback()
            }
        }
    }


    private val pendingCallbacks = hashSetOf<MainThreadCallback>()

    @Volatile
    private var ready: Boolean = false

    /**
     * Throws if pluginApk is null; the returned version is the text of assets/lib_version with its
     * first two characters removed and whitespace trimmed, e.g. 'ab1.0\n' gives '1.0'.
     */
    val subLoader = SubLoader("a00.x4i.p2h.api") { info ->
        // Read by ZipFile directly
        val apk = info.pluginApk!!
        val file = apk.file
        val libVersion = ZipFile(file).use { zip ->
            val input = zip.getInputStream(zip.getEntry("assets/lib_version"))
            input.readStreamText()
                    .substring(2).trim()
        }
        onVersionLoaded(libVersion)
        libVersion
    }

    // Intentionally empty hook
    private fun onVersionLoaded(version: String) {
    }

    private val mainHandler = Handler(Looper.getMainLooper())


    fun start() {
        logResourceClass(R::class.java)

        val resClasses = arrayOf(
            "anim",
            "attr",
            "bool",
            "color",
            "dimen",
            "drawable",
            "id",
            "integer",
            "interpolator",
            "layout",
            "mipmap",
            "string",
            "style",
            "styleable",
        )

        // A nested class that does not exist throws inside runCatching; the error is printed and
        // the loop moves on.
        for (resClass in resClasses) {
            runCatching {
                val clazz = Class.forName("${R::class.java.name}\$$resClass")
                logResourceClass(clazz)
            }.onFailure {
                println(it)
            }
        }

        if (HostContext.processType == ProcessType.H) {
            subLoader.load()

            // Startup, dispatch and the runLater hand-off all run in this one main-thread message,
            // in that order.
            mainHandler.post {

                // Start engine
                MetaCore.get().startup(HostContext.context)

                dispatchPending()

                runLater {
                    // Wait for engine
                    MetaCore.get().waitForEngine()
                }
            }

        } else {

            subLoader.load()

            MetaCore.get().startup(HostContext.context)
        }
    }

    fun logResourceClass(clazz: Class<*>) {
        val filed = clazz.declaredFields
        if (filed.isNotEmpty()) {
            println("init R $clazz ${filed.first().hashCode()}")
        }
    }

    fun dispatchPending() {

        subLoader.notifyReady()

        // Setting ready under the same lock, before the loop, means no whenReady call can queue
        // after it, not even one from a callback run inline here. The set is not cleared afterwards.
        synchronized(pendingCallbacks) {
            ready = true
            // This is HashSet iteration order, so callbacks are not guaranteed to run in
            // registration order.
            pendingCallbacks.forEach {
                it.invokeOnMainThread()
            }
        }
    }

    // The host process dispatches from start(); other processes dispatch here
    fun dispatchIfNotHost() {
        if (HostContext.processType == ProcessType.H) {
            return
        }
        dispatchPending()
    }


    /**
     * Once ready, the callback runs inline on the caller's thread while the lock is held. Each
     * call before that adds a new wrapper, so the same lambda registered twice runs twice.
     */
    fun whenReady(callback: () -> Unit) {

        synchronized(pendingCallbacks) {
            if (ready) {
                callback()
            } else {
                pendingCallbacks += MainThreadCallback(callback)
            }
        }

    }

}
