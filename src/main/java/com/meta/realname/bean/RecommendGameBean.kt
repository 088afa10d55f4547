/*
 * Holds a page of recommended games decoded from JSON, with nested item, picture, comment and
 * video types. Each item reports its list row kind through itemType, which reads and writes
 * showType, and derives isSpec from its insert, cache and recommend flags. The JSON key "end"
 * fills isEnd2, while isEnd is mapped by its own name.
 */
package com.meta.realname.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class RecommendGameBean(
        var isEnd: Boolean = false,

        @SerializedName("end")
        var isEnd2: Boolean = false,
        var data: List<DataBean>? = null,
        var recData: List<DataBean>? = null,
        var reqId: String? = "",
        var hasRec: Int = 1
) {
    class DataBean : MultiItemEntity {
        var id: Long = 0
        var packageName: String? = null
        var appVersionCode = 0
        var appVersionName: String? = null
        var displayName: String? = null
        var briefIntro: String? = null
        var fileSize = 0
        var appDownCount = 0
        var iconUrl: String? = null
        var cdnUrl: String? = null
        /**
         * The JVM getter is named getIsSpec. The result checks isInsert first (3), then isCache
         * (2), then isRec (0), else 1, so isCache and isRec both true gives 2.
         */
        @get:JvmName("getIsSpec")
        val isSpec: Int
            get() {
                if (isInsert) return 3
                return if (isCache) 2 else if (isRec) 0 else 1
            }
        var isRec = false
        var insertGameName: String? = null
        var childData: List<DataBean>? = null
        var isCache = false
        var showType = 0
        var isInsert = false
        var picUrls: List<String>? = null
        var bigPic: BigPic? = null
        var video: Video? = null
        var rating: Double = 0.0
        var tags: List<String>? = null
        var iconId = 0
        var weight: Int = 0
        var comment: Comment? = null
        var isLastSpecial = false
        var type2IdMap: HashMap<String, String>? = null

        /**
         * The adapter row kind is showType, so setItemType and showType change the same value.
         */
        override val itemType: Int
            get() = showType

        fun setItemType(itemType: Int) {
            showType = itemType
        }

        /**
         * Leaves out isCache, isInsert, isSpec, iconId and isLastSpecial, so two items that differ
         * only there print the same.
         */
        override fun toString(): String {
            return "DataBean(id=${id}, packageName=${packageName}, appVersionCode=${appVersionCode}, " +
                    "appVersionName=${appVersionName}, displayName=${displayName}, briefIntro=${briefIntro}, " +
                    "fileSize=${fileSize}, appDownCount=${appDownCount}, iconUrl=${iconUrl}, cdnUrl=${cdnUrl}, " +
                    "isRec=${isRec}, insertGameName=${insertGameName}, childData=${childData}, bigPic=${bigPic}, " +
                    "comment=${comment}, picUrls=${picUrls}, rating=${rating}, showType=${showType}, tags=${tags}, " +
                    "type2IdMap=${type2IdMap}, video=${video}, weight=${weight})"
        }
    }

    data class BigPic(
            val height: Int,
            val url: String,
            val width: Int
    )

    data class Comment(
            val content: String,
            val portrait: String,
            val username: String
    )

    /**
     * width and height default to 0 when Kotlin code leaves them out.
     */
    data class Video(
        val cover: String,
        val url: String,
        val width: Int = 0,
        val height: Int = 0
    )
}
