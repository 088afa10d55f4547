/*
 * Decides at launch which splash ad to show and refreshes a local cache of the app's own splash
 * ads in the background. handleSplash starts a network request on the IO dispatcher and, without
 * waiting for it, chooses a result from the lock state, the cached own ad and the Toutiao
 * counters. On success the returned list is filtered and saved as JSON, then one ad is picked
 * through pickBetterBean and its image is preloaded with Glide. A failure or an empty result wipes
 * that cache. All lasting state lives in AdKvStore, so each decision reads whatever an earlier
 * fetch and preload left behind.
 */
package com.meta.box.launch

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.google.gson.Gson
import com.meta.box.constant.SplashAdApi
import com.meta.common.base.LibApp
import com.meta.common.utils.DateUtils
import com.meta.common.utils.UseDaysUtil
import com.meta.lock.constant.LockKV
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import app.melvozo.event.AdKvStore.instance as AdKvStore
import app.melvozo.event.SplashAdToggles
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.text.ParseException
import java.util.Date

object SplashUtil {
    private val api by lazy { HttpInitialize.createService(SplashAdApi::class.java) }
    private val gson by lazy { Gson() }

    /**
     * A failure, a null body, a return_code other than 200 or a null list each clear all cached
     * own-ad values, so an ad the server no longer returns is not shown again.
     */
    private fun requestSplashAd() {
        HttpRequest.create(api.getSplashAdInfo()).call(object :
            OnRequestCallback<AdSplashBean>() {
            override fun onFailed(e: HttpBaseException) {
                clearAdCache()
                L.e("kiwi-splash-util", "splash_activity", e)
            }

            override fun onSuccess(data: AdSplashBean?) {
                if (data == null || data.return_code != 200 || data.data == null) {
                    clearAdCache()
                    L.e("kiwi-splash-util", "splash_activity", "error")
                    return
                }

                L.d("kiwi-splash-util", "splash_activity", "请求到广告列表 size:${data.data?.size}")
                cacheSplashList(data.data!!)
            }
        })
    }

    //是否展示头条广告
    fun shouldShowToutiaoAd(): Boolean {
        // The toggle must be on and getOpenTimes must be above 2; a value of 2 or less returns
        // false.
        if (!SplashAdToggles.isToutiaoSplashAdEnabled()) return false

        if (UseDaysUtil.getOpenTimes() <= 2) return false

        // The interval is in minutes and is turned into milliseconds below. For example, an
        // interval of 30 needs more than 1,800,000 ms since adLastTimeStamp, and showedTimes must
        // also be below times.
        val interval = SplashAdToggles.getToutiaoSplashAdInterval()
        val times = SplashAdToggles.getToutiaoSplashAdTimes()

        val lastTime = AdKvStore.adLastTimeStamp
        val showedTimes = AdKvStore.adShowedTimes

        L.d("kiwi-splash-util", "splash_activity", lastTime, showedTimes, interval, times)
        //展示头条广告条件:满足间隔和次数
        return (System.currentTimeMillis() - lastTime > interval * 60 * 1000 && showedTimes < times)
    }

    //是否展示自己的广告
    fun canPlayOwnAd(): Boolean {
        L.d("kiwi-splash-util", "splash_activity 是否可以播放自己的广告")
        if (!SplashAdToggles.isMetaSplashAdEnabled()) {
            L.d("kiwi-splash-util", "splash_activity 自己广告开关关")
            return false
        }

        // Parsing startTime or endTime can throw; any exception ends in false and leaves the
        // stored state as it is.
        try {
            val mSplashBean = getCachedSplash()
            // The ad needs both a parsable cached bean and the prepared flag, which only a
            // successful Glide preload sets.
            if (mSplashBean != null && AdKvStore.isAdPrepared) {
                val playTimes = AdKvStore.getAdShowTimes(mSplashBean.id)
                L.d("kiwi-splash-util", "splash_activity 不为null", playTimes, mSplashBean)
                val playTimeLimit = mSplashBean.showLimit
                val startTime = mSplashBean.startTime
                // If the count or time window check fails and the current time is past endTime,
                // only the prepared flag is cleared. The cached JSON stays until a later fetch
                // replaces it or clearAdCache runs.
                val endTime = mSplashBean.endTime

                //展示自己的广告条件:播放次数和起止时间
                if (playTimes < playTimeLimit &&
                        DateUtils.between(DateUtils.parseDatetime(startTime), DateUtils.parseDatetime(endTime), Date(System.currentTimeMillis()))) {
                    L.d("kiwi-splash-util", "splash_activity 时间符合条件")
                    return true
                } else if (DateUtils.isAfter(Date(System.currentTimeMillis()), DateUtils.parseDatetime(endTime))) {
                    //截止时间过了就清除缓存标记
                    AdKvStore.clearAdPrepared()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        L.d("kiwi-splash-util", "splash_activity 自己广告不符合条件 播放次数 / 起止时间 / 没有缓存好")
        return false
    }

    //保存头条广告的展示状态
    fun updateToutiaoAdInfo() {
        // Called after a Toutiao ad is shown; it records the timestamp and count that
        // shouldShowToutiaoAd compares against.
        AdKvStore.updateAdLastTimeStamp()
        AdKvStore.adShowedTimes += 1
        L.d("kiwi-splash-util", "splash_activity", "updateToutiaoAdInfo 目前次数", AdKvStore.adShowedTimes)
    }

    //重置展示次数
    fun resetDailyCount() {
        // Only the Toutiao count is reset; the per-ad show counts of the app's own ads are left
        // unchanged.
        if (UseDaysUtil.isNewDay()) {
            L.d("kiwi-splash-util", "splash_activity 新的一天更新次数")
            AdKvStore.adShowedTimes = 0
        }
    }

    /**
     * Increments the show count of the currently cached own ad, which canPlayOwnAd and
     * cacheSplashList compare with showLimit. It does nothing when the cache is empty or fails to
     * parse.
     */
    fun updatePlayRecord() {
        val mSplashBean = getCachedSplash()
        if (mSplashBean != null) {
            AdKvStore.incrementAdShowTimes(mSplashBean.id)
            L.d("kiwi-splash-util", "splash_activity", "更新存储自己广告播放信息", AdKvStore.getAdShowTimes(mSplashBean.id))
        }
    }

    //处理广告列表，组装缓存
    private fun cacheSplashList(list: List<MetaSplashBean>) {
        L.d("kiwi-splash-util", "splash_activity处理缓存", list)
        //过滤掉不可用的广告
        val available = list.filter { item ->
            try {
                // Keeps ads whose endTime has not passed and whose show count is below showLimit.
                // Start time is not checked here, so ads that have not started yet stay in the
                // list, and an item whose date fails to parse is dropped.
                !DateUtils.isAfter(Date(System.currentTimeMillis()), DateUtils.parseDatetime(item.endTime)) &&
                    AdKvStore.getAdShowTimes(item.id) < item.showLimit
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        // With nothing usable left, all own-ad state is cleared, so canPlayOwnAd returns false
        // until a later fetch succeeds.
        if (available.isEmpty()) {
            clearAdCache()
            return
        }

        L.d("kiwi-splash-util", "splash_activity保存的可用广告为", available)
        // The whole filtered list is stored, but only the single ad chosen below is cached and
        // preloaded.
        AdKvStore.setAdList(gson.toJson(available))

        //选出最合适的广告并预加载
        try {
            // Folds the list through pickBetterBean, and the first item is taken as is because
            // temp starts as null. A ParseException stops the selection, leaving the list saved
            // but the chosen ad unchanged.
            var temp: MetaSplashBean? = null
            for (item in available) {
                temp = pickBetterBean(item, temp)
            }
            temp?.let { preloadSplashImage(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 返回值：0 不展示，1 展示自己的广告，2 展示头条广告
    fun handleSplash(): Int {
        // The request runs on GlobalScope and is not awaited, so the decision below uses state
        // from earlier fetches.
        GlobalScope.launch(Dispatchers.IO) {
            if (SplashAdToggles.isMetaSplashAdEnabled()) {
                requestSplashAd()
            }
        } //请求

        // The lock state overrides everything, and the app's own ad takes priority over Toutiao; 0
        // is returned when neither qualifies.
        return when {
            LockKV.isLock() -> 0
            canPlayOwnAd() -> 1
            shouldShowToutiaoAd() -> 2
            else -> 0
        }
    }

    fun getCachedSplash(): MetaSplashBean? {
        return try {
            // Malformed JSON throws and is handled by wiping the stored ad, so the next read does
            // not fail again on the same value.
            gson.fromJson(AdKvStore.adCache, MetaSplashBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            AdKvStore.clearAdCache() // 清除无效缓存
            null
        }
    }

    fun clearAdCache() {
        L.d("kiwi-splash-util", "splash_activity没有可用广告，清除自己广告缓存，")
        // Clears the prepared flag, the saved list and the chosen ad, but not the per-ad show
        // counts or the Toutiao counters.
        AdKvStore.clearAdPrepared()
        AdKvStore.clearAdList()
        AdKvStore.clearAdCache()
    }

    // 预加载广告图片
    private fun preloadSplashImage(splashBean: MetaSplashBean) {
        // 如果与缓存中的不同，更新缓存
        if (splashBean != getCachedSplash()) {
            AdKvStore.setAdCache(gson.toJson(splashBean))
            AdKvStore.clearAdPrepared()
        }
        // An unchanged ad whose image has already loaded skips the download.
        if (AdKvStore.isAdPrepared) return // 如果已经有缓存，直接返回

        // Only these listener callbacks set isAdPrepared, and both return true.
        Glide.with(LibApp.context).load(splashBean.iconUrl).transition(DrawableTransitionOptions())
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    L.d("kiwi-splash-util", "splash_activity 预加载开屏广告失败")
                    AdKvStore.isAdPrepared = false
                    return true
                }

                override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    L.d("kiwi-splash-util", "splash_activity 预加载开屏广告成功")
                    AdKvStore.isAdPrepared = true
                    return true
                }

            }).preload()
    }

    // 有未开始的广告时优先开始时间早的，否则优先权重高的（权重相同保留 temp）
    @Throws(ParseException::class)
    private fun pickBetterBean(beanSource: MetaSplashBean, temp: MetaSplashBean?): MetaSplashBean {
        // If either start time is in the future, the earlier start wins. For example, at 10:00 a
        // challenger starting at 12:00 loses to a temp starting at 11:00. Otherwise, or when the
        // starts are equal, the higher weight wins, and a tie such as 5 against 5 keeps temp, so
        // the earlier list item stays.
        if (null != temp) {
            val beanDate = DateUtils.parseDatetime(beanSource.startTime)
            val tempDate = DateUtils.parseDatetime(temp.startTime)
            val currentTime = Date(System.currentTimeMillis())
            L.d("kiwi-splash-util", "splash_activity一次比较", currentTime, beanDate, tempDate, "挑战的：", beanSource, "temp的：", temp)
            if (DateUtils.isBefore(currentTime, beanDate) || DateUtils.isBefore(currentTime, tempDate)) {
                // 挑战者 或者 临时记录 有一个是未开始数据, 播出时间比较前
                if (DateUtils.isBefore(beanDate, tempDate)) {
                    L.d("splash_activity beanDate比较前")
                    return beanSource
                } else if (DateUtils.isAfter(beanDate, tempDate)) {
                    L.d("kiwi-splash-util", "splash_activity tempDate比较前")
                    return temp
                }
            }

            if (temp.weight >= beanSource.weight) {
                L.d("kiwi-splash-util", "splash_activity tempDate比较大")
                return temp
            }
            return beanSource
        }
        // With no earlier pick, the challenger becomes the first candidate.
        return beanSource
    }
}
