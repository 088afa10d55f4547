/*
 * Nests a response where return_code and return_msg wrap LockData, whose results hold LockInfo
 * entries.
 */
package com.meta.pojos

data class LockListBean(
    var return_code: Int,
    var return_msg: String?,
    var data: LockData
) {
    data class LockData(
        var permissions: List<String>,
        var results: List<LockInfo>
    )

    /**
     * Unlike key and isHit, params and cds are nullable.
     */
    data class LockInfo(
        var key: String,
        var isHit: Int,
        var params: Map<String, String>?,
        var cds: List<EventInfo>?
    )

    data class EventInfo(var event: String, var cd: Long)
}
