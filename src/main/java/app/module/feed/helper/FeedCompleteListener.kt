package app.module.feed.helper

import android.app.Activity
import app.video.cover.ShareListener
import com.google.gson.Gson
import com.kk.taurus.playerbase.entity.DataSource
import com.meta.feed.bean.FeedRecommendItemResponse.ItemFeedDataEntity
import com.meta.feed.helper.ItemFeedShareHelper

/**
 * The share buttons of the feed player's complete cover: the feed item travels as JSON in the
 * data source's tag.
 */
class FeedCompleteListener(val activity: Activity, val shareHelper: ItemFeedShareHelper) : ShareListener {

    private fun share(feedProfile: DataSource) {
        val json = feedProfile.tag as? String ?: return
        shareHelper.share(activity, null, Gson().fromJson(json, ItemFeedDataEntity::class.java))
    }

    override fun shareToQzone(feedProfile: DataSource) = share(feedProfile)

    override fun shareToQq(feedProfile: DataSource) = share(feedProfile)

    override fun shareToWechat(feedProfile: DataSource) = share(feedProfile)

    override fun shareToMoments(feedProfile: DataSource) = share(feedProfile)
}
