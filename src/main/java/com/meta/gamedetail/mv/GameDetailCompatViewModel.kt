/*
 * Backs a game detail screen: it fetches the game's score, comment total, booking count, gift
 * codes, the user's booked games and a collection-and-video value, and publishes each through its
 * own LiveData field. setAppInfo starts the score and comment loads, and most other calls read the
 * current game through info.gid, so info must be set before they run. Booking and cancelling post
 * a (success, message) pair, update GameSubscribeUtils' local record of booked games only on
 * success, and send an analytics event for every outcome. A static rotating index picks a
 * different download hint on each call.
 */
package com.meta.gamedetail.mv

import androidx.lifecycle.MutableLiveData
import app.base.analytics.event.AnalyticsEvents
import app.gamedetail.GameDetailPrefs
import common.support.resource.text.ResourceHelper
import com.meta.analytics.Analytics
import com.meta.common.base.BaseBean
import com.meta.common.base.LibApp
import com.meta.common.bean.GenericDataBean
import com.meta.config.LibBuildConfig
import com.meta.gamedetail.R
import com.meta.gamedetail.bean.AllSubscribedGame
import com.meta.gamedetail.bean.CancelSubscribeGameResult
import com.meta.gamedetail.bean.GameCollectionAndVideo
import com.meta.gamedetail.bean.GameCommentCountBean
import com.meta.gamedetail.bean.GameGiftCodeEntry
import com.meta.gamedetail.bean.GameScoreBean
import com.meta.gamedetail.bean.GiftBean
import com.meta.gamedetail.bean.SubscribeGameResult
import com.meta.gamedetail.utils.GameSubscribeUtils
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import com.meta.pojos.TorteRioInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.home.IStudyModule
import com.meta.router.interfaces.business.login.ILoginModule

class GameDetailCompatViewModel : GameDetailViewModelLegacy() {

    companion object {
        /**
         * Shared by all instances and both hint arrays, so it keeps counting across screens and
         * may point past the end of a shorter array.
         */
        private var curIndex: Int = 0

        /**
         * 获取游戏下载提示文案
         */
        fun getDownloadHint(): String {
            // The study-mode flag picks which hint set is used; only the non-study set gets the
            // extra app-name hint appended.
            val isStudyModel = ModulesMgr.get(IStudyModule::class.java)
                .isStudyModel
            val downloadHint = if (isStudyModel)
                LibApp.context.resources.getStringArray(R.array.game_detail_download_study_hint)
            else {
                val downloadArray = LibApp.context.resources.getStringArray(R.array.game_detail_download_hint)
                val downloadHint = downloadArray.toMutableList()
                val appNameHint = ResourceHelper.formatString(R.string.game_detail_download_hint_1,
                     ResourceHelper.getString(R.string.app_name))
                downloadHint.add(appNameHint)
                downloadHint.toTypedArray()
            }
            if (downloadHint.isNullOrEmpty()) return ""
            // Wraps the index before reading. With three hints, calls return entries 0, 1 and 2;
            // the fourth finds curIndex 3 past lastIndex 2, resets it to 0 and returns entry 0
            // again.
            if (curIndex < 0 || curIndex > downloadHint.lastIndex) curIndex = 0
            return downloadHint[curIndex++]
        }
    }

    val commentCount = MutableLiveData<Long>()
    val score = MutableLiveData<Float>()
    val bookingCount = MutableLiveData<Int>()
    val gifts = MutableLiveData<List<GiftBean>>()
    val subscribed = MutableLiveData<Boolean>()
    /**
     * First is whether booking worked; second is the message to show, taken from the server's
     * return_msg or a local resource string.
     */
    val subscribeResult = MutableLiveData<Pair<Boolean, String>>()
    val cancelResult = MutableLiveData<Pair<Boolean, String>>()
    val collectionAndVideo = MutableLiveData<GameCollectionAndVideo>()

    /**
     * An empty string when nothing is stored; passing that to subscribe takes the no-phone path.
     */
    val phoneNumber: String
        get() = GameDetailPrefs.INSTANCE.subscribePhoneNum ?: ""

    override fun setAppInfo(appInfo: TorteRioInfo?, appId: Long, refresh: Boolean) {
        // The parent call runs first so that info.gid below refers to the newly set game.
        super.setAppInfo(appInfo, appId, refresh)
        loadGameScore(info.gid)
        loadCommentCount(info.gid)
    }

    fun getGiftCodes(packageId: Long) {
        HttpRequest
            .create(api.getAvailablePackages(packageId))
            .call(object : OnRequestCallback<GameGiftCodeEntry>() {
                override fun onSuccess(data: GameGiftCodeEntry?) {
                    // Only a return_code of 200 posts the list; any other code or a failure leaves
                    // gifts as it was.
                    if (data != null && data.return_code == 200) {
                        gifts.postValue(data.data)
                    }
                }

                override fun onFailed(e: HttpBaseException?) {}
            })
    }

    fun receiveGiftCode(pkgId: Long, index: Int) {
        HttpRequest.create(api.receiveCode(pkgId, index))
            .call(object : OnRequestCallback<BaseBean>() {
                override fun onSuccess(data: BaseBean?) {
                    if (data != null && data.return_code == 200) {
                        // After a successful claim the whole gift list is fetched again, so gifts
                        // observers see the claimed code through getGiftCodes rather than from
                        // this response.
                        getGiftCodes(pkgId)
                    } else {
                        data?.return_msg?.let {
                            // Blank messages are dropped, so an unexplained rejection shows
                            // nothing.
                            if (it.isNotBlank()) errorMsgLiveData.value = data.return_msg
                        }
                    }
                }

                override fun onFailed(e: HttpBaseException?) {
                }
            })
    }

    fun subscribe(phoneNumber: String = "") {
        // Decided once, before the request, so both callbacks choose the same analytics event
        // pair.
        val noPhone = phoneNumber.isEmpty()
        HttpRequest.create(api.subscribeGame(info.gid, phoneNumber))
                .call(object : OnRequestCallback<SubscribeGameResult>() {
                    override fun onSuccess(bean: SubscribeGameResult?) {
                        L.d("anxin_gamedetail", bean?.data)
                        // Booking counts as done only when the bean exists, reports success and
                        // its data is exactly "OK". Anything else posts false with the server
                        // message or the local failure text.
                        if (bean == null || !bean.isSucceed || bean.data != "OK") {
                            subscribeResult.postValue(false to (bean?.return_msg
                                    ?: ResourceHelper.getString(R.string.game_detail_subscribe_failed)))
                            (if (noPhone) Analytics.kind(AnalyticsEvents.subscribeNoPhone())
                            else Analytics.kind(AnalyticsEvents.subscribeWithPhone()).put("phone", phoneNumber)).put("message", bean?.return_msg
                                    ?: "null").put("gameId", info.gid).put("pkgName", info.packageName).send()
                        } else {
                            // Records the booking locally so later GameSubscribeUtils.isSubscribed
                            // checks for this game return true without another request.
                            GameSubscribeUtils.subscribe(info.gid)
                            subscribeResult.postValue(true to ResourceHelper.getString(R.string.game_detail_subscribe_succeed))
                            val builder = if (noPhone) Analytics.kind(AnalyticsEvents.subscribeSuccessNoPhone())
                            else {
                                // The number is saved only after a successful booking with a
                                // phone, which makes it the default that phoneNumber returns next
                                // time.
                                storePhoneNumber(phoneNumber)
                                Analytics.kind(AnalyticsEvents.subscribeSuccessWithPhone()).put("phone", phoneNumber)
                            }
                            builder.put("gameId", info.gid).put("pkgName", info.packageName).send()
                        }
                    }

                    override fun onFailed(e: HttpBaseException?) {
                        L.e("anxin_gamedetail")
                        subscribeResult.postValue(false to ResourceHelper.getString(R.string.game_detail_subscribe_failed))
                        (if (noPhone) Analytics.kind(AnalyticsEvents.subscribeNoPhone())
                        else Analytics.kind(AnalyticsEvents.subscribeWithPhone()).put("phone", phoneNumber)).put("message", "httpError").put("gameId", info.gid).put("pkgName", info.packageName).send()
                    }
                })
    }

    /** The subscribe dialog's choice without a phone number: books the game with none. */
    fun savePhoneNumber() = subscribe()

    private fun storePhoneNumber(phoneNum: String) {
        GameDetailPrefs.INSTANCE.subscribePhoneNum = phoneNum
    }

    fun cancelSubscribe() {
        HttpRequest.create(api.cancelSubscribeGame(info.gid))
                .call(object : OnRequestCallback<CancelSubscribeGameResult>() {
                    override fun onSuccess(bean: CancelSubscribeGameResult?) {
                        L.d("anxin_gamedetail", bean?.data)
                        // Cancelling succeeds only when data is exactly true; null or false counts
                        // as failure. Both branches give a builder, and the shared game fields are
                        // added once below.
                        val builder = if (bean == null || !bean.isSucceed || bean.data != true) {
                            cancelResult.postValue(false to (bean?.return_msg
                                    ?: ResourceHelper.getString(R.string.game_detail_subscribe_cancel_failed)))
                            Analytics.kind(AnalyticsEvents.cancelSubscribeFailed()).put("message", bean?.return_msg
                                    ?: "null")
                        } else {
                            // Removes the game from the local booking record to match the server.
                            GameSubscribeUtils.unsubscribe(info.gid)
                            cancelResult.postValue(true to ResourceHelper.getString(R.string.game_detail_subscribe_cancelled))
                            Analytics.kind(AnalyticsEvents.cancelSubscribeSucceed())
                        }
                        builder.put("gameId", info.gid).put("pkgName", info.packageName).send()
                    }

                    override fun onFailed(e: HttpBaseException?) {
                        L.e("anxin_gamedetail")
                        cancelResult.postValue(false to ResourceHelper.getString(R.string.game_detail_subscribe_cancel_failed))
                        // Unlike a rejected response, an HTTP error sends the fixed message
                        // "HttpError".
                        Analytics.kind(AnalyticsEvents.cancelSubscribeFailed()).put("message", "HttpError").put("gameId", info.gid).put("pkgName", info.packageName).send()
                    }
                })
    }

    fun loadGameScore(gameId: Long) {
        HttpRequest.create(api.getGameScore(gameId)).call(object :OnRequestCallback<GameScoreBean>(){
            override fun onFailed(e: HttpBaseException?) {
                L.d("GameDetailCompatViewModel","getGameScore","onFailed",gameId,e)
            }

            override fun onSuccess(bean: GameScoreBean?) {
                L.d("GameDetailCompatViewModel","getGameScore","onSuccess",gameId,bean)
                // -1f marks a missing score. A bean, data or avg that is null becomes -1f and
                // posts nothing, so an average that is itself -1 would also be dropped.
                val data = bean?.data?.avg ?: -1f
                if(data != -1f) {
                    score.postValue(data)
                }
            }
        })
    }

    fun loadCommentCount(gameId: Long) {
        HttpRequest.create(api.getCommentTotal(gameId.toString())).call(object :OnRequestCallback<GameCommentCountBean>(){
            override fun onFailed(e: HttpBaseException?) {
                L.d("GameDetailCompatViewModel","getCommentCount","onFailed",e)
            }

            override fun onSuccess(bean: GameCommentCountBean?) {
                L.d("GameDetailCompatViewModel","getCommentCount","onSuccess",bean)
                val data = bean?.data?.total
                // Only a positive total is posted. A zero or missing count leaves commentCount as
                // it was, so observers keep any earlier value.
                if(data != null && data > 0L) {
                    commentCount.postValue(data)
                }
            }
        })
    }

    fun loadBookingCount() {
        HttpRequest.create(api.getBookingCount(info.gid))
                .call(object : OnRequestCallback<GenericDataBean<Int>>() {
                    override fun onSuccess(data: GenericDataBean<Int>?) {
                        // A missing body or data field shows as 0 bookings, the same as a failed
                        // request below.
                        bookingCount.value = data?.data ?: 0
                    }

                    override fun onFailed(e: HttpBaseException?) {
                        L.e("getBookingCount", e?.errorMsg.toString())
                        bookingCount.value = 0
                    }
                })
    }

    fun loadSubscribedGames() {
        // The full URL is built here from the new base URL, the booking-state path and the current
        // user's uuId.
        HttpRequest.create(api.getAllSubscribedGame(LibBuildConfig.BASE_URL_NEW+"apiserv/GameBooking/Frontend/UserBookingState/"+ModulesMgr.get(ILoginModule::class.java).currentUser?.uuId))
                .call(object : OnRequestCallback<AllSubscribedGame>() {
                    override fun onFailed(e: HttpBaseException?) {
                        L.e("anxin_gamedetail")

                    }

                    override fun onSuccess(bean: AllSubscribedGame?) {
                        L.d("anxin_gamedetail", bean?.data)
                        if (bean != null && bean.isSucceed) {
                            // Replaces the whole local booking set with the server's list, then
                            // posts whether the current game is in it. A failed or unsuccessful
                            // response leaves both the set and subscribed unchanged.
                            GameSubscribeUtils.replaceAll(bean.data)
                            subscribed.postValue(GameSubscribeUtils.isSubscribed(info.gid))
                        }
                    }

                })
    }
}
