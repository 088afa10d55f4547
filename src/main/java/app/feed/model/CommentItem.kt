/*
 * Holds a comment bean; position and hasMoreChildRemain are taken but not stored.
 */
package app.feed.model

import com.meta.feed.bean.CommentBean

class CommentItem(

    // 评论Bean
    val commentBean: CommentBean,

    position: Int,

    hasMoreChildRemain: Boolean
)
