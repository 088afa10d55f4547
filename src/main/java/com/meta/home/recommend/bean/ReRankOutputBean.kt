/*
 * Carries two boolean flags and a nullable list of RecommendGamesEntity entries, all mutable.
 */
package com.meta.home.recommend.bean

class ReRankOutputBean {
    var is_rerank = false
    /**
     * Prints all three fields, so a null list shows as null.
     */
    override fun toString(): String {
        return "ReRankOutputBean(is_rerank=$is_rerank, new_rec_lsit=$new_rec_lsit, is_gamerec=$is_gamerec)"
    }

    var new_rec_lsit: List<RecommendGamesEntity.DataBeanX.DataBean>? = null
    var is_gamerec = false
}
