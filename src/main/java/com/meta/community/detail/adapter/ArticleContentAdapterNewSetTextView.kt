/*
 * Builds styled text for a content row. Emoticon spans are added on the caller's coroutine
 * dispatcher, and only the inline-style step, which touches the view holder, runs on the main
 * thread.
 */
package com.meta.community.detail.adapter

import android.text.SpannableStringBuilder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.misaza.zhaoq.emotionboardlib.utils.ParseDataUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ArticleContentAdapterNew.setTextViewContent(content: String?, helper: BaseViewHolder, inlineStyleEntities: List<InlineStyleEntity>?) {
    // Null content becomes an empty builder.
    val spannableStringBuilder: SpannableStringBuilder = SpannableStringBuilder(content.orEmpty())
    ParseDataUtils.addEmoticonSpans(spannableStringBuilder)
    withContext(Dispatchers.Main) {
        applyInlineStyles(helper, inlineStyleEntities, spannableStringBuilder)
    }
}
