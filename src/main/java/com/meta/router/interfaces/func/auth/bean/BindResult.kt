/*
 * Outcome of binding a platform account: a success flag, account id, nickname, head URL and
 * optional error text.
 */
package com.meta.router.interfaces.func.auth.bean

data class BindResult(
        val type: PlatformType,
        val succeed: Boolean,
        val id: String,
        val nickName: String,
        val headUrl: String,
        val errorMsg: String = ""
)
