/*
 * Creates an empty MutableLiveData holding a read-only list of recommendation items.
 */
package com.meta.home.recommend.mv

import androidx.lifecycle.MutableLiveData
import com.meta.home.recommend.bean.RecommendGamesEntity.DataBeanX.DataBean

@JvmSynthetic
internal fun insertLiveDataFactory() = MutableLiveData<List<DataBean>>()
