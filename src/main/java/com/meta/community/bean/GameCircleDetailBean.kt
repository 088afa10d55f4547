/*
 * Wraps a GameCircleDataBean as the data payload of a BaseBean.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean

/**
 * The data field is nullable, so readers must handle its absence.
 */
data class GameCircleDetailBean (
    val data: GameCircleDataBean?
): BaseBean()
