/*
 * Wraps an optional payload with no fields, whose hash is the default identity-based one.
 */
package com.meta.common.bean

import com.meta.common.base.BaseBean

data class BuyOldUserActivityBean(var data: BuyOldUserActivityPayload? = null) : BaseBean() {

    class BuyOldUserActivityPayload {
        override fun hashCode(): Int {
            return super.hashCode()
        }
    }
}
