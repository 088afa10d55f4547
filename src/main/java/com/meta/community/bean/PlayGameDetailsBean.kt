/*
 * Response holding a nullable list of PlayGameDetail entries, each wrapping optional game info.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean

data class PlayGameDetailsBean(val data: List<PlayGameDetail>?) : BaseBean()
