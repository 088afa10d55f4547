/*
 * Lays out a feed video card. It sizes the card's root from a fitted video size, loads a blurred
 * backdrop and a sized cover through the shared Glide RequestManager, and hands the item its
 * player layout. bindVideo computes the size once and passes it to bindVideoImages. Index 0 of
 * that size is used as the width and index 1 as the height.
 */
package app.feed.recommend.view

import android.util.Log
import android.view.View
import android.widget.ImageView
import app.feed.screen.ScreenSizeUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.base.video.MetaVideoPlayerLayout
import com.meta.common.base.LibApp
import com.meta.common.utils.DisplayUtil
import com.meta.feed.R
import com.meta.feed.bean.FeedRecommendItemResponse
import com.meta.feed.helper.ItemFeedChildClickHelper
import app.feed.recommend.model.FeedVideoItem
import com.meta.common.ext.setViewSize
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Handles video attachment and image binding for feed video items.
 */
class FeedVideoBinder(
    private val requestManager: RequestManager,
    private val itemClickHelper: ItemFeedChildClickHelper
) {

    /** Binds video cover, dimensions, and play state to the video view holder. */
    fun bindVideo(helper: BaseViewHolder, item: FeedVideoItem) {
        val entity = item.getEntity()
        val videoDimension = ScreenSizeUtil.computeFittedSize(entity.videoWidth, entity.videoHeight)
        Log.d(
            "dev", "content: ${entity.description}, origin.width: ${entity.videoWidth}, " +
                    "origin.height: ${entity.videoHeight}" + ",  videoDimension: ${videoDimension.contentToString()}"
        )
        // The root spans the full screen width at the fitted height, so a narrower video leaves
        // side margins that the blur fills.
        helper.getView<View>(R.id.ll_video_root).setViewSize(DisplayUtil.getScreenWidth(LibApp.context), videoDimension[1])
        // The start-play overlay is hidden only on the row whose position matches
        // itemClickHelper.playingPosition.
        helper.setGone(R.id.layout_start_play, helper.layoutPosition == itemClickHelper.playingPosition)
        bindVideoImages(entity, helper, videoDimension)
        val playerLayout = helper.getView<MetaVideoPlayerLayout>(R.id.fl_feed_video)
        // The position is set before attachPlayer, so the layout already carries this row's
        // position when the item receives it.
        playerLayout.playPosition = helper.layoutPosition
        item.attachPlayer(playerLayout)
        playerLayout.removeAllViews()
    }

    /** Binds the blurred background and main video cover images. */
    fun bindVideoImages(
        entity: FeedRecommendItemResponse.ItemFeedDataEntity,
        holder: BaseViewHolder,
        videoDimension: IntArray
    ) {
        val ivVideoBlurImageView = holder.getView<ImageView>(R.id.iv_video_blur_image)
        // Example: on a screen 1080 px wide, a fitted width of 608 shows the blurred cover behind
        // the video. A width of 1080 hides the view and starts no blur load.
        val needVideoBlur = videoDimension[0] < DisplayUtil.getScreenWidth(LibApp.context)
        if (needVideoBlur) {
            requestManager.load(entity.videoCover)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivVideoBlurImageView)
        }
        ivVideoBlurImageView.visibility = if (needVideoBlur) View.VISIBLE else View.GONE
        // Overriding to the fitted size makes Glide decode the cover at the box's dimensions, not
        // at the source's.
        requestManager.load(entity.videoCover)
            .apply(RequestOptions().override(videoDimension[0], videoDimension[1]))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.getView<ImageView>(R.id.iv_video_image))
    }
}
