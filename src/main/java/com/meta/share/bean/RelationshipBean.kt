/*
 * Wraps a single integer value in a BaseBean subtype.
 */
package com.meta.share.bean

import com.meta.common.base.BaseBean

data class RelationshipBean(
    val data: Int
) : BaseBean()
