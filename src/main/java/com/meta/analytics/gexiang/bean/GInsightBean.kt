package com.meta.analytics.gexiang.bean

import com.meta.common.base.BaseBean

/**
 * 洞察诊断bean
 */
data class GInsightBean(var data:String?):BaseBean()
