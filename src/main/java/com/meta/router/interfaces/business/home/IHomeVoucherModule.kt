/*
 * Declares voucher state as getter and put pairs for the dialog flag, resume state, received
 * message and receive time; putReceiveTime takes no value.
 */
package com.meta.router.interfaces.business.home

import com.meta.router.IModuleApi

interface IHomeVoucherModule : IModuleApi {

    fun getFormatPrice(price: Int): String

    fun getHasShownDialog(): Boolean

    fun getHomeFragOnResume(): Boolean

    fun getHomeReceiveMsg(): String

    fun getReceiveTime(): Long

    fun handleHomeReceiveMsg(msg: String)

    fun isValidPeriod(): Boolean

    fun putHasShwonDialog(result: Boolean)

    fun putHomeFragOnResume(state: Boolean)

    fun putHomeReceiveMsg(msg: String)

    fun putReceiveTime()
}
