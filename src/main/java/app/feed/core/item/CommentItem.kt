package app.feed.core.item

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.meta.feed.bean.CommentBean

/** A row of the comment list (CommentAdapter): a comment, or a reply shown under its comment. */
abstract class CommentItem(val comment: CommentBean, override val itemType: Int) : MultiItemEntity {
    companion object {
        const val TOP = 1
        const val PLAIN = 2
    }
}

/** A comment's own row. */
class TopCommentItem(comment: CommentBean) : CommentItem(comment, CommentItem.TOP)

/** A reply under the comment above it. */
class PlainCommentItem(comment: CommentBean) : CommentItem(comment, CommentItem.PLAIN)
