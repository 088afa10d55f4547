package com.meta.gamedetail.intermodal.bean

import com.meta.common.base.BaseBean

/**
 * Answer of bindVoucher: the claimed voucher's number.
 */
class IntermodalGiftBean : BaseBean() {
    val data: Item? = null

    class Item {
        var propNo: String? = null
    }
}
