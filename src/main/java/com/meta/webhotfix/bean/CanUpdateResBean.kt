/*
 * Result of queryCanUpdate, holding the update, force and debug flags plus virtualVer.
 */
package com.meta.webhotfix.bean

import java.io.Serializable

data class CanUpdateResBean(
    val update: Boolean, //是否有更新
    val force: Boolean, //1 强制更新， 0 弱更新
    val debug : Boolean,
    val virtualVer: Int
):Serializable {
    /**
     * toString leaves virtualVer out of its text.
     */
    override fun toString(): String {
        return "CanUpdateResBean(update=$update, force=$force, debug=$debug)"
    }
}
