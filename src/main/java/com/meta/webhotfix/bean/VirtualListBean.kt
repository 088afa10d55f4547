/*
 * Result of queryVirtualUpdate: a version number and a string-to-string map; toString prints only
 * the map.
 */
package com.meta.webhotfix.bean

import java.io.Serializable
import java.util.HashMap

data class VirtualListBean(
    val version : Int,
    val data : HashMap<String,String>
):Serializable {
    override fun toString(): String {
        return "VirtualListBean(data=$data)"
    }
}
