/*
 * Turns a feed entity's like and tread flags and its like and comment counts into text, text
 * colors and left-side icons on a recycled card's view holder. bindActions reads the entity once,
 * picks each icon and color from its flag, then calls formatCount for the numbers and
 * applyIconDrawable for both icons.
 */
package app.feed.recommend.view

import android.graphics.drawable.Drawable
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.common.utils.DisplayUtil
import com.meta.feed.R
import app.feed.recommend.model.FeedActionItem
import androidx.core.content.ContextCompat
import app.feed.common.util.ColorResolver
import com.meta.common.base.LibApp
import com.torterio.base.util.CountAbbreviator

/**
 * Handles like/tread/comment action display for feed cards.
 */
class FeedActionBinder {

    /** Binds like and comment counts, like/tread text colors and icons. */
    fun bindActions(helper: BaseViewHolder, model: FeedActionItem) {
        val entity = model.getEntity()
        // Each flag picks one of two states, so every call rewrites both the icon and the color,
        // and a recycled holder never keeps the previous card's state.
        val likeRes = if (entity.isLikeFeed()) R.drawable.icon_feed_liked else R.drawable.icon_feed_like
        val treadRes = if (entity.isTreadFeed()) R.drawable.icon_feed_trodden else R.drawable.icon_feed_tread
        val likeTextColor = ColorResolver.getColor(
            if (entity.isLikeFeed()) R.color.orange_FF5000 else R.color.color_333
        )
        val treadTextColor = ColorResolver.getColor(
            if (entity.isTreadFeed()) R.color.orange_FF5000 else R.color.color_333
        )
        // Only like and comment get counts; the tread view gets a color and an icon here but no
        // text.
        helper.setText(R.id.tv_feed_like, formatCount(entity.likeCount?.toInt()))
            .setTextColor(R.id.tv_feed_like, likeTextColor)
            .setTextColor(R.id.tv_feed_tread, treadTextColor)
            .setText(R.id.tv_feed_comment, formatCount(entity.commentCount?.toInt()))

        // The !! throws if no drawable can be loaded for the resource.
        applyIconDrawable(helper.getView<TextView>(R.id.tv_feed_like), ContextCompat.getDrawable(LibApp.context, likeRes)!!)
        applyIconDrawable(helper.getView<TextView>(R.id.tv_feed_tread), ContextCompat.getDrawable(LibApp.context, treadRes)!!)
    }

    /** Formats a count using wan abbreviation. */
    fun formatCount(count: Int?): String = CountAbbreviator.format(count ?: 0, "w")

    /** Sets a drawable icon on the left of a TextView with padding. */
    fun applyIconDrawable(view: TextView, drawable: Drawable) {
        // Intrinsic bounds keep the icon at its own size, and passing null for top, right and
        // bottom clears any drawables in those places.
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        view.compoundDrawablePadding = DisplayUtil.dip2px(6f)
    }
}
