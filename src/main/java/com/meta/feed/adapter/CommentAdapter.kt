/*
 * Binds a feed item's comments with two row types from CommentItem.itemType: a full comment row,
 * and a short reply row with only name and text. Row taps report the position to the
 * CommentListener. The like and tread buttons report the comment with the state the user asks for.
 * The adapter never changes a comment itself, so a row shows the new state only after it is bound
 * again.
 */
package com.meta.feed.adapter

import app.feed.core.item.CommentItem
import app.feed.core.listener.CommentListener
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.common.utils.DateUtils
import com.meta.feed.R
import com.meta.widget.img.MetaImageView

/**
 * The comment list of a feed item: a comment's row (author, text, time, likes), a reply's row under
 * it. A tap on a row opens the comment; like and tread go to the page's listener.
 */
class CommentAdapter : BaseMultiItemQuickAdapter<CommentItem, BaseViewHolder>() {

    private var listener: CommentListener? = null

    init {
        addItemType(CommentItem.TOP, R.layout.item_feed_comment)
        addItemType(CommentItem.PLAIN, R.layout.item_feed_comment_reply)
        // Only these two ids reach the child click listener, so any click that is not like is
        // tread.
        addChildClickViewIds(R.id.feed_comment_list_v_like, R.id.feed_comment_list_v_tread)
        setOnItemClickListener { _, _, position -> listener?.onCommentClick(position) }
        setOnItemChildClickListener { _, view, position ->
            val bean = data[position].comment
            if (view.id == R.id.feed_comment_list_v_like) {
                // Passes the opposite of the current state: an unliked comment asks for true.
                listener?.onCommentLike(bean, position, !bean.upScore.liked)
            } else {
                listener?.onCommentDislike(bean, position, !bean.upScore.trodden)
            }
        }
    }

    fun setListener(listener: CommentListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: CommentItem) {
        val bean = item.comment
        // Reply rows skip the avatar, time and counters because their layout doesn't have those
        // views.
        if (item.itemType == CommentItem.PLAIN) {
            holder.setText(R.id.feed_comment_list_reply_tv_user_name, bean.author.username)
                .setText(R.id.feed_comment_list_reply_tv_comment, bean.content)
            return
        }
        holder.getView<MetaImageView>(R.id.feed_comment_list_miv_user_avatar).setUrl(bean.author.avatar)
        holder.setText(R.id.feed_comment_list_tv_user_name, bean.author.username)
            .setText(R.id.feed_comment_list_tv_comment, bean.content)
            .setText(R.id.feed_comment_list_tv_comment_time, DateUtils.getDay(bean.time))
            .setText(R.id.feed_comment_list_tv_like_count, bean.upScore.upsStr)
            .setBackgroundResource(R.id.feed_comment_list_v_like, if (bean.upScore.liked) R.drawable.icon_feed_liked else R.drawable.icon_feed_like)
            .setBackgroundResource(R.id.feed_comment_list_v_tread, if (bean.upScore.trodden) R.drawable.icon_feed_trodden else R.drawable.icon_feed_tread)
    }
}
