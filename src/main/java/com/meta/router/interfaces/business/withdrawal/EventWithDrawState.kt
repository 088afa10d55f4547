/*
 * Carries a withdrawal outcome: success flag, currency type, code and message.
 */
package com.meta.router.interfaces.business.withdrawal

data class EventWithDrawState(val success: Boolean, val currencyType: String, val code: Int, val msg: String)
