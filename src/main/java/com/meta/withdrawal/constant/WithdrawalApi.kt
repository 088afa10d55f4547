package com.meta.withdrawal.constant

import com.meta.withdrawal.mv.bean.WithDrawRecordBean
import retrofit2.Call
import retrofit2.http.GET

interface WithdrawalApi {

    /**
     * The user's cash orders of every currency; the history page keeps those of its own.
     */
    @GET("apiserv/api/withdraw/cashOrderInfo")
    fun getCashOrderInfo(): Call<WithDrawRecordBean>
}
