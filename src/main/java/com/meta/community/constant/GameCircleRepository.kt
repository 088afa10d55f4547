/*
 * Builds the CommunityApi service lazily and fetches a game's circle detail. The response is
 * reduced to the circle id and name, which are handed to the caller's callback.
 */
package com.meta.community.constant

import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.community.bean.GameCircleDetailBean
import com.meta.p4n.trace.L

object GameCircleRepository {

    fun getApi(): CommunityApi {
        return api.value
    }

    /**
     * The service is created on the first getApi call and reused after that.
     */
    private val api = lazy {
        HttpInitialize.createService(CommunityApi::class.java)
    }

fun fetchGameCircle(gameId: Long, callback: (String?, String?) -> Unit) {
    HttpRequest.create(getApi().gameCircleDetail(gameId))
        .call(object : OnRequestCallback<GameCircleDetailBean>() {
            override fun onSuccess(response: GameCircleDetailBean?) {
                val id = response?.data?.gameCircle?.id
                L.d("my_record 获取的游戏圈id", response?.return_msg, id)
                // Either value is null if data or gameCircle is missing from the response.
                callback(response?.data?.gameCircle?.id, response?.data?.gameCircle?.name)
            }

            override fun onFailed(exception: HttpBaseException) {
                L.d("my_record 获取游戏圈id失败了！", exception)
                // A failure passes (null, null), the same as a success with no circle data.
                callback(null, null)
            }
        })
}
}
