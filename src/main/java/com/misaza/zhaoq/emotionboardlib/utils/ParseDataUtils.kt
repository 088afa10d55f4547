/*
 * Turns text containing bracketed emoticon codes into styled text, placing an image span over each
 * code found in EmoticonHelper's map, with bitmaps loaded synchronously through Glide. The
 * TextView and EditText helpers do that work in a GlobalScope coroutine on the default dispatcher,
 * then switch to Dispatchers.Main to set, append or insert the result. addEmoticonSpans changes
 * the builder it is given and returns that same instance. A separate loader reads an emoticon XML
 * file from a directory and parses it into a page set.
 */
package com.misaza.zhaoq.emotionboardlib.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.EditText
import android.widget.TextView

import com.misaza.zhaoq.emotionboardlib.entity.EmoticonBean
import com.misaza.zhaoq.emotionboardlib.entity.EmoticonPageSetEntity
import com.meta.common.base.LibApp

import java.util.regex.Pattern

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.emoticon.keyboard.common.utils.EmoticonImageSpan
import com.emoticon.keyboard.common.utils.EmoticonXmlParser
import com.emoticon.keyboard.common.EmoticonHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

object ParseDataUtils {

    //解析表情xml文件。
    fun loadEmoticonPageSet(context: Context, filePath: String, xmlName: String):
        EmoticonPageSetEntity<EmoticonBean> {

        val emoticonXmlPath = "$filePath/$xmlName"
        val emoticonXmlParser = EmoticonXmlParser(context)
        val xml = emoticonXmlParser.getXmlFromSD(emoticonXmlPath)
        // filePath is passed to the parser as well as being used to build the XML path.
        return emoticonXmlParser.ParserXml(filePath, xml)
    }


    //表情由String-->SpannableStringBuilder，评论表情文字解析
    fun handleEmojiText(comment: TextView, content: String?, context: Context? = null, isNeedReplace: Boolean = true) {
        // The coroutine is not tied to the view's lifecycle, so the view may be updated after it
        // is gone.
        GlobalScope.launch {
            var ssb: SpannableStringBuilder? = null
            // When isNeedReplace is true, runs of blank lines are collapsed first; otherwise the
            // raw content is used, with null treated as empty.
            if (isNeedReplace) {
                ssb = SpannableStringBuilder(collapseBlankLines(content))
            } else {
                ssb = SpannableStringBuilder(content ?: "")
            }
            // Falls back to an empty builder if the result is null.
            ssb = addEmoticonSpans(ssb) ?: SpannableStringBuilder()
            withContext(Dispatchers.Main) {
                comment.setText(ssb)
            }
        }

    }

    //添加表情
    fun addEmoticonSpans(ssb: SpannableStringBuilder?): SpannableStringBuilder? {
        try {
            // The non-greedy pattern takes each shortest bracketed run, so "a[smile]b[x]" yields
            // "[smile]" and "[x]"; each match, brackets included, is the map key.
            val matcher = Pattern.compile("(\\[).*?(])").matcher(ssb.toString())

            val map = EmoticonHelper.getEmoticonMap()
            while (matcher.find()) {
                // Codes not in the map stay as plain text.
                val iconName = map[matcher.group()]
                iconName?.let {
                    try {
                        // submit().get() blocks the calling thread until the bitmap loads, so
                        // callers must not run this on the main thread.
                        val bitmap = Glide.with(LibApp.getContext())
                                .asBitmap()
                                .load(iconName)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .override(Int.MIN_VALUE, Int.MIN_VALUE)//设置图片原始尺寸
                                .submit().get()

                        val span = EmoticonImageSpan(LibApp.getContext(), bitmap)
                        // The span covers the whole code, brackets included, and is exclusive at
                        // both ends, so text typed beside it is not absorbed.
                        ssb?.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ssb
    }

    //在输入框末尾追加表情内容
    fun handleEmojiEditeText(mRichEditText: EditText, content: SpannableStringBuilder) {
        val editable = mRichEditText.editableText
        GlobalScope.launch {
            // Spans are added to content in place, so the builder appended below already carries
            // them.
            addEmoticonSpans(content)
            withContext(Dispatchers.Main) {
                try {
                    editable.append(content)
                    mRichEditText.setSelection(editable.length)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    //在输入框指定位置插入表情内容
    fun pasteEmojiEditeText(mRichEditText: EditText, content: SpannableStringBuilder, pos: Int) {
        GlobalScope.launch {
            val editable = mRichEditText.editableText
            val sb = addEmoticonSpans(content) ?: content
            withContext(Dispatchers.Main) {
                try {
                    // A pos inside [0, length) inserts there and puts the cursor after the insert;
                    // for example, pos 3 with 7 characters gives selection 10. Any other pos,
                    // including length itself, appends.
                    if (pos >= 0 && pos < editable.length) {
                        editable.insert(pos, sb)
                        mRichEditText.setSelection(pos + sb.length)
                    } else {
                        editable.append(sb)
                        mRichEditText.setSelection(editable.length)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun collapseBlankLines(text: String?): String {
        var text = text
        if (text != null) {
            // Each newline followed by one or more whitespace-only lines becomes a single "\r\n",
            // so "a\n\n\nb" becomes "a\r\nb"; a lone newline is kept.
            text = Pattern.compile("(\r?\n(\\s*\r?\n)+)").matcher(text).replaceAll("\r\n")
        }

        // A null input yields an empty string.
        return text ?: ""
    }
}
