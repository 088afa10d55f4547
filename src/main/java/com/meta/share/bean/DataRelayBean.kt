package com.meta.share.bean

import com.meta.common.base.BaseBean

/**
 *   description : 数据中继返回参数
 */
data class DataRelayBean(
    val data: DataBean
) : BaseBean()
