/*
 * Queues like, dislike and reset votes in memory and sends them to the server as one batch when
 * the activity pauses. The init block registers the helper as an observer of the activity's
 * lifecycle. On pause, the queue is copied, handed to syncToServer and then cleared. On destroy,
 * the activity reference is dropped. The request result is only logged.
 */
package com.meta.feed.helper

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.meta.common.base.BaseBean
import com.meta.feed.bean.LikeFeedBean
import com.meta.feed.bean.LikeFeedRequest
import com.meta.feed.constant.FeedApi
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule

class LikeAndTreadHelper(var activity: FragmentActivity?) : LifecycleObserver {

    /**
     * Holds the votes recorded since the last pause, in call order.
     */
    private val pendingBeans = ArrayList<LikeFeedBean>(0)

    init {
        activity?.lifecycle?.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        activity = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onActivityPause() {
        // Sends a copy so that clearing the queue on the next line cannot empty the list held by
        // the request.
        syncToServer(ArrayList(pendingBeans))
        pendingBeans.clear()
    }

    /**
     * @param resId resource id
     */
    fun like(resId: String, resType: String) {
        // record the like status
        val bean = LikeFeedBean(
            resId,
            resType,
            1
        )
        // A like is stored with value 1. A dislike stores -1 and both reset methods store 0.
        record(bean)
    }

    /**
     * @param resId resource id
     */
    fun dislike(resId: String, resType: String) {
        // record the tread status
        val bean = LikeFeedBean(
            resId,
            resType,
            -1
        )
        record(bean)
    }

    /**
     * reset the status to 0
     */
    fun resetVote(resId: String, resType: String) {
        // reset the status
        val bean = LikeFeedBean(
            resId,
            resType,
            0
        )
        record(bean)
    }

    /**
     * reset the status to 0
     */
    fun clearVote(resId: String, resType: String) {
        // reset the status
        val bean = LikeFeedBean(
            resId,
            resType,
            0
        )
        record(bean)
    }

    /**
     * Duplicates are not merged. For example, a like and then a reset for the same resId send both
     * entries, in that order.
     */
    fun record(bean: LikeFeedBean) {
        L.v("Feed: sync like and tread, recording $bean")
        pendingBeans.add(bean)
    }

    fun syncToServer(list: List<LikeFeedBean>) {
        // A pause with nothing recorded sends no request.
        if (list.isEmpty()) return
        // Falls back to an empty string when the login module reports no current user.
        val userId = ModulesMgr.get(ILoginModule::class.java).currentUser?.uuId ?: ""
        val service = HttpInitialize.createService(FeedApi::class.java)
            .likeFeedAndTreadFeed(
                LikeFeedRequest(
                    userId,
                    list
                )
            )
        HttpRequest.create(service)
            .call(object : OnRequestCallback<BaseBean>() {
                // A failed batch is not put back into pendingBeans, so those votes are not sent
                // again.
                override fun onFailed(e: HttpBaseException) {
                    L.e("Feed: sync like and tread status failed! $e")
                }

                override fun onSuccess(bean: BaseBean) {
                    L.v("Feed: sync like and tread status success! $bean")
                }
            })
    }

    companion object
}
