package com.meta.ipc.annotation

import kotlin.reflect.KClass

/**
 * Binds an IPC interface to the process that serves it ([provider]) and to the class whose
 * static methods (@JvmStatic in a Kotlin object) of the same names and parameter types do the
 * work there ([implClazz]). Read by IPC.getProxy.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ProviderBinding(
    val provider: ProviderUri,
    val implClazz: KClass<*>
)
