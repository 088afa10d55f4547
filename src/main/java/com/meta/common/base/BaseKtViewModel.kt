/*
 * ViewModel that runs coroutines on the main thread until onCleared cancels its Job. It also
 * exposes two LiveData values, a state code (LOADING, SUCCESS or ERROR) and a message. The setters
 * post their values, so they can be called from any thread.
 */
package com.meta.common.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

open class BaseKtViewModel : ViewModel(), CoroutineScope {

    companion object {
        const val LOADING = 0
        const val SUCCESS = 1
        const val ERROR = -1
    }

    val job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private val state = MutableLiveData<Int>()
    private val message = MutableLiveData<String>()

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    fun getMessage(): MutableLiveData<String> {
        return message
    }

    fun getState(): MutableLiveData<Int> {
        return state
    }

    fun isSuccess(state: Int?): Boolean {
        // Null counts as success, so a model that has posted no state reads as successful, while
        // isError and isLoading need an exact match.
        return state == null || state == SUCCESS
    }

    fun isError(state: Int?): Boolean {
        return state != null && state == ERROR
    }

    fun isLoading(state: Int?): Boolean {
        return state != null && state == LOADING
    }

    fun setSuccess() {
        // postValue delivers on the main thread later; if several posts come before delivery, only
        // the last is seen.
        state.postValue(SUCCESS)
    }

    fun setError() {
        state.postValue(ERROR)
    }

    fun setLoading() {
        state.postValue(LOADING)
    }

    fun setMessage(msg: String) {
        message.postValue(msg)
    }
}
