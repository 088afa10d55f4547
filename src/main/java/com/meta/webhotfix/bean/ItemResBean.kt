/*
 * One file entry in UpdateResBean.downList: its download url, name and md5.
 */
package com.meta.webhotfix.bean

import java.io.Serializable

data class ItemResBean(
    val url : String,
    val name : String,
    val md5 : String
):Serializable {
    override fun toString(): String {
        return "ItemResBean(url='$url', name='$name', md5='$md5')"
    }
}
