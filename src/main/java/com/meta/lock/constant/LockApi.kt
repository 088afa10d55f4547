package com.meta.lock.constant

import com.meta.pojos.LockListBean
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * 锁区接口
 */
interface LockApi {

    /**
     * 查询锁是否命中。params: keys（逗号分隔的锁 key）、event（LockEvent.value）、requestCount（第几次
     * 请求），有经纬度时另带 latitude、longitude。
     */
    @GET("apiserv/realnameauth/front/v1/getProperties")
    fun getLockInfo(@QueryMap params: Map<String, String>): Call<LockListBean>
}
