/*
 * Opens a feed item's detail page through ARouter. It passes everything that page needs as extras:
 * whether the item is a video, the row's on-screen animation property, the item itself and the
 * player's data source.
 */
package app.feed.core.screen

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.kk.taurus.playerbase.entity.DataSource
import com.meta.feed.bean.FeedRecommendItemResponse.ItemFeedDataEntity
import com.meta.feed.bean.VideoAnimationProperty

object FeedDetailNavigator {

    /** Opens the item's detail page (video, comments) from where its row sits on screen. */
    fun openVideoAnimation(activity: Activity, property: VideoAnimationProperty, entity: ItemFeedDataEntity, dataSource: DataSource) {
        // The path has to match the route the detail page registers with ARouter.
        ARouter.getInstance().build("/feed/comment")
            .withBoolean("is_video", entity.isVideoType())
            .withSerializable("video_property", property)
            .withSerializable("feed_info", entity)
            .withSerializable("data_source", dataSource)
            .navigation(activity)
    }
}
