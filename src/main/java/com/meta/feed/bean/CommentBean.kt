/*
 * Models one feed comment, with factories that build new comments locally for the signed-in user.
 * Each factory reads the system clock for both the id and the time, and attaches the shared
 * current user and fresh vote data.
 */
package com.meta.feed.bean

import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule

data class CommentBean(
    /**ID */
    val id: String,
    /**回复的ID */
    val parentId: String,
    /**评论类型 */
    val type: Int,
    /**评论内容 */
    val content: String,
    /**评论时间 */
    val time: Long,
    /**被显示引用的评论内容 */
    val reply: List<String>?,
    /**评论者 */
    val author: FeedUser,
    var upScore: FeedUpAndScore
) {
    /**
     * These type codes go in the type field and say what a comment targets.
     */
    companion object {
        // 评论对象是资源
        const val TYPE_RESOURCE = 0
        // 评论对象是评论
        const val TYPE_COMMENT = 1
        // 评论对象是回复
        const val TYPE_REPLY = 2

        /**
         * Read once from the login module on first use; its fields stay null if no user was signed
         * in at that time.
         */
        val me : FeedUser by lazy {
            val userInfo = ModulesMgr.get(ILoginModule::class.java).currentUser
            FeedUser(
                userInfo?.uuId,
                userInfo?.userName,
                userInfo?.userIcon
            )
        }

        /**
         * Needs item.resId to be non-null, or the !! throws; the id is the current time in
         * milliseconds as text.
         */
        fun createComment(content: String, item: FeedRecommendItemResponse.ItemFeedDataEntity) : CommentBean{
            return CommentBean(
                System.currentTimeMillis().toString(),
                item.resId!!,
                TYPE_COMMENT,
                content,
                System.currentTimeMillis(),
                null,
                me,
                FeedUpAndScore()
            )
        }

        /**
         * Sets parentId to the id of the comment being answered.
         */
        fun createReply(content: String, comment: CommentBean) : CommentBean {
            return CommentBean(
                System.currentTimeMillis().toString(),
                comment.id,
                TYPE_COMMENT,
                content,
                System.currentTimeMillis(),
                null,
                me,
                FeedUpAndScore()
            )
        }
    }
}
