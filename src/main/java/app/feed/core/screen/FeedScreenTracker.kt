package app.feed.core.screen

import com.meta.feed.bean.SimpleResponse
import com.meta.common.utils.OneClickUtil
import com.meta.feed.bean.FeedRecommendItemResponse.ItemFeedDataEntity
import com.meta.feed.constant.FeedApi
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L

/**
 * The feed's follow and vote bookkeeping: follow changes go to the server at once.
 */
object FeedScreenTracker {

    /** A follow tap that comes too soon after the last one. */
    fun isRepeatOperation(): Boolean = OneClickUtil.isViolenceClick()

    fun follow(uid: String) = updateFollow(uid, 1)

    fun cancelFollow(uid: String) = updateFollow(uid, 0)

    private fun updateFollow(uid: String, follow: Int) {
        val params = mutableMapOf("followUuid" to uid, "isFollow" to follow.toString())
        HttpRequest.create(HttpInitialize.createService(FeedApi::class.java).updateFollow(params))
            .call(object : OnRequestCallback<SimpleResponse>() {
                override fun onFailed(e: HttpBaseException?) {
                    L.e("Feed: update follow failed! $e")
                }

                override fun onSuccess(bean: SimpleResponse?) {
                    L.v("Feed: update follow $uid to $follow")
                }
            })
    }

    /** Logs a vote change: the row's new state against the one the user saw. */
    fun trackLike(fromList: Boolean, entity: ItemFeedDataEntity, oldLike: Long?, oldLikeCount: Long?) {
        L.v("Feed: vote ${entity.resId} $oldLike/$oldLikeCount -> ${entity.isLike}/${entity.likeCount}, list=$fromList")
    }
}
