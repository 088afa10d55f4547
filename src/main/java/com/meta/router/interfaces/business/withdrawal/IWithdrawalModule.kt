/*
 * Declares the withdrawal contract for opening history, opening a test page and starting a
 * withdrawal. History and withdrawal take a currency type string that defaults to CASH.
 */
package com.meta.router.interfaces.business.withdrawal

import android.content.Context
import com.meta.router.IModuleApi

interface IWithdrawalModule : IModuleApi {

    fun gotoWithdrawalHistory(context: Context, @CurrencyType currencyType: String = CASH)
    fun gotoTestPage(context: Context)

    /**
     * The context is nullable here, unlike in the navigation methods above.
     */
    fun withdrawal(context: Context?, @CurrencyType currencyType: String = CASH)

    @Retention(AnnotationRetention.RUNTIME)
    annotation class CurrencyType

    /**
     * Currency type strings for the parameters marked CurrencyType.
     */
    companion object {
        const val GOLD = "GOLD"
        const val CASH = "CASH"
        const val CASH4GAME = "CASH4GAME"
        const val CASH4QIANDAO = "CASH4QIANDAO"
        const val GOLD4YOUXI = "GOLD4YOUXI"
        const val CASH_4_XW = "CASH4XIANWAN"
    }
}
