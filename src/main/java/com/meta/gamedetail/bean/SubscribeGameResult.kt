/*
 * Extends BaseBean with one nullable string field.
 */
package com.meta.gamedetail.bean

import com.meta.common.base.BaseBean

/**
 * The data field has no default, so every construction must pass it.
 */
data class SubscribeGameResult(
    val data: String?
) : BaseBean()
