/*
 * Suspendable check on a game-play event; returning true stops lower-priority interceptors.
 */
package com.meta.common.intercept

import com.meta.common.record.ResIdBean

interface IPlayGameInterceptor {

    suspend fun onIntercept(pkgName: String?, resId: ResIdBean?): Boolean
}
