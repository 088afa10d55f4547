/*
 * Wraps a nullable list of Long values in data on top of BaseBean, so null and empty stay
 * distinct.
 */
package com.meta.gamedetail.bean

import com.meta.common.base.BaseBean

data class AllSubscribedGame(val data:List<Long>?): BaseBean()
