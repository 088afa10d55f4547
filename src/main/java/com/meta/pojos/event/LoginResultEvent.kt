package com.meta.pojos.event

/**
 * 登录结果事件
 */
data class LoginResultEvent(
    val isLoginSuccess: Boolean,
    val msg: String? = ""
)
