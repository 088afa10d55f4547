/*
 * Response body whose data field holds the popular search keywords.
 */
package com.meta.home.search

import com.meta.common.base.BaseBean

data class SearchRecommend(
   val data: Data
) : BaseBean(), java.io.Serializable
