/*
 * Routes taps on child views of a feed list row to handlers for sharing, comments, playback, like,
 * tread, follow and the recommended-follow screen. Each handler changes the row's entity in place,
 * refreshes the row through the adapter with a payload, sends the matching call through
 * LikeAndTreadHelper or FeedScreenTracker, and reports analytics picked by analyticsPageType.
 * onItemChildClick is the entry point and reads the tapped item from the adapter. Shared state
 * between calls is playingPosition, which playInGroup uses to refresh the row that played before,
 * and the lazily built ltHelper.
 */
package com.meta.feed.helper

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import org.greenrobot.eventbus.EventBus
import app.feed.analyticsswitch.RecommendAnalytics
import app.feed.events.FeedEvents
import app.feed.recommend.model.FeedResourceItem
import app.feed.recommend.model.FeedVideoItem
import app.feed.model.IdNameRecord
import app.feed.core.screen.FeedDetailNavigator
import app.feed.core.screen.FeedScreenTracker
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kk.taurus.playerbase.entity.DataSource
import com.meta.analytics.Analytics
import com.meta.base.video.AssistPlayer
import com.meta.common.utils.ToastUtil
import com.meta.feed.R
import com.meta.feed.activity.RecommendFollowActivity
import com.meta.feed.analytics.AnalyticsPageType
import com.meta.feed.bean.FeedRecommendItemResponse.ItemFeedDataEntity
import com.meta.feed.bean.VideoAnimationProperty
import com.meta.feed.event.LikeFeedEnum
import com.meta.p4n.trace.L

/**
 * activity may be null: openVideoDetail then does nothing, while share and
 * RecommendFollowActivity.start receive the null as given.
 */
class ItemFeedChildClickHelper(
    val activity: FragmentActivity?,
    private val analyticsPageType: AnalyticsPageType,
    private val itemFeedShareHelper: ItemFeedShareHelper,
    private val onPlayItem: ((ItemFeedDataEntity) -> Unit)? = null,
) {

    /**
     * Only playInGroup sets this, so it stays -1 until a video has been started through this
     * helper.
     */
    var playingPosition: Int = -1//当前正在播放的位置

    /**
     * Built on the first like, tread or vote reset, so a helper that only plays or shares never
     * creates one.
     */
    val ltHelper by lazy {
        LikeAndTreadHelper(activity)
    }

    /**
     * Does nothing when view is null or the item at position is not a FeedResourceItem, and ids
     * not listed below fall through with no action.
     */
    fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val data = adapter.getItem(position)
        if (view == null || data is FeedResourceItem == false) {
            return
        }
        val entity = (data as FeedResourceItem).entity
        when (view.id) {
            // Avatar and name taps only report analytics, and only on the recommend page; nothing
            // is opened here.
            R.id.iv_feed_avatar, R.id.tv_feed_user_name -> {
                when(analyticsPageType){
                    AnalyticsPageType.TYPE_RECOMMEND -> {
                        RecommendAnalytics.report(FeedEvents.feedUserPortrait)
                    }
                    else -> {}
                }
            }

            // Always reported as TYPE_FOLLOW, whatever analyticsPageType this helper was built
            // with.
            R.id.iv_follow_avatar, R.id.tv_follow_name -> {
                RecommendAnalytics.report(FeedEvents.followClickAvatarName,AnalyticsPageType.TYPE_FOLLOW)
            }

            R.id.fl_feed_share -> {//点击分享
                //分享
                itemFeedShareHelper.share(activity, adapter, entity)
                when(analyticsPageType){
                    AnalyticsPageType.TYPE_RECOMMEND -> {
                        RecommendAnalytics.report(FeedEvents.feedOnclickShare)
                    }

                    AnalyticsPageType.TYPE_FOLLOW -> {
                        RecommendAnalytics.report(FeedEvents.followClickShare,AnalyticsPageType.TYPE_FOLLOW)
                    }
                    else -> {}
                }
            }
            R.id.fl_feed_comment -> {//点击评论
                onCommentClick(entity, position, adapter)
            }
            R.id.layout_start_play -> {
                onStartPlayClick(adapter, position, entity, view)
            }
            R.id.fl_feed_like -> {
                //点赞
                onLikeClick(entity, adapter, position)
            }
            R.id.fl_feed_tread -> {
                onTreadClick(entity, adapter, position)
            }

            // Both the follow and followed buttons go to the same toggle, which decides the
            // direction from the entity's state and not from the view id.
            R.id.tv_feed_follow, R.id.tv_feed_followed -> {
                onFollowClick(view, entity)
            }

            R.id.tv_follow_see_more_user -> {
                //打开推荐关注页面
                RecommendFollowActivity.start(activity)
                RecommendAnalytics.report(FeedEvents.followClickGoSeeButton,AnalyticsPageType.TYPE_FOLLOW)
            }

            R.id.tv_recommend_more -> {
                //打开推荐关注页面
                RecommendFollowActivity.start(activity)
                RecommendAnalytics.report(FeedEvents.followSeeMore,AnalyticsPageType.TYPE_FOLLOW)
            }
        }
    }

    /**
     * A null view skips the repeat-operation check, so calls made without a view always toggle.
     * The "follow" value sent to analytics is the state before the flip below.
     */
    fun onFollowClick(view: View?, entity: ItemFeedDataEntity) {
        if (view != null && FeedScreenTracker.isRepeatOperation()) {
            ToastUtil.showLong("请勿频繁操作，稍后再试")
            return
        }
        when (analyticsPageType) {
            AnalyticsPageType.TYPE_RECOMMEND -> {
                //APP推荐页点击关注/已关注按钮
                Log.d("dev_analytics","recommend.统计: ${FeedEvents.feedOnclickFollowUser}")
                Analytics.kind(FeedEvents.feedOnclickFollowUser)
                    .put("follow", entity.isFollow)
                    .put("page","recommend")
                    .send()
            }

            AnalyticsPageType.TYPE_FOLLOW -> { //APP关注页点击关注/已关注按钮
                Log.d("dev_analytics","follow.统计: ${FeedEvents.followClickFollowUser}")
                Analytics.kind(FeedEvents.followClickFollowUser)
                    .put("follow", entity.isFollow)
                    .put("page","follow")
                    .send()
            }

            AnalyticsPageType.TYPE_RECOMMEND_FOLLOW -> {
                Log.d("dev_analytics","follow.统计: ${FeedEvents.recommendFollowClickFollowUser}")
                Analytics.kind(FeedEvents.recommendFollowClickFollowUser)
                    .put("follow", entity.isFollow)
                    .put("page","recommend_follow")
                    .send()
            }
            else -> {}
        }

        // Flips the state: a followed entity becomes 0 and is unfollowed, anything else becomes 1
        // and is followed; a null uid is passed as an empty string.
        if (entity.followed()){
            //取消关注
            entity.isFollow = 0
            Log.d("dev","变成取消关注状态")
            FeedScreenTracker.cancelFollow(entity.uid?:"")
        }else{
            Log.d("dev","设置为关注状态")
            entity.isFollow = 1
            FeedScreenTracker.follow(entity.uid?:"")
        }
        // Posts the new isFollow value with the uid on the default EventBus for any subscriber.
        EventBus.getDefault().post(IdNameRecord(entity.isFollow, entity.uid))
    }


    //点击点赞
    fun onLikeClick(
        entity: ItemFeedDataEntity,
        adapter: BaseQuickAdapter<*, *>,
        position: Int
    ) {
        // Despite its name, this holds the like state; a liked entity is un-liked, anything else
        // (none or tread) becomes liked.
        val followed = entity.isLikeFeed()
        if (followed) {
            //取消点赞
            val isLike = entity.isLike
            // The old state and count are read before the change so trackLike gets the values from
            // before the tap. Example: liked with 10 likes becomes none with 9, and trackLike
            // receives the like code and 10. A null likeCount stays null.
            val likeCount = entity.likeCount
            entity.isLike = LikeFeedEnum.FEED_NONE.code
            entity.likeCount = entity.likeCount?.minus(1) //减少一个点赞数量
            // The "like" payload asks the adapter for a partial rebind of this row instead of a
            // full one.
            adapter.notifyItemChanged(position, "like")
            //点击取消点赞时候调用此方法
            ltHelper.resetVote(entity.resId ?: "", entity.resType ?:"")
            FeedScreenTracker.trackLike(true, entity, isLike,likeCount)
        } else {
            // Analytics are sent only when adding a like, not when removing one.
            when(analyticsPageType){
                AnalyticsPageType.TYPE_RECOMMEND -> {
                    RecommendAnalytics.report(FeedEvents.feedOnclickLike)
                }

                AnalyticsPageType.TYPE_FOLLOW -> {
                    RecommendAnalytics.report(FeedEvents.followClickLike,AnalyticsPageType.TYPE_FOLLOW)
                }
                else -> {}
            }
            //点赞
            val isLike = entity.isLike
            val likeCount = entity.likeCount
            entity.isLike = LikeFeedEnum.FEED_LIKE.code
            entity.likeCount = entity.likeCount?.plus(1) //新增一个点赞
            adapter.notifyItemChanged(position, "like")
            ltHelper.like(entity.resId ?: "", entity.resType ?:"")
            FeedScreenTracker.trackLike(true, entity, isLike,likeCount)
        }
    }

    //点击踩
    fun onTreadClick(entity: ItemFeedDataEntity, adapter: BaseQuickAdapter<*, *>, position: Int) {
        // A treaded entity goes back to none; anything else becomes treaded.
        val treadFeed = entity.isTreadFeed()
        if (treadFeed) {
            //取消踩
            val isLike = entity.isLike
            entity.isLike = LikeFeedEnum.FEED_NONE.code
            adapter.notifyItemChanged(position, "like")
            //点击取消踩时候调用此方法
            ltHelper.clearVote(entity.resId ?: "",entity.resType ?: "")
            // Removing a tread does not change likeCount, so the current count equals the old one
            // here.
            FeedScreenTracker.trackLike(true, entity, isLike, entity.likeCount)
        } else {
            when(analyticsPageType){
                AnalyticsPageType.TYPE_RECOMMEND -> {
                    RecommendAnalytics.report(FeedEvents.feedOnclickThread)
                }

                AnalyticsPageType.TYPE_FOLLOW -> {
                    RecommendAnalytics.report(FeedEvents.followClickTread,AnalyticsPageType.TYPE_FOLLOW)
                }
                else -> {}
            }

            //踩
            val isLike = entity.isLike
            val likeCount = entity.likeCount
            // Moving from like to tread also removes the like. Example: liked with 10 likes
            // becomes treaded with 9, and trackLike receives the like code and 10.
            if (entity.isLikeFeed()) {
                entity.likeCount = entity.likeCount?.minus(1) //减少一个点赞数量
            }
            entity.isLike = LikeFeedEnum.FEED_TREAD.code
            adapter.notifyItemChanged(position, "like")
            ltHelper.dislike(entity.resId ?: "",entity.resType ?: "")
            FeedScreenTracker.trackLike(true, entity, isLike, likeCount)
        }
    }

    /**
     * If the row is not laid out or its video container is not a ViewGroup, nothing happens and
     * the play button stays visible; otherwise the button is hidden before playback starts.
     */
    fun onStartPlayClick(adapter: BaseQuickAdapter<*, *>, position: Int, entity: ItemFeedDataEntity, view: View) {
        val findViewById = adapter.getViewByPosition(position, R.id.fl_feed_video)
        if (findViewById is ViewGroup) {
            view.visibility = View.GONE
            playInGroup(findViewById, entity, adapter, position)
        }
    }

    fun onCommentClick(
        entity: ItemFeedDataEntity,
        position: Int,
        adapter: BaseQuickAdapter<*, *>
    ) {
        when(analyticsPageType){
            AnalyticsPageType.TYPE_RECOMMEND -> {
                RecommendAnalytics.report(FeedEvents.feedOnclickComment)
            }

            AnalyticsPageType.TYPE_FOLLOW -> {
                RecommendAnalytics.report(FeedEvents.followClickComment,AnalyticsPageType.TYPE_FOLLOW)
            }
            else -> {}
        }
        // findItemView may return null when no video item has this resId, and openVideoDetail then
        // opens without start bounds; the zero array is filled in by openVideoDetail.
        openVideoDetail(findItemView(adapter.data, entity), position, intArrayOf(0, 0), entity)
    }

    fun playInGroup(
        videoContainer: ViewGroup,
        entity: ItemFeedDataEntity,
        adapter: BaseQuickAdapter<*, *>,
        position: Int
    ) {
        // Built the same way as in openVideoDetail: the video as source, resId as sid and the
        // entity's JSON as tag.
        val dataSource = DataSource(entity.video)
        dataSource.sid = entity.resId
        dataSource.tag = entity.toJson()

        // Only used to log how long the play call took.
        val startTime: Long = System.currentTimeMillis()
        // All feed rows share the player under the "feed_key" key, so starting here moves playback
        // into this row's container.
        AssistPlayer.getInstance("feed_key").play(videoContainer,dataSource,true)
        // The callback runs after play has been called and before the previous row is refreshed.
        onPlayItem?.invoke(entity)
        Analytics.kind(FeedEvents.feedVideoPlayClick).send()

        L.v(
            "debug_player",
            "AssistPlayer.get(AssistPlayer.FEED_KEY).play cost " + (System.currentTimeMillis() - startTime) + "ms$"
        )
        // -1 means nothing has played yet. Playing row 2 and then tapping row 5 refreshes row 2's
        // play status and sets playingPosition to 5. Tapping the same row again refreshes nothing.
        if (playingPosition != -1
            && playingPosition != position //当前播放的位置和之前不一样的时候需要刷新之前的位置的UI
        ) {
            //点击视频播放按钮之后，如果播放其他视频的时候需要刷新之前播放视频项的状态
            adapter.notifyItemChanged(
                playingPosition,
                "feed_adapter_payload_play_status"
            )
        }
        playingPosition = position
    }


    //打开视频详情页面
    fun openVideoDetail(
        view: View?,
        position: Int,
        location: IntArray,
        entity: ItemFeedDataEntity
    ) {
        // Skipped when there is no activity or it is finishing, so nothing opens from a closing
        // screen.
        if (activity != null && !activity.isFinishing) {
            //视频全屏
            val property = VideoAnimationProperty()
            // Without a view the property keeps its default values.
            if (view != null) {
                // Writes the view's screen x and y into the caller's array, replacing what it
                // held, and they become the start point of the animation.
                view.getLocationOnScreen(location)
                property.x = location[0]
                property.y = location[1]
                property.width = view.width
                property.height = view.height
            }
            val dataSource = DataSource(entity.video)
            dataSource.sid = entity.resId
            dataSource.tag = entity.toJson()

            FeedDetailNavigator.openVideoAnimation(activity, property, entity, dataSource)
        }
    }


    /**
     * Returns the video view of the first item that is both a FeedResourceItem and a FeedVideoItem
     * with the same resId, or null when none matches, so other item kinds never match.
     */
    fun findItemView(list: List<*>, entity: ItemFeedDataEntity): View? {
        for (item in list) {
            if (item is FeedResourceItem
                && item is FeedVideoItem
                && item.entity.resId == entity.resId) {
                return item.getVideoView()
            }
        }
        return null
    }



}
