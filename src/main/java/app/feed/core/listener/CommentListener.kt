package app.feed.core.listener

import com.meta.feed.bean.CommentBean

/** What a comment row's taps ask of its page (CommentAdapter); a page answers the ones it offers. */
interface CommentListener {
    fun onCommentClick(position: Int) {}
    fun onCommentLike(bean: CommentBean, position: Int, isLike: Boolean) {}
    fun onCommentDislike(bean: CommentBean, position: Int, isDislike: Boolean) {}
    fun onCommentReport(bean: CommentBean, position: Int) {}
    fun onCommentDelete(bean: CommentBean, position: Int) {}
    fun likeComment(bean: CommentBean, position: Int, isLiked: Boolean) {}
    fun dislikeComment(bean: CommentBean, position: Int, isDis: Boolean) {}
    fun deleteComment(bean: CommentBean, position: Int) {}
    fun removeComment(bean: CommentBean, position: Int) {}
}
