/*
 * Wraps a nullable Boolean in data, so a missing value is distinct from false.
 */
package com.meta.gamedetail.bean

import com.meta.common.base.BaseBean

data class CancelSubscribeGameResult(val data:Boolean?): BaseBean()
