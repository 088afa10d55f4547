/*
 * Groups a list of RecommendGameData with a row number, a request ID and one source game, all
 * nullable.
 */
package com.meta.gamedetail.bean

data class RecommendListData(
    var rowNum: Int? = 0,
    var reqId: String? = null,
    var data: List<RecommendGameData>? = null,
    var sourceGame: RecommendGameData? = null
)
