/*
 * Builds a ThompsonSampling input from the toggle value, the stored show and click sets, the play
 * list, and the caller's list and end, then returns its rerank() result.
 */
package com.meta.home.recommend.rerank

import com.meta.home.recommend.bean.RecommendGamesEntity
import com.meta.home.recommend.bean.ReRankOutputBean
import com.meta.p4n.trace.L
import unnamed.ThompsonSampling

object ReRankInterfaceHelper {
    private var TAG = "new recommend"

    /**
     * 调用重排接口
     */
    suspend fun callReRankFunction(list: List<RecommendGamesEntity.DataBeanX.DataBean>, end: Int): ReRankOutputBean? {
        val elevenParams = ReRankInputParamsUtils.getElevenParams()
        // An empty toggle value returns null before any storage or database read.
        if (elevenParams.isNullOrEmpty()) {
            L.e(TAG, "elevenParams can not be null!!!")
            return null
        }

        val sampleResult = ThompsonSampling()

        val showSet = ReRankInputParamsUtils.getStoredSet(StorageType.SHOW)
        val clickSet = ReRankInputParamsUtils.getStoredSet(StorageType.CLCIK)

        sampleResult.rec_list = list.toMutableList()
        // A null set, which comes from unreadable stored JSON, leaves the sampler's own list value
        // in place.
        showSet?.let { sampleResult.show_list = it }
        clickSet?.let { sampleResult.click_list = it }
        sampleResult.end = end
        sampleResult.pandora = elevenParams
        // getPlayList suspends, so this function must also be suspend.
        val playList = ReRankInputParamsUtils.getPlayList()
        sampleResult.play_list = playList
        val outputBean = sampleResult.rerank()

        L.d(TAG, "outputBean =", sampleResult.toString(), Thread.currentThread())
        return outputBean

    }
}
