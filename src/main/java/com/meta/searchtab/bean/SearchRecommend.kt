/*
 * Serializable response wrapping popular-search Data, which is non-nullable.
 */
package com.meta.searchtab.bean

import com.meta.common.base.BaseBean

import java.io.Serializable

data class SearchRecommend(
    val data:Data
) : BaseBean(),Serializable
