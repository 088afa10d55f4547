package com.meta.pojos.event

/**
 * 登出结果事件
 */
class LogOutResultEvent(val isLogoutSuccess: Boolean)
