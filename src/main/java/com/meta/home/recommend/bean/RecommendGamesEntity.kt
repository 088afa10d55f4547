package com.meta.home.recommend.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.meta.pojos.TorteRioInfo
import com.meta.realname.bean.RecommendGameBean

/**
 * Answer of the recommend game lists (HomeApi.postRecommendGames and its siblings); the same JSON
 * as realname's RecommendGameBean, with the fields the home feed reads.
 */
class RecommendGamesEntity {
    var data: DataBeanX? = null

    class DataBeanX {
        /**
         * JSON key "end" fills isEnd2, while isEnd keeps its own key "isEnd".
         */
        var isEnd = false

        @SerializedName("end")
        var isEnd2 = false
        var data: List<DataBean>? = null
        /** Plain list; when present it replaces data. */
        var games: List<DataBean>? = null
        /** Multi-type list; when present it is reshaped into data. */
        var recData: List<DataBean>? = null
        var reqId: String? = ""
        /** 1 when the list is a recommended one rather than the default list. */
        var hasRec = 1
        var nextIndex: Int? = null

        class DataBean : MultiItemEntity {
            var id: Long = 0
            var gid: Long = 0
            var packageName: String? = null
            var displayName: String? = null
            var briefIntro: String? = null
            var appDownCount = 0
            var iconUrl: String? = null
            var cdnUrl: String? = null
            var reqId: String? = null

            /**
             * Insert wins over cache, and cache wins over rec. For example, cache=true with
             * isRec=true yields 2, and no flags set yields 1.
             */
            val isSpec: Int
                get() {
                    if (isInsert) return 3
                    return if (cache) 2 else if (isRec) 0 else 1
                }
            var isRec = false
            var isInsert = false
            var cache = false
            var insertGameName: String? = null
            var childData: MutableList<DataBean>? = null
            var showType = 0
            var image: Image? = null
            var bigPic: RecommendGameBean.BigPic? = null
            var video: RecommendGameBean.Video? = null
            var comment: RecommendGameBean.Comment? = null
            var rating: Double = 0.0
            var tags: List<String>? = null
            var iconId = 0
            var type2IdMap: HashMap<String, String>? = null
            var weight = 0
            var lastSpecial = false
            /** Category used by the rerank. */
            var param1: String? = null
            var reRankMethod: String? = null

            /**
             * The adapter's item type is showType itself, so a showType change also changes the
             * layout.
             */
            override val itemType: Int
                get() = showType

            /** The game as the detail module takes it, at its place in the list. */
            fun toMetaInfo(position: Int): TorteRioInfo = TorteRioInfo().also {
                it.gid = gid
                it.packageName = packageName
                it.name = displayName
                it.iconUrl = iconUrl
                it.cdnUrl = cdnUrl
                it.appDownCount = appDownCount.toLong()
                it.position = position
            }
        }
    }

    data class Image(
        val url: String?
    )
}
