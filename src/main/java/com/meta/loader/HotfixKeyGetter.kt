/*
 * Exposes a supplier as Function0<String>; invoke casts its result, throwing on null or non-String
 * values.
 */
package com.meta.loader

import kotlin.jvm.internal.Lambda

/**
 * 返回[getHotfixKey]结果的lambda（热修key）
 *
 */
class HotfixKeyGetter(val getHotfixKey: () -> Any?) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        return getHotfixKey() as String
    }
}
