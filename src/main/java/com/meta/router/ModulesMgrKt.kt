/*
 * Shorthand lookups that all end in ModulesMgr.get, starting from either a KClass or a Class.
 */
package com.meta.router

import kotlin.jvm.java
import kotlin.reflect.KClass

fun <T : IModuleApi> KClass<T>.getImpl() = java.getImpl()

fun <T : IModuleApi> Class<T>.getImpl() = ModulesMgr.get(this)

/**
 * Renamed on the JVM because it would otherwise have the same static signature as the Class
 * extension above.
 */
@JvmName("getImplOf")
fun <T : IModuleApi> getImpl(clazz: Class<T>) = clazz.getImpl()
