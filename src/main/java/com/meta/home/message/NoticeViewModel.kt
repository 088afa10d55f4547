/*
 * Requests the notice list from HomeApi through HttpRequest and publishes the outcome on
 * noticeLiveData, which NoticeFragment observes and turns into list or empty-state UI.
 */
package com.meta.home.message

import androidx.lifecycle.MutableLiveData

import com.meta.common.base.BaseKtViewModel
import com.meta.home.constant.HomeApi
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L

class NoticeViewModel : BaseKtViewModel() {
     /**
      * Holds null after a failure or an empty response.
      */
     val noticeLiveData = MutableLiveData<NoticeEntity?>()

    fun fetchNoticeList() {
        HttpRequest.create(
            HttpInitialize.createService(HomeApi::class.java).getNoticeList()
        ).call(object : OnRequestCallback<NoticeEntity?>() {
            override fun onFailed(e: HttpBaseException?) {
                e?.let {
                    L.e("alex_notice", e.toString())
                    // postValue can be called from any thread; the null makes the observer show
                    // the empty state.
                    noticeLiveData.postValue(null)
                }
            }

            override fun onSuccess(data: NoticeEntity?) {
                noticeLiveData.postValue(data)
            }
        })
    }
}
