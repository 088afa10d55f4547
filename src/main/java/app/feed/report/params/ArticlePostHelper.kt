/*
 * Derives display data for community posts from a JSON array of content blocks held in the post's
 * content string. Parsed blocks are cached back into the bean's articleList, and the derived
 * summary into postShowingContent, so later calls on the same bean skip the Gson parse. The cover
 * and image helpers read image and video blocks. The summary helpers fall back from title and
 * description to the joined plain-text blocks. The returned Boolean says whether the cover is a
 * video, or whether the summary came from block text rather than a title.
 */
package app.feed.report.params

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meta.community.bean.ArticleContentBeanNew
import com.meta.community.bean.CommunityTabPostDetailBean
import com.meta.community.bean.ListBean
import com.meta.p4n.trace.L

object ArticlePostHelper {
    fun getCover(item: ListBean): Pair<String?, Boolean> {
        if (item.articleList.isNullOrEmpty()) {
            // If the content cannot be parsed, no cover is returned and the cached list is left as
            // it was.
            item.articleList = parseArticleBlocks(item) ?: return Pair(null, false)
        }
        val blocks = item.articleList
        if (blocks.isNullOrEmpty()) {
            return Pair(null, false)
        }

        // The first video or image block supplies the cover
        var coverUrl: String? = null
        var isVideo = false
        var found = false
        for (block in blocks) {
            // Scanning stops at the first video or img block, and other block types are skipped.
            // If that block has no URL, the circle icon is used but isVideo keeps its value, so a
            // video with no cover still returns true.
            when (block?.blockType) {
                "video" -> {
                    coverUrl = block?.video?.cover
                    isVideo = true
                    found = true
                }

                "img" -> {
                    coverUrl = block?.img?.url
                    found = true
                }
            }
            if (found) {
                break
            }
        }

        if (!found) {
            coverUrl = ""
        }

        if (coverUrl.isNullOrEmpty()) {
            coverUrl = item.gameCircleIcon
        }

        return Pair(coverUrl, isVideo)
    }

    fun getImageList(item: ListBean): List<ArticleContentBeanNew.ImgBean>? {
        if (item.articleList.isNullOrEmpty()) {
            item.articleList = parseArticleBlocks(item) ?: return null
        }

        // Keeps at most the first three image blocks and turns an empty result into null.
        return item.articleList?.mapNotNull { it?.img }?.take(3)?.ifEmpty { null }
    }

    fun getPostSummary(item: ListBean): Pair<String?, Boolean> {
        if (!item.title.isNullOrEmpty()) {
            L.d("comm_analyze 有title")
            return Pair(item.title, false)
        }

        if (!item.description.isNullOrEmpty()) {
            L.d("comm_analyze 有description")
            return Pair(item.description, false)
        }

        if (!item.postShowingContent.isNullOrEmpty()) {
            L.d("comm_analyze 有解析过的内容")
            return Pair(item.postShowingContent, true)
        }

        // Parsing happens only when nothing is cached. A failed parse leaves articleList null, so
        // buildPlainText reparses and yields an empty string.
        if (item.articleList.isNullOrEmpty()) {
            L.d("comm_analyze 有解析过的列表")
            item.articleList = parseArticleBlocks(item)
        }

        // The text is cached even when empty, and an empty cache is recomputed on the next call
        // because of the isNullOrEmpty check above.
        item.postShowingContent = buildPlainText(item)
        return Pair(item.postShowingContent, true)
    }

    fun buildPlainText(bean: ListBean): String {
        val blocks = bean.articleList ?: parseArticleBlocks(bean)
        val plainText = StringBuilder()

        blocks?.forEach { block ->
            if (block?.blockType == "block_normal_text") {
                plainText.append(block?.text)
            }
        }

        return plainText.toString()
    }

    fun getDetailSummary(item: CommunityTabPostDetailBean): Pair<String?, Boolean> {
        if (!item.title.isNullOrEmpty()) {
            return Pair(item.title, false)
        }

        if (!item.postShowingContent.isNullOrEmpty()) {
            return Pair(item.postShowingContent, true)
        }

        if (!item.content.isNullOrEmpty()) {
            // A failed parse stores and returns an empty string rather than null.
            item.postShowingContent = parseArticleBlocks(item.content)?.let(::joinTextBlocks).orEmpty()
            return Pair(item.postShowingContent, true)
        }

        return Pair(null, false)
    }

    fun joinTextBlocks(blocks: List<ArticleContentBeanNew>?): String {
        return buildString {
            blocks?.forEach { block ->
                if (block?.blockType == "block_normal_text") {
                    append(block?.text)
                }
            }
        }
    }

    fun parseArticleBlocks(content: String?): List<ArticleContentBeanNew>? {
        return try {
            Gson().fromJson(
                content,
                object : TypeToken<List<ArticleContentBeanNew>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun parseArticleBlocks(item: ListBean): List<ArticleContentBeanNew>? {
        return try {
            Gson().fromJson(
                item.content,
                object : TypeToken<List<ArticleContentBeanNew>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
