package com.meta.gamedetail.intermodal.bean

import com.meta.common.base.BaseBean
import com.meta.home.intermodal.bean.VoucherData

/**
 * Answer of listVoucher: a game's vouchers, those still to claim and those claimed.
 */
class AllVoucherBean : BaseBean() {
    var data: Item? = null

    class Item {
        var available: List<VoucherData> = emptyList()
        var received: List<VoucherData> = emptyList()
    }
}
