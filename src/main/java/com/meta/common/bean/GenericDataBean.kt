package com.meta.common.bean

import com.meta.common.base.BaseBean

/**
 * 通用数据类
 */
data class GenericDataBean<T>(val data: T) : BaseBean()
