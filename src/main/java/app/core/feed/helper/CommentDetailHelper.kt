/*
 * Hands the comment, its replies, the feed item and its position to the detail fragment through
 * the activity's intent, then adds the fragment over the whole content area.
 */
package app.core.feed.helper

import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.meta.feed.bean.CommentBean
import com.meta.feed.bean.FeedRecommendItemResponse.ItemFeedDataEntity
import com.meta.feed.fragment.CommentDetailFragment

/** Opens a comment with its replies (CommentDetailFragment) over the item's page, which it shares the view model with. */
object CommentDetailHelper {

    fun openDetail(activity: FragmentActivity?, comment: CommentBean, replies: List<CommentBean>, feedData: ItemFeedDataEntity, position: Int) {
        // Nothing is written or shown for a null or finishing activity.
        if (activity == null || activity.isFinishing) return
        activity.intent.putExtra("comment_index", Gson().toJson(comment))
            .putExtra("comment_index1", Gson().toJson(replies))
            .putExtra("comment_index2", feedData)
            .putExtra("comment_index3", position)
        // On the back stack, so Back removes the detail and shows the item's page again.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, CommentDetailFragment())
            .addToBackStack(null)
            .commit()
    }
}
