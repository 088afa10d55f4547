package com.emoticon.keyboard.common

import android.widget.EditText
import app.emoticon.board.core.listener.EmoticonClickListener
import com.emoticon.keyboard.common.utils.EmoticonImageSpan
import com.meta.common.base.LibApp
import com.misaza.zhaoq.emotionboardlib.adapter.PageSetAdapter
import com.misaza.zhaoq.emotionboardlib.entity.PageSetEntity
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

    /** The comment dialog's emoticon panel: the app's set as its one page. */
    @JvmStatic
    fun createPageSetAdapter(listener: EmoticonClickListener): PageSetAdapter {
        getEmoticonMap()
        val emoticons = ParseDataUtils.loadEmoticonPageSet(LibApp.context, File(LibApp.context.filesDir, DIR).path, XML).emoticonList
        val adapter = PageSetAdapter(listener)
        adapter.add(PageSetEntity(DIR, emoticons.firstOrNull()?.iconUri, emoticons))
        return adapter
    }

    /** The panel's delete key: takes off the emoticon, or else the character, before the cursor. */
    @JvmStatic
    fun deleteEmoticon(editText: EditText) {
        val text = editText.text
        val end = editText.selectionEnd
        if (end <= 0) return
        val span = text.getSpans(end - 1, end, EmoticonImageSpan::class.java).firstOrNull()
        text.delete(span?.let { text.getSpanStart(it) } ?: (end - 1), end)
    }
}
