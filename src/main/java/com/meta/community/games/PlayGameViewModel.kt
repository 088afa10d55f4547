/*
 * Fetches details for a list of game ids and publishes the outcome through two LiveData fields.
 * The ids are joined into one comma-separated string and sent to the community API. A successful
 * response fills gameDetails, and any rejected or failed request puts its message into
 * errorMessage.
 */
package com.meta.community.games

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meta.community.bean.PlayGameDetail
import com.meta.community.bean.PlayGameDetailsBean
import com.meta.community.constant.CommunityApi
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L

class PlayGameViewModel : ViewModel() {
    val errorMessage = MutableLiveData<String>()
    val gameDetails = MutableLiveData<List<PlayGameDetail>>()

    /**
     * The service is created on first use and then reused for every request made by this view
     * model.
     */
    private val api by lazy {
        HttpInitialize.createService(CommunityApi::class.java)
    }

    fun loadGameDetails(gameList: ArrayList<Long>) {
        val call = api.getGamesByIds(joinGameIds(gameList))
        HttpRequest.create(call).call(object : OnRequestCallback<PlayGameDetailsBean>() {
            override fun onSuccess(bean: PlayGameDetailsBean?) {
                // Success requires a non-null body and return_code 200. Any other code, or a null
                // body, sends return_msg to errorMessage, and that message is null when the body
                // is null.
                if (bean != null && bean.return_code == 200) {
                    gameDetails.value = bean.data
                } else {
                    L.e("comm_play_game", bean?.return_msg)
                    errorMessage.value = bean?.return_msg
                }
            }

            override fun onFailed(exception: HttpBaseException?) {
                L.e("comm_play_game", exception?.errorMsg)
                errorMessage.value = exception?.errorMsg
            }
        })

    }

    /**
     * Example: [5, 9, 12] builds "5,9,12," and the substring up to lastIndex drops the trailing
     * comma, giving "5,9,12". An empty list has lastIndex -1, which is coerced to 0, so the result
     * is an empty string instead of an exception.
     */
    fun joinGameIds(list: ArrayList<Long>): String {
        val builder = StringBuilder()
        list.map {
            builder.append("$it,")
        }
        L.d("comm_play_game 拼接的gameId们", builder.substring(0, builder.lastIndex.coerceAtLeast(0)))
        return builder.substring(0, builder.lastIndex.coerceAtLeast(0))
    }
}
