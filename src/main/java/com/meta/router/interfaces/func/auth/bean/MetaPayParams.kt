/*
 * Bundles the arguments for a payment request on one of several platforms into a single value. The
 * type tag names the platform, and each companion factory fills only that platform's fields,
 * leaving the others at their defaults.
 */
package com.meta.router.interfaces.func.auth.bean

import android.app.Activity

/**
 * String fields default to an empty string, but a factory that passes null stores null, so code
 * reading these fields may find either one for an unset value.
 */
data class MetaPayParams(
    val type: PlatformType,
    val partnerId: String? = "",
    val prepayId: String? = "",
    val nonceStr: String? = "",
    val timeStamp: String? = "",
    val sign: String? = "",
    val extData: String? = "",
    val orderInfo: String? = "",
    val activity: Activity? = null,
    val callback: ((Boolean) -> Unit)? = null,
    val serialNumber: String? = "",
    val tokenId: String? = "",
    val pubAcc: String? = "",
    val pubAccHint: String? = "",
    val bargainorId: String? = ""
) {
    companion object {
        fun qqParams(
            serialNumber: String?,
            tokenId: String?,
            pubAcc: String?,
            pubAccHint: String?,
            nonceStr: String?,
            timeStamp: String?,
            sign: String?,
            bargainorId: String?
        ): MetaPayParams {
            return MetaPayParams(
                type = PlatformType.QQ,
                serialNumber = serialNumber,
                tokenId = tokenId,
                pubAcc = pubAcc,
                pubAccHint = pubAccHint,
                nonceStr = nonceStr,
                timeStamp = timeStamp,
                sign = sign,
                bargainorId = bargainorId
            )
        }

        /**
         * Arguments are passed by position, so they must stay in the constructor's order from
         * partnerId through extData; reordering those constructor parameters would silently shift
         * them.
         */
        fun wxParams(
            partnerId: String?,
            prepayId: String?,
            nonceStr: String?,
            timeStamp: String?,
            sign: String?,
            extData: String?
        ) = MetaPayParams(
            PlatformType.WX,
            partnerId,
            prepayId,
            nonceStr,
            timeStamp,
            sign,
            extData
        )

        /**
         * Only this factory sets activity and callback; QQ and WX instances keep both null.
         */
        fun alipayParams(
            orderInfo: String?,
            activity: Activity?,
            callback: ((Boolean) -> Unit)?
        ) = MetaPayParams(
            PlatformType.ALIPAY,
            orderInfo = orderInfo,
            activity = activity,
            callback = callback
        )
    }
}
