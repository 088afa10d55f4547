package com.emoticon.keyboard.common.utils

import android.content.Context
import android.util.Xml
import com.misaza.zhaoq.emotionboardlib.entity.EmoticonBean
import com.misaza.zhaoq.emotionboardlib.entity.EmoticonPageSetEntity
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.io.InputStream

/**
 * Reads an emoticon set's xml: <emoticon content="[tag]" icon="file.png"/> per emoticon, each image
 * in the xml's folder.
 */
class EmoticonXmlParser(private val context: Context) {

    /** The xml file at the path, or null when there is none. */
    fun getXmlFromSD(path: String): InputStream? = File(path).takeIf { it.exists() }?.inputStream()

    fun ParserXml(filePath: String, xml: InputStream?): EmoticonPageSetEntity<EmoticonBean> {
        val list = ArrayList<EmoticonBean>()
        xml?.use {
            val parser = Xml.newPullParser()
            parser.setInput(it, "UTF-8")
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG && parser.name == "emoticon") {
                    list.add(EmoticonBean(parser.getAttributeValue(null, "content"), filePath + "/" + parser.getAttributeValue(null, "icon")))
                }
            }
        }
        return EmoticonPageSetEntity(list)
    }
}
