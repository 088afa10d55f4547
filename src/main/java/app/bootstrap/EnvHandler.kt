/*
 * Injects host environment values into static fields of the classes listed under "env" in the
 * "e9t" JSON blob. Each class's static fields that carry @Environment, and fields reached through
 * annotated accessor methods, go to injectField. injectField picks a value by field type (Context,
 * Resources, ProcessType or APK file), then separately by tag, using the debug flag, the config
 * callback or manifest meta-data. AppHost.init must have run first.
 */
package app.bootstrap

import android.content.Context
import android.content.res.Resources
import com.meta.p4n.tags.Environment
import com.meta.p4n.tags.enums.initialize.EnvType
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.Logger
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Modifier

internal class EnvHandler : BaseHandler() {

    fun injectEnvironment() {
        val array = readJsonField("e9t").getJSONArray("env")
        for (i in 0 until array.length()) {
            val className = array.getString(i)
            val clazz = Class.forName(className)
            clazz.declaredFields.forEach {
                // Instance fields are skipped because values are written with field.set(null,
                // ...), which targets static fields.
                if (!Modifier.isStatic(it.modifiers)) return@forEach
                val e9t = it.getAnnotation(Environment::class.java) ?: return@forEach
                injectField(clazz, it, e9t)
            }
            // Annotated accessor methods: the backing field name is the part before '$'
            clazz.declaredMethods.forEach { method ->
                val e9t = method.getAnnotation(Environment::class.java) ?: return@forEach
                val name = method.name
                // Kotlin names it "getX$annotations" for a property x (getVERSION_CODE$annotations
                // for VERSION_CODE), which targets field "x". If the field is absent,
                // getDeclaredField throws NoSuchFieldException.
                val property = name.split("$")[0].removePrefix("get")
                // The exact name is tried first, then the name with a lowercased first letter. For
                // example, "getVersion$annotations" gives "Version", which tries field Version,
                // then version.
                val field = clazz.declaredFields.find { it.name == property }
                    ?: clazz.getDeclaredField(property.replaceFirstChar { it.lowercaseChar() })
                injectField(clazz, field, e9t)
            }
        }
    }

    /**
     * File fields receive the file itself, and String or CharSequence fields receive its canonical
     * path. Any other type is reported as an error, which throws in debug mode and is otherwise
     * skipped.
     */
    fun injectFileValue(field: Field, file: File) = when (field.type) {
        File::class.java -> {
            field.set(null, file)
        }
        String::class.java -> {
            field.set(null, file.canonicalPath)
        }
        CharSequence::class.java -> {
            field.set(null, file.canonicalPath)
        }
        else -> reportError("${field.name} is not a File or a String")
    }

    fun injectField(clazz: Class<*>, field: Field, e9t: Environment) {
        // This is needed so that private static fields can be written through reflection.
        field.isAccessible = true
        if (field.type == Context::class.java) {
            LOG2.i(e9t.env, "context to:", clazz, field.name)
            // Only the host env can supply a Context or Resources. Any other env is reported, and
            // this step leaves the field unset.
            when (e9t.env) {
                EnvType.HOST -> {
                    field.set(null, AppHost.appContext)
                }
                else -> reportError("host handle Context only host Context supported")
            }
        } else if (field.type == Resources::class.java) {
            LOG2.i(e9t.env, "resources to:", clazz, field.name)
            when (e9t.env) {
                EnvType.HOST -> {
                    field.set(null, AppHost.appContext.resources)
                }
                else -> reportError("host handle Resources only host Resources supported")
            }
        } else if (field.type == ProcessType::class.java) {
            LOG2.i(e9t.env, "process type to:", clazz, field.name)
            // ProcessType fields ignore env and may wait through resolveProcessType's retries.
            field.set(null, AppHost.resolveProcessType())
        } else if (e9t.apk) {
            LOG2.i(e9t.env, "apk to:", clazz, field.name)
            when (e9t.env) {
                EnvType.HOST -> injectFileValue(field, AppHost.hostFile)
                else -> reportError("@e9t handle apk must set value of 'env'")
            }
        }
        // The tag step runs after the type step. A field that matched above and is also tagged is
        // therefore written twice, and the tag value is the one that stays.
        if (e9t.tag.isNotEmpty()) {
            LOG2.i(e9t.tag, "to:", clazz, field.name)
            if (e9t.tag == "IS_DEBUG_MODE") {
                field.set(null, AppHost.debugMode)
            } else {
                // The config callback takes priority, and manifest meta-data is read only when the
                // callback returns null. Example: for tag CHANNEL, if config returns null and
                // meta-data holds CHANNEL="beta", the field is set to "beta".
                var value = AppHost.config.invoke(e9t.tag)
                if (value == null) {
                    try {
                        // Ignore, if exception throw
                        value = AppHost.metaData.getString(e9t.tag)
                    } catch (_: Throwable) {
                    }
                }
                // A value that is still missing is reported. Outside debug mode, a field not
                // marked nonNull is then set to null, while a nonNull field keeps its current
                // value.
                if (value == null) {
                    reportError("@e9t with ${e9t.tag} get null")
                    if (!e9t.nonNull) {
                        field.set(null, value)
                    }
                } else {
                    field.set(null, value)
                }
            }
        }
    }

    companion object {
        @JvmField
        val LOG2 = Logger.get("@EnvHandler")
    }
}
