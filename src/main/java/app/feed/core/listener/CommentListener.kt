package app.feed.core.listener

import com.meta.feed.bean.CommentBean

/**
 * What a comment row's taps ask of its page (CommentAdapter); a page answers the ones it offers.
 * Like and tread go on to likeComment and dislikeComment where a page answers those instead.
 */
interface CommentListener {
    fun onCommentClick(position: Int) {}
    fun onCommentLike(bean: CommentBean, position: Int, isLike: Boolean) = likeComment(bean, position, isLike)
    fun onCommentDislike(bean: CommentBean, position: Int, isDislike: Boolean) = dislikeComment(bean, position, isDislike)
    fun onCommentReport(bean: CommentBean, position: Int) {}
    fun onCommentDelete(bean: CommentBean, position: Int) {}
    fun likeComment(bean: CommentBean, position: Int, isLiked: Boolean) {}
    fun dislikeComment(bean: CommentBean, position: Int, isDis: Boolean) {}
    fun deleteComment(bean: CommentBean, position: Int) {}
    fun removeComment(bean: CommentBean, position: Int) {}
}
