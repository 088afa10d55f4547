/*
 * Requests the withdrawal order list through a lazily created service, keeps only entries whose
 * currency matches currencyType, and publishes them through records. Screen state is signalled
 * with setLoading, setSuccess or setError from the base view model, so currencyType must be
 * assigned before loadRecords is called.
 */
package com.meta.withdrawal.mv.viewmodel

import androidx.lifecycle.MutableLiveData
import com.meta.common.base.BaseKtViewModel
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.withdrawal.constant.WithdrawalApi
import com.meta.withdrawal.mv.bean.WithDrawRecordBean

class WithdrawalHistoryViewModel : BaseKtViewModel() {

    /**
     * The service is created on the first read of api, not when the view model is built.
     */
    private val apiLazy = lazy { HttpInitialize.createService(WithdrawalApi::class.java) }

    val api: WithdrawalApi get() = apiLazy.value

    lateinit var currencyType: String

    val records: MutableLiveData<List<WithDrawRecordBean.DataBean>> = MutableLiveData()

    fun loadRecords() {
        HttpRequest.create(api.getCashOrderInfo())
                .call(object : OnRequestCallback<WithDrawRecordBean>() {
                    override fun onSuccess(data: WithDrawRecordBean?) {
                        // Keep only the records of the selected currency
                        val currencyRecords = data?.data?.filter { it != null && it.currency_type == currencyType }
                        // A null response or no matching entries leaves records unchanged and
                        // reports loading rather than success.
                        if (currencyRecords.isNullOrEmpty()) {
                            setLoading()
                        } else {
                            // postValue can be called from any thread.
                            records.postValue(currencyRecords)
                            setSuccess()
                        }
                    }

                    override fun onFailed(e: HttpBaseException?) {
                        setError()
                    }
                })

    }
}
