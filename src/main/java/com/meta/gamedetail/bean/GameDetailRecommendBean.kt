/*
 * Holds an optional RecommendListData in data, null by default, on top of BaseBean.
 */
package com.meta.gamedetail.bean

import com.meta.common.base.BaseBean

data class GameDetailRecommendBean(
    var data: RecommendListData? = null
) : BaseBean()
