/*
 * Wraps a list of ConfigBean entries in a BaseBean subclass.
 */
package com.meta.share.bean

import com.meta.common.base.BaseBean

data class ShareConfigBean(val data: List<ConfigBean>) : BaseBean()
