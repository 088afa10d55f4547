/*
 * Wraps a list of ListBean items as a BaseBean's data.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean

/**
 * The data field can be null or an empty list, and callers must handle both.
 */
data class GameCircleFeedListBean(
    val data: List<ListBean>?
): BaseBean()
