/*
 * Reads a JSON object from the zip entry assets/api/i8e whose keys are class names and whose
 * values are arrays of method names, and runs each named zero-argument method that is static and
 * carries @Initialize. All work happens in the constructor, so building the object starts the
 * initializers. Sync initializers run on the main thread, either directly or posted to it. Async
 * ones are handed to runDeferred when the caller is on the main thread and run directly otherwise.
 */
package com.meta.loader

import android.os.Looper
import app.env.DebugGuard
import app.env.HostContext
import com.meta.p4n.tags.Initialize
import com.meta.p4n.trace.Logger
import org.json.JSONObject
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.zip.ZipFile

/**
 * Runs the static @Initialize methods listed in assets/api/i8e of the given zip.
 */
class TagInitHandler(zf: ZipFile) : DebugGuard() {
    init {
        // A failure while reading or parsing is printed and swallowed, so construction still
        // completes with no initializers run.
        zf.getEntry("assets/api/i8e").let(zf::getInputStream).use {
            try {
                it.readStream(false).let(::JSONObject).also(this::loadInitializers)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    /**
     * Passing null as the receiver only works for static methods, which the caller checks first; a
     * throwing initializer is printed rather than rethrown, so later ones still run.
     */
    private fun Method.invoke() {
        try {
            invoke(null)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * For {"a.B":["init"]}, class a.B is loaded and its declared method init() is looked up and,
     * if eligible, run.
     */
    private fun loadInitializers(obj: JSONObject) {
        obj.keys().forEach { key ->
            obj.getJSONArray(key).let {
                log.i(it)
                for (i in 0 until it.length()) {
                    val name = it.getString(i)
                    // This lookup sits outside the try, so an unknown class name ends the whole
                    // pass, which is then caught in init.
                    val c = Class.forName(key)
                    val m = try {
                        // With no parameter types this finds only zero-argument methods declared
                        // on the class itself, not inherited ones.
                        c.getDeclaredMethod(name)
                    } catch (t: Throwable) {
                        reportError(t)
                        continue
                    }
                    // Methods lacking the annotation, or that are not static, are skipped without
                    // a report.
                    m.getAnnotation(Initialize::class.java)?.let {
                        if (Modifier.isStatic(m.modifiers)) {
                            m.isAccessible = true
                            runInitializer(it.process) {
                                if (it.async) {
                                    log.i("async:", c, m.name)
                                    if (Looper.getMainLooper() == Looper.myLooper()) {
                                        runDeferred { m.invoke() }
                                    } else {
                                        m.invoke()
                                    }
                                } else {
                                    log.i("sync:", c, m.name)
                                    if (Looper.getMainLooper() == Looper.myLooper()) {
                                        m.invoke()
                                    } else {
                                        HostContext.mainHandler.post { m.invoke() }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    companion object {
        private val log = Logger.get("@i8e")
    }
}
