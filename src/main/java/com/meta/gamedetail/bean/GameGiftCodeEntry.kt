/*
 * Wraps a nullable list of GiftBean entries in data on top of BaseBean.
 */
package com.meta.gamedetail.bean

import com.meta.common.base.BaseBean

data class GameGiftCodeEntry(val data:List<GiftBean>?): BaseBean()
