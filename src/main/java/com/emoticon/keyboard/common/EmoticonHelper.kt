package com.emoticon.keyboard.common

import com.meta.common.base.LibApp
import com.misaza.zhaoq.emotionboardlib.utils.ParseDataUtils
import java.io.File

/**
 * The app's emoticon set: assets/emoticon (its xml and images), copied to files/emoticon at first use.
 */
object EmoticonHelper {

    private const val DIR = "emoticon"
    private const val XML = "emoticon.xml"

    private var emoticonMap: Map<String, String>? = null

    /** Each emoticon's text ("[tag]") with the path of its image. */
    @JvmStatic
    @Synchronized
    fun getEmoticonMap(): Map<String, String> {
        emoticonMap?.let { return it }
        val context = LibApp.context
        val dir = File(context.filesDir, DIR)
        if (!File(dir, XML).exists()) {
            dir.mkdirs()
            context.assets.list(DIR)?.forEach { name ->
                context.assets.open("$DIR/$name").use { input -> File(dir, name).outputStream().use { input.copyTo(it) } }
            }
        }
        val map = HashMap<String, String>()
        ParseDataUtils.loadEmoticonPageSet(context, dir.path, XML).emoticonList.forEach {
            if (it.content != null && it.iconUri != null) map[it.content!!] = it.iconUri!!
        }
        emoticonMap = map
        return map
    }
}
