/*
 * Wraps a nullable currency entry whose balance converts to money through a percentage factor.
 */
package com.meta.withdrawal.mv.bean

import com.meta.common.base.BaseBean

data class MonetaryRulesData(var data: Data?) : BaseBean() {

    data class Data(
        var balance: Long = 0L,
        var currencyType: String? = "",
        var currencyIcon: String? = "",
        var exchangePrecentage: Double,//百分比换算系数
        var isCash: Int = 0,
    ) {
        fun getMoney(): Double {
            // Balance widens to Double first, so 500 with factor 0.01 gives 5.0.
            return balance * exchangePrecentage
        }
        
        fun isCash(): Boolean {
            return isCash == 1
        }
    }
}
