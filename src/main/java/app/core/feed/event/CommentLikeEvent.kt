package app.core.feed.event

import com.meta.feed.bean.CommentBean

/** A comment's like or tread changed on the detail page (position in the list; isLike false for a tread). */
class CommentLikeEvent(val comment: CommentBean, val position: Int, val isLike: Boolean)
