package com.meta.home.mq

import com.meta.common.base.BaseBean

/**
 * Answer of HomeApi.sendToMq; isSucceed comes from BaseBean (return_code 200).
 */
class SendToMqBean(
    val data: Any? = null
) : BaseBean()
