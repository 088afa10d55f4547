/*
 * Requests one fixed page of recommended games and publishes the result through two LiveData
 * fields. A usable response goes to recommendList, and anything else goes to errorMessage. Both
 * are assigned through value, which LiveData only allows on the main thread.
 */
package com.meta.gamedetail.mv.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meta.gamedetail.api.GameDetailRepository
import com.meta.gamedetail.bean.GameDetailRecommendBean
import com.meta.gamedetail.bean.RecommendListData
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.exception.HttpBaseException

class GameDetailRecommendViewModel : ViewModel() {
    companion object {
        /**
         * Every request asks for page 1 with 8 items; no paging state is kept.
         */
        private const val PAGE = 1
        private const val PAGE_SIZE = 8
    }

    val errorMessage = MutableLiveData<String>()
    val recommendList = MutableLiveData<RecommendListData?>()

    fun loadRecommend(
        reqId: String?,
        categoryId: String,
        similarGameId: Long,
        similarGamePackage: String,
        relateRecommend: String,
    ) {
        // These fixed values are passed to the repository unchanged on every call.
        val similarNum = 200
        val libra = 24000005L
        val libraValue = 9999L
        GameDetailRepository.loadRecommendList(
            reqId.orEmpty(),
            categoryId,
            similarGameId,
            similarGamePackage,
            similarNum,
            libra,
            libraValue,
            PAGE,
            PAGE_SIZE,
            relateRecommend,
            object : OnRequestCallback<GameDetailRecommendBean>() {
                override fun onSuccess(bean: GameDetailRecommendBean?) {
                    // A null body or any return_code other than 200 is reported through
                    // errorMessage, and recommendList is left untouched.
                    if (bean == null || bean.return_code != 200) {
                        errorMessage.value = ""
                        return
                    }
                    val recData = bean.data
                    // data may itself be null; recommendList is nullable and receives it as it is.
                    recommendList.value = recData
                }

                override fun onFailed(e: HttpBaseException?) {
                    // Either the exception or its message may be null, in which case null is
                    // posted.
                    errorMessage.value = e?.errorMsg
                }
            },
        )
    }
}
