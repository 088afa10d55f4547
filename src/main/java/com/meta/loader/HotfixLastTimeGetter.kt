/*
 * Function reference bound to a captured JSONObject that reads a long by key; name, signature and
 * owner describe JSONObject.getLong for Kotlin reflection.
 */
package com.meta.loader

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

import org.json.JSONObject

/**
 * 绑定到[JSONObject.getLong]的函数引用（热修lastTime）
 *
 */
class HotfixLastTimeGetter(receiver: JSONObject) : FunctionReference(1, receiver),
    Function1<String, Any?> {
    override val name: String get() = "getLong"

    override fun getSignature(): String = "getLong(Ljava/lang/String;)J"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(JSONObject::class.java)

    /**
     * getLong throws JSONException when the key is missing or its value cannot be read as a
     * number.
     */
    override fun invoke(p1: String): Long {
        return (receiver as JSONObject).getLong(p1)
    }

}
