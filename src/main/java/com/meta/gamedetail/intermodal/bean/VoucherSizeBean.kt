/*
 * Carries the voucher-count answer; its Item declares no fields.
 */
package com.meta.gamedetail.intermodal.bean

import com.meta.common.base.BaseBean

/**
 * Answer of getAvailableVoucherCount.
 */
class VoucherSizeBean : BaseBean() {
    var data: Item? = null

    class Item
}
