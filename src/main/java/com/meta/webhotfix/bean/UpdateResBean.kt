/*
 * Result of queryWebHotfix: the web version and a nullable list of files to download.
 */
package com.meta.webhotfix.bean

import java.io.Serializable

data class UpdateResBean(
    val webVer: Long,
    val downList: List<ItemResBean>?
):Serializable {
    override fun toString(): String {
        return "UpdateResBean(webVer=$webVer, data=$downList)"
    }
}
