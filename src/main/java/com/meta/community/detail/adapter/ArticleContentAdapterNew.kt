/*
 * Binds each MultipleItem row of the post detail to its layout by itemType, reading the
 * ArticleContentBeanNew in item.item. Comment rows ask the activity's isStarred for their like
 * icon. Their nested reply lists reach the activity through writeComment and expandReplies, and
 * through the activity as ArticleCommentReplayAdapter's callback. Images and video covers load
 * through MetaImageLoader into consumers given the screen width. Video playback goes through
 * ArticleDetailPlayerHelper.
 */
package com.meta.community.detail.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed.report.params.TimeFormatter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kk.taurus.playerbase.entity.DataSource
import com.meta.base.video.MetaVideoPlayerLayout
import com.meta.common.utils.DisplayUtil
import com.meta.community.R
import com.meta.community.bean.ArticleContentBeanNew
import com.meta.community.bean.MultipleItem
import com.meta.community.bean.PlayerCommentsBean
import com.meta.community.detail.ArticleDetailActivityNew
import com.meta.community.detail.helper.ArticleDetailPlayerHelper
import com.meta.community.detail.view.CommentReplayExpandView
import com.meta.community.view.FlowLayout
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.community.ICommunityModule
import com.meta.widget.img.MetaImageLoader
import com.meta.widget.img.MetaImageView
import com.misaza.zhaoq.emotionboardlib.utils.ParseDataUtils
import community.widget.GameCircleLinkSpan
import community.widget.LinkSpan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * Short name for the inline style entries that applyInlineStyles reads.
 */
typealias InlineStyleEntity = ArticleContentBeanNew.InlineStyleEntitiesBean

/**
 * The post detail's rows, by MultipleItem type: the author, the title, the post's text, image and
 * video blocks, its circle blocks as labels, the like button, the comment count and the comments
 * with their replies. Taps on rows go to the activity through BRVAH's click listeners.
 */
class ArticleContentAdapterNew(private val activity: ArticleDetailActivityNew) :
    BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder>(), LoadMoreModule {

    /**
     * Read once and passed to the image and cover consumers.
     */
    private val screenWidth = DisplayUtil.getScreenWidth(activity)

    init {
        addItemType(TYPE_TEXT, R.layout.item_article_text)
        addItemType(TYPE_IMG, R.layout.item_article_img)
        addItemType(TYPE_COMMENT, R.layout.item_article_comment)
        addItemType(TYPE_VIDEO, R.layout.item_article_video)
        addItemType(TYPE_AUTHOR, R.layout.item_article_author)
        addItemType(TYPE_TITLE, R.layout.item_article_title)
        addItemType(TYPE_LIKE, R.layout.item_article_like)
        addItemType(TYPE_COMMENT_COUNT, R.layout.item_article_comment_header)
        addItemType(TYPE_LABEL, R.layout.item_article_label)
        // ll_article_like is the post's like button and ll_like a comment's; the activity's child
        // click listener tells them apart by id.
        addChildClickViewIds(R.id.ll_article_like, R.id.ll_like)
    }

    override fun convert(holder: BaseViewHolder, item: MultipleItem) {
        val bean = item.item
        when (item.itemType) {
            TYPE_AUTHOR -> bean.mArticleAuthor?.let {
                holder.getView<MetaImageView>(R.id.img_author).setImage(it.uportrait, R.drawable.user_icon_head_defult)
                holder.setText(R.id.tv_author, it.uname)
                // Date reads createTime as epoch milliseconds.
                holder.setText(R.id.tv_time, TimeFormatter.formatRelativeTime(Date(it.createTime), true))
            }
            TYPE_TITLE -> holder.setText(R.id.tv_article_title, bean.articleTitle)
            // The text row is filled by setTextViewContent in a coroutine on the activity's scope,
            // on the IO dispatcher.
            TYPE_TEXT -> activity.launch(Dispatchers.IO) { setTextViewContent(bean.text, holder, bean.inlineStyleEntities) }
            TYPE_IMG -> {
                val image = holder.getView<MetaImageView>(R.id.img_article)
                MetaImageLoader.getInstance().loadBitmap(context, bean.img?.url, ArticleContentAdapterNewImageConsumer<Any>(screenWidth, image))
            }
            TYPE_VIDEO -> convertVideo(holder, bean)
            TYPE_LABEL -> {
                val labels = holder.getView<FlowLayout>(R.id.fl_label_article)
                // The holder may be reused, so earlier labels are removed before this post's
                // blocks are added. Each label gets 12dp of right padding and a listener carrying
                // its circle id and block id.
                labels.removeAllViews()
                bean.blockList?.forEach { block ->
                    val label = TextView(context)
                    label.text = block.blockName
                    label.setPadding(0, 0, DisplayUtil.dip2px(12), 0)
                    label.setOnClickListener(ArticleContentAdapterNewClickListener(block.gameCircleId.orEmpty(), block.blockId.toString(), this, labels))
                    labels.addView(label)
                }
            }
            TYPE_LIKE -> bean.articleLike?.let {
                // Only isLike 1 shows the selected icon; any other value shows the plain one.
                holder.setImageResource(R.id.img_article_like, if (it.isLike == 1) R.drawable.like_select_icon else R.drawable.like_icon)
                holder.setText(R.id.tv_article_like_count, it.likeCount.toString())
            }
            // A missing commentSort shows a count of 0.
            TYPE_COMMENT_COUNT -> holder.setText(R.id.tv_allComment, context.getString(R.string.article_comment_count, bean.commentSort?.commentCount ?: 0))
            TYPE_COMMENT -> bean.playerComments?.let { convertComment(holder, it) }
        }
    }

    private fun convertVideo(holder: BaseViewHolder, bean: ArticleContentBeanNew) {
        val video = bean.video ?: return
        val cover = holder.getView<MetaImageView>(R.id.iv_cover)
        val player = holder.getView<MetaVideoPlayerLayout>(R.id.player)
        val play = holder.getView<View>(R.id.iv_play)
        MetaImageLoader.getInstance().loadBitmap(context, video.cover,
            ArticleContentAdapterNewCoverConsumer<Any>(screenWidth, cover, holder.getView<CardView>(R.id.cv_video), player, Ref.ObjectRef<Any>()))
        // Reset on every bind, since a reused holder may have had it hidden by an earlier tap.
        play.visibility = View.VISIBLE
        play.setOnClickListener {
            play.visibility = View.GONE
            // Plays the video's url in this row's own player.
            ArticleDetailPlayerHelper.playDataSource(DataSource(video.url), player, true)
        }
    }

    private fun convertComment(holder: BaseViewHolder, comment: PlayerCommentsBean) {
        // The userInfo portrait and nickname are used first, with the comment's own avatar and
        // username as fallback.
        holder.getView<MetaImageView>(R.id.img_user).setImage(comment.userInfo?.portrait ?: comment.avatar, R.drawable.user_icon_head_defult)
        holder.setText(R.id.tv_name, comment.userInfo?.nickname ?: comment.username)
        ParseDataUtils.handleEmojiText(holder.getView(R.id.tv_content), comment.content, context)
        holder.setText(R.id.tv_time, TimeFormatter.formatRelativeTime(Date(comment.commentTime), true))
        holder.setImageResource(R.id.img_like, if (activity.isStarred(comment)) R.drawable.like_select_icon else R.drawable.like_icon)
        holder.setText(R.id.tv_like, comment.ups.toString())
        // A comment without a reply list gets an empty one stored on it, so replies the activity
        // later adds with reply?.addAll land in the list this adapter shows.
        val replies = comment.reply ?: ArrayList<PlayerCommentsBean.ReplyBean>().also { comment.reply = it }
        // A new reply adapter is made on each bind; tapping a reply starts an answer to it under
        // this comment.
        val replyAdapter = ArticleCommentReplayAdapter(replies, activity)
        replyAdapter.setOnItemClickListener { _, _, position -> activity.writeComment(comment, replies[position]) }
        // The footer shows only while the comment's replyCount exceeds the replies shown, and
        // states the difference: replyCount 12 with 2 shown gives 10.
        if (comment.replyCount > replies.size) {
            replyAdapter.addFooterView(CommentReplayExpandView(context, object : CommentReplayExpandView.ExpandClickListener {
                override fun onExpand() = activity.expandReplies(comment)
            }).apply { setExpandCount(context.getString(R.string.aricle_replay_expand, comment.replyCount - replies.size)) })
        }
        val list = holder.getView<RecyclerView>(R.id.rv_comment_two)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = replyAdapter
        // With no replies shown the nested list is hidden, footer included.
        list.visibility = if (replies.isEmpty()) View.GONE else View.VISIBLE
    }

    /** A label's tap: key is the circle, value the block, which the circle opens at. */
    fun handleClick(key: String, value: String) {
        ModulesMgr.get(ICommunityModule::class.java).gotoGameCircle(context, null, key, value)
    }

    /**
     * Puts the links on the text block: a web page or a download (LinkSpan, by inlineType) or
     * another post (GameCircleLinkSpan, by resId), each over its offset and length.
     */
    fun applyInlineStyles(helper: BaseViewHolder, inlineStyleEntities: List<InlineStyleEntity>?, ssb: SpannableStringBuilder) {
        inlineStyleEntities?.forEach {
            // The span end is clipped to the text: offset 5 and length 10 on 12 characters spans 5
            // to 12. Entries starting before 0, or at or past the clipped end, are skipped.
            val end = minOf(it.offset + it.length, ssb.length)
            if (it.offset < 0 || it.offset >= end) return@forEach
            // The link types come before resId; an entry with neither gets no span.
            val span = when {
                it.inlineType == "link" || it.inlineType == "downloadLink" -> LinkSpan(context, it.href.orEmpty(), it.inlineType)
                !it.resId.isNullOrEmpty() -> GameCircleLinkSpan(it.resId!!)
                else -> return@forEach
            }
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
            ssb.setSpan(span, it.offset, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val text = helper.getView<TextView>(R.id.tv_article_normal)
        text.text = ssb
        // LinkMovementMethod makes the text view pass taps on to its clickable spans.
        text.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Each id must match one addItemType call in init for the adapter to pick the row's layout.
     */
    companion object {
        const val TYPE_TEXT = 0
        const val TYPE_IMG = 3
        const val TYPE_COMMENT = 5
        const val TYPE_VIDEO = 6
        const val TYPE_AUTHOR = 8
        const val TYPE_TITLE = 9
        const val TYPE_LIKE = 10
        const val TYPE_COMMENT_COUNT = 11
        const val TYPE_LABEL = 12
    }
}
