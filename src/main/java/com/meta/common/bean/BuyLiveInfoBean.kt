/*
 * Holds a nullable payload of one Long and three Int counts, all starting at zero; the payload's
 * hash folds those four fields together.
 */
package com.meta.common.bean

import com.meta.common.base.BaseBean

data class BuyLiveInfoBean(var data: BuyLiveInfoPayload? = null) : BaseBean() {

    class BuyLiveInfoPayload {
        val longValue = 0L
        val firstCount = 0
        val secondCount = 0
        val thirdCount = 0

        override fun hashCode(): Int {
            var result = longValue.hashCode()
            // Each step multiplies the running hash by 31 before adding the next count, so with
            // every field zero the result stays 0.
            result = 31 * result + firstCount
            result = 31 * result + secondCount
            result = 31 * result + thirdCount
            return result
        }
    }
}
