/*
 * Cash-order response: a nullable list of orders with currency, amount, creation time and state
 * text.
 */
package com.meta.withdrawal.mv.bean

import com.meta.common.base.BaseBean

data class WithDrawRecordBean(var data: List<DataBean>?) : BaseBean() {

    data class DataBean(
        var currency_type: String?,
        var amount: String?,
        var create_time: String?,
        var state_desc: String?
    )
}
