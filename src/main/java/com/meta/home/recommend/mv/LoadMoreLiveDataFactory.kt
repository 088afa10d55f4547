/*
 * Creates an empty live data pairing a load-more status with an optional mutable item list;
 * LoadMoreCallback posts Fail with a null list.
 */
package com.meta.home.recommend.mv

import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.meta.home.recommend.bean.RecommendGamesEntity.DataBeanX.DataBean

@JvmSynthetic
internal fun loadMoreLiveDataFactory():
        MutableLiveData<Pair<LoadMoreStatus, MutableList<DataBean>?>> = MutableLiveData()
