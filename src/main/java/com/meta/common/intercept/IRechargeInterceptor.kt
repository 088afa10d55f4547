/*
 * Suspendable check on a recharge amount; returning true stops lower-priority interceptors.
 */
package com.meta.common.intercept

interface IRechargeInterceptor {

    suspend fun onIntercept(pkgName: String?, cash: Long): Boolean
}
