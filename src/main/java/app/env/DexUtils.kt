package app.env

import com.meta.loader.listFiles
import dalvik.system.BaseDexClassLoader
import java.io.File

/**
 * Class-loader plumbing for the plugin apk.
 */
object DexUtils {

    /**
     * Deletes the ART profiles of dexFile (dexFile.name followed by ".prof", ".cur.prof" and the
     * like), which ART keeps beside the file and in its oat directory.
     */
    fun deleteProfFiles(dexFile: File) {
        val dir = dexFile.parentFile ?: return
        for (folder in arrayOf(dir, File(dir, "oat"))) {
            for (file in listFiles(folder)) {
                if (file.isFile && file.name.startsWith(dexFile.name) && file.name.endsWith(".prof")) {
                    file.delete()
                }
            }
        }
    }

    /**
     * Puts the dex elements of plugin's path list in front of host's, so the host loader finds
     * plugin classes first. Reaches BaseDexClassLoader.pathList and DexPathList.dexElements by
     * reflection; false if that fails.
     */
    fun mergePathList(host: BaseDexClassLoader, plugin: BaseDexClassLoader): Boolean {
        return try {
            val pathListField = BaseDexClassLoader::class.java.getDeclaredField("pathList")
            pathListField.isAccessible = true
            val hostPathList = pathListField.get(host)!!
            val pluginPathList = pathListField.get(plugin)!!
            val elementsField = hostPathList.javaClass.getDeclaredField("dexElements")
            elementsField.isAccessible = true
            val hostElements = elementsField.get(hostPathList) as Array<*>
            val pluginElements = elementsField.get(pluginPathList) as Array<*>
            val merged = java.lang.reflect.Array.newInstance(
                hostElements.javaClass.componentType!!,
                pluginElements.size + hostElements.size
            )
            System.arraycopy(pluginElements, 0, merged, 0, pluginElements.size)
            System.arraycopy(hostElements, 0, merged, pluginElements.size, hostElements.size)
            elementsField.set(hostPathList, merged)
            true
        } catch (t: Throwable) {
            t.printStackTrace()
            false
        }
    }
}
