/*
 * Reads the JSON asset assets/api/e9t from the given zip during construction. For each class named
 * in its "env" array, it sets that class's static fields annotated with Environment. Host-side
 * values come from HostContext and plugin-side values from the SubLoader: Context, Resources,
 * ProcessType, an apk file or path, or a value looked up by tag. HostContext must be initialised
 * before construction, because the init block reads it. A bad annotation setting throws only in
 * debug mode; otherwise the field keeps its current value.
 */
package app.env

import android.content.Context
import android.content.res.Resources
import com.meta.loader.SubLoader
import com.meta.loader.createLogger
import com.meta.loader.readString
import com.meta.p4n.tags.Environment
import com.meta.p4n.tags.enums.initialize.EnvType
import com.meta.p4n.tags.enums.initialize.ProcessType
import org.json.JSONObject
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.zip.ZipFile

/**
 * 读取 config 文件中列出的类, 对其静态字段进行手动注入.
 */
class EnvInjector(val loader: SubLoader, zf: ZipFile) : DebugGuard() {
    companion object {
        val LOG = createLogger("@e9t")
    }

    init {
        // use closes the asset stream once the JSON has been parsed and every listed class has
        // been injected.
        zf.getInputStream(zf.getEntry("assets/api/e9t")).use {
            val json = readString(it, false)
            injectClasses(JSONObject(json))
        }
    }

    fun injectClasses(json: JSONObject) {
        json.getJSONArray("env").let { array ->
            LOG.i("env:'${loader.apkFile()}'", array)
            for (idx in 0 until array.length()) {
                // Class.forName runs the class's static initialiser first, so injected values
                // overwrite whatever that initialiser assigned; an unknown name throws
                // ClassNotFoundException.
                val clazz = Class.forName(array.getString(idx))
                for (field in clazz.declaredFields) {
                    // Only static fields qualify, because every write passes null as the instance;
                    // isAccessible allows private fields to be written too.
                    if (Modifier.isStatic(field.modifiers)) {
                        field.isAccessible = true
                        injectField(clazz, field)
                    }
                }
            }
        }
    }

    /**
     * Stores the File itself, or its canonical path for String and CharSequence fields; any other
     * field type goes to throwIfDebug.
     */
    fun setFileField(field: Field, file: File) {
        val type = field.type
        when {
            type == File::class.java -> field.set(null, file)
            type == String::class.java -> field.set(null, file.canonicalPath)
            type == CharSequence::class.java -> field.set(null, file.canonicalPath)
            else -> throwIfDebug("${field.name} is not a File or a String")
        }
    }

    /**
     * Fields without the annotation are skipped. The first when applies at most one branch, tested
     * in this order: Context, Resources, ProcessType, then the apk flag. The tag block runs
     * independently afterwards, so a field can be written by both, and the tag value is written
     * last.
     */
    fun injectField(clazz: Class<*>, field: Field) {
        field.getAnnotation(Environment::class.java)?.let {
            when {
                field.type == Context::class.java -> {
                    LOG.i(
                        it.env, "context to:", clazz, field.name
                    )

                    // Only HOST or PLUGIN chooses a source; any other env leaves the field
                    // untouched unless debug mode throws.
                    when (it.env) {
                        EnvType.HOST -> field.set(null, HostContext.context)
                        EnvType.PLUGIN -> field.set(null, loader.pluginContext())
                        else -> {
                            throwIfDebug("@e9t handle Context must set value of 'env'")
                        }
                    }
                }
                field.type == Resources::class.java -> {
                    LOG.i(
                        it.env, "resources to:", clazz, field.name
                    )

                    when (it.env) {
                        EnvType.HOST -> field.set(null, HostContext.context.resources)
                        EnvType.PLUGIN -> field.set(null, loader.pluginResources())
                        else -> {
                            throwIfDebug("@e9t handle Resources must set value of 'env'")
                        }
                    }
                }
                field.type == ProcessType::class.java -> {
                    LOG.i(
                        it.env, "process type to:", clazz, field.name
                    )
                    // The process type ignores env, so host and plugin fields get the same
                    // HostContext value.
                    field.set(null, HostContext.processType)
                }
                // The apk flag is consulted only when the field type is none of the three types
                // above.
                it.apk -> {
                    LOG.i(
                        it.env, "apk to:", clazz, field.name
                    )

                    when (it.env) {
                        EnvType.HOST -> setFileField(field, HostContext.hostApk)
                        EnvType.PLUGIN -> setFileField(field, loader.apkFile())
                        else -> {
                            throwIfDebug("@e9t handle apk must set value of 'env'")
                        }
                    }
                }
            }

            if (it.tag.isNotEmpty()) {
                LOG.i(it.tag, "to:", clazz, field.name)

                when {
                    it.tag == "MY_SO" -> {
                        // The plugin's so library files are stored as an array, so the field must
                        // be an array type compatible with the set's element type.
                        val set = loader.soLibraries().files()

                        LOG.i("so file", set)

                        field.set(null, set.toTypedArray())
                    }
                    it.tag == "IS_DEBUG_MODE" -> field.set(null, HostContext.debugMode)
                    else -> {
                        // Lookup order is the onInitEnv callback first, then the host metadata
                        // Bundle; any Throwable from the Bundle lookup is swallowed and leaves res
                        // null.
                        var res = HostContext.onInitEnv(it.tag)

                        if (res == null) {
                            try {
                                res = HostContext.metadata.getString(it.tag)
                            } catch (th: Throwable) {
                            }
                        }

                        if (res == null) {
                            throwIfDebug("@e9t with ${it.tag} get null")

                            // With nonNull set, a missing value keeps the field's current content;
                            // otherwise the field is explicitly set to null.
                            if (!it.nonNull) {
                                field.set(null, res)
                            }
                        } else {
                            field.set(null, res)
                        }
                    }
                }
            }
        }
    }
}
