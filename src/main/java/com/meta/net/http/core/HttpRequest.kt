package com.meta.net.http.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.cache.CacheHelper
import app.cache.CachePolicy
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.exception.ExceptionParser
import com.meta.net.http.exception.HttpBaseException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * One Retrofit call with its callback, cache policy and lifecycle. Cache modes (CachePolicies):
 * 0 none; 2 timed, a stored copy still valid answers through onCache and nothing is sent; 3 cache
 * on error, a failed request is followed by the stored copy; 4 persistent, the stored copy comes
 * first and the request follows. Successful answers are stored for modes other than 0.
 */
class HttpRequest<T> private constructor(private val call: Call<T>) {

    private var cachePolicy: CachePolicy<T>? = null

    fun cacheStrategy(policy: CachePolicy<T>?): HttpRequest<T> {
        cachePolicy = policy
        return this
    }

    /** Cancels the call when the owner is destroyed; its callback is then not invoked. */
    fun bind(owner: LifecycleOwner): HttpRequest<T> {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) call.cancel()
        })
        return this
    }

    fun call(callback: OnRequestCallback<T>?) {
        val policy = cachePolicy
        val mode = policy?.mode ?: 0
        if (callback != null && policy != null && (mode == 2 || mode == 4)) {
            val cached = loadCache(policy, callback)
            if (cached != null) {
                callback.onCache(cached)
                if (mode == 2) {
                    callback.onFinish()
                    return
                }
            }
        }
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (call.isCanceled) return
                if (response.isSuccessful) {
                    val body = response.body()
                    if (policy != null && body != null) CacheHelper.cacheResult(call, policy, body)
                    callback?.onSuccess(body)
                    callback?.onFinish()
                } else {
                    failed(callback, policy, httpError(response))
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                if (call.isCanceled) return
                failed(callback, policy, ExceptionParser.parser(t))
            }
        })
    }

    /** Sends the request without waiting for, or reporting, its answer. */
    fun async() {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {}
            override fun onFailure(call: Call<T>, t: Throwable) {}
        })
    }

    /** Sends the request on this thread; null when it could not be sent. */
    fun sync(): Response<T>? = try {
        call.execute()
    } catch (e: Exception) {
        null
    }

    private fun failed(callback: OnRequestCallback<T>?, policy: CachePolicy<T>?, error: HttpBaseException) {
        callback ?: return
        callback.onFailed(error)
        if (policy != null && policy.mode == 3) {
            loadCache(policy, callback)?.let { callback.onCache(it) }
        }
        callback.onFinish()
    }

    private fun httpError(response: Response<T>): HttpBaseException =
        HttpBaseException(HttpException(response)).apply {
            errorType = HttpBaseException.ERROR_TYPE_HTTP
            errorMsg = ErrorMessage.MESSAGE_SYSTEM_ERROR_AND_CODE + response.code()
        }

    private fun loadCache(policy: CachePolicy<T>, callback: OnRequestCallback<T>): T? {
        var result: T? = null
        CacheHelper.loadCache(call, resultType(callback), policy) { result = it }
        return result
    }

    /** The T of the callback's class, e.g. Foo for `object : OnRequestCallback<Foo>()`. */
    private fun resultType(callback: OnRequestCallback<T>): Type {
        val chain = ArrayList<Class<*>>()
        var cls: Class<*> = callback.javaClass
        while (cls.superclass != OnRequestCallback::class.java && cls.superclass != null) {
            chain.add(cls)
            cls = cls.superclass
        }
        var type: Type? = (cls.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.get(0)
        for (child in chain.asReversed()) {
            val tv = type as? TypeVariable<*> ?: break
            val index = child.superclass.typeParameters.indexOf(tv)
            type = (child.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.getOrNull(index)
        }
        return type ?: Any::class.java
    }

    companion object {
        /**
         * The call's HttpType was chosen when its service was made (HttpInitialize.createService);
         * callers name it here too, for the reader.
         */
        @JvmStatic
        @JvmOverloads
        fun <T> create(call: Call<T>, @Suppress("UNUSED_PARAMETER") type: HttpCore.HttpType = HttpCore.HttpType.Default): HttpRequest<T> =
            HttpRequest(call)

        @JvmStatic
        fun <T> getApi(service: Class<T>): T = HttpInitialize.createService(service)
    }
}
