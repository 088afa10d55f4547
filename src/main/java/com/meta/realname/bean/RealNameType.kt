/*
 * Enum pairing each integer code with a string label.
 */
package com.meta.realname.bean

enum class RealNameType(var value: Int, var type: String) {
    USER_ADULT(0, "adult"),
    USER_YOUTH(1, "teenager"),
    USER_GUEST(2, "tourist");

    companion object {
        /**
         * Any unmatched id, such as 5, falls back to USER_ADULT.
         */
        fun get(id: Int): RealNameType {
            values().forEach {
                if (it.value == id) {
                    return it
                }
            }
            return USER_ADULT
        }
    }
}
