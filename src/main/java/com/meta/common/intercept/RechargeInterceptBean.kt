/*
 * Pairs a recharge interceptor with its priority; higher priorities are asked first.
 */
package com.meta.common.intercept

data class RechargeInterceptBean(
    // 拦截器优先级
    var priority: Int = InterceptController.PRIORITY_DEFAULT,
    // 拦截器
    var interceptor: IRechargeInterceptor,
)
