package com.meta.ipc

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.meta.ipc.annotation.ProviderBinding
import java.io.Serializable
import java.lang.reflect.Proxy

/**
 * Calls into another process through its IPC content provider (HostIPC or XIPC, see BaseIPC).
 * The interface must carry @ProviderBinding; every call sends the method name, the parameter
 * type names and the arguments (all Serializable) and returns what the bound implementation
 * returned.
 */
object IPC {
    internal const val KEY_IMPL = "ipc_impl"
    internal const val KEY_TYPES = "ipc_types"
    internal const val KEY_ARGS = "ipc_args"
    internal const val KEY_RESULT = "ipc_result"

    @Suppress("UNCHECKED_CAST")
    fun <T> getProxy(context: Context, clazz: Class<T>): T {
        val binding = clazz.getAnnotation(ProviderBinding::class.java)
        val uri = Uri.parse(binding.provider.uri)
        val resolver = context.applicationContext.contentResolver
        return Proxy.newProxyInstance(clazz.classLoader, arrayOf(clazz)) { _, method, args ->
            val extras = Bundle()
            extras.putString(KEY_IMPL, binding.implClazz.java.name)
            extras.putStringArray(KEY_TYPES, method.parameterTypes.map { it.name }.toTypedArray())
            extras.putSerializable(KEY_ARGS, (args ?: arrayOf<Any?>()) as Serializable)
            resolver.call(uri, method.name, null, extras)?.getSerializable(KEY_RESULT)
        } as T
    }
}
