/*
 * Creates an empty MutableLiveData holding a mutable list of recommendation items.
 */
package com.meta.home.recommend.mv

import androidx.lifecycle.MutableLiveData
import com.meta.home.recommend.bean.RecommendGamesEntity.DataBeanX.DataBean

@JvmSynthetic
internal fun recommendLiveDataFactory() = MutableLiveData<MutableList<DataBean>>()
