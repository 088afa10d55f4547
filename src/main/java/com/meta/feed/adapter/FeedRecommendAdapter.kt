/*
 * Binds feed rows for a multi-type adapter with load-more. All three item types use one layout;
 * the video area shows only for FeedVideoItem. A full bind sets the author, text, avatar, follow
 * buttons and actions through FeedActionBinder. A bind with payloads redoes only the parts the
 * payloads name. The play button depends on itemClickHelper.playingPosition, so a change of the
 * playing row needs the play-status payload sent to the rows involved.
 */
package com.meta.feed.adapter

import android.view.View
import android.widget.ImageView
import app.feed.recommend.model.FeedResourceItem
import app.feed.recommend.model.FeedVideoItem
import app.feed.recommend.view.FeedActionBinder
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.feed.R
import com.meta.feed.analytics.AnalyticsPageType
import com.meta.feed.helper.ItemFeedChildClickHelper

/**
 * The feed's rows: author, text, video (or image post), like / tread / comment / share and follow.
 * The payloads "like", "feed_adapter_payload_follow_status" and "feed_adapter_payload_play_status"
 * rebind just that part of a row.
 */
class FeedRecommendAdapter(
    val analyticsPageType: AnalyticsPageType,
    private val itemClickHelper: ItemFeedChildClickHelper
) : BaseMultiItemQuickAdapter<FeedResourceItem, BaseViewHolder>(), LoadMoreModule {

    /**
     * One binder is shared by every row; the full bind and the "like" payload both use it.
     */
    private val actionBinder = FeedActionBinder()

    init {
        addItemType(TYPE_IMAGE, R.layout.adapter_feed_recommend)
        addItemType(TYPE_VIDEO, R.layout.adapter_feed_recommend)
        addItemType(TYPE_USER, R.layout.adapter_feed_recommend)
        addChildClickViewIds(
            R.id.iv_feed_avatar, R.id.tv_feed_user_name, R.id.fl_feed_share, R.id.fl_feed_comment,
            R.id.layout_start_play, R.id.fl_feed_like, R.id.fl_feed_tread, R.id.tv_feed_follow, R.id.tv_feed_followed
        )
    }

    override fun convert(holder: BaseViewHolder, item: FeedResourceItem) {
        val entity = item.entity
        holder.setText(R.id.tv_feed_user_name, entity.uname)
            .setText(R.id.tv_feed_content, entity.description)
        Glide.with(context).load(entity.uportrait).into(holder.getView<ImageView>(R.id.iv_feed_avatar))
        bindFollow(holder, item)
        actionBinder.bindActions(holder, item)
        // This check uses the item's class, not its type, so a TYPE_VIDEO row that isn't a
        // FeedVideoItem hides the video area.
        holder.setGone(R.id.ll_video_root, item !is FeedVideoItem)
        if (item is FeedVideoItem) {
            Glide.with(context).load(entity.videoCover).into(holder.getView<ImageView>(R.id.iv_video_image))
            bindPlayStatus(holder, item)
        }
    }

    /**
     * The library calls this only when payloads are present, and it does not run the full convert.
     * Any payload not listed below changes nothing.
     */
    override fun convert(holder: BaseViewHolder, item: FeedResourceItem, payloads: List<Any>) {
        for (payload in payloads) {
            when (payload) {
                "like" -> actionBinder.bindActions(holder, item)
                "feed_adapter_payload_follow_status" -> bindFollow(holder, item)
                "feed_adapter_payload_play_status" -> if (item is FeedVideoItem) bindPlayStatus(holder, item)
            }
        }
    }

    private fun bindFollow(holder: BaseViewHolder, item: FeedResourceItem) {
        // Only one of the two follow views is visible: followed hides "follow" and shows
        // "followed".
        val followed = item.entity.followed()
        holder.setGone(R.id.tv_feed_follow, followed)
            .setGone(R.id.tv_feed_followed, !followed)
    }

    /** The play button shows on every row but the one playing; that row keeps the player view. */
    private fun bindPlayStatus(holder: BaseViewHolder, item: FeedVideoItem) {
        // The playing row is matched by its adapter position, so inserting rows above it without
        // updating playingPosition moves the mark to another row.
        val playing = holder.layoutPosition == itemClickHelper.playingPosition
        holder.setGone(R.id.layout_start_play, playing)
        val playerLayout = holder.getView<View>(R.id.fl_feed_video)
        // The player view is attached on every bind, both for the playing row and for the others.
        item.attachPlayer(playerLayout)
    }

    companion object {
        /**
         * These are the item types the rows carry; ItemFeedFollowDataHelper builds its user rows
         * with TYPE_USER.
         */
        const val TYPE_IMAGE = 3
        const val TYPE_VIDEO = 0
        const val TYPE_USER = 6
    }
}
