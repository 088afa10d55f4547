/*
 * Mutable share request combining content fields, result callbacks and ark fields, targeted at a
 * FRIEND or ZONE scene.
 */
package com.meta.share.bean

import org.json.JSONObject

/**
 * Only scene has no default, so every instance must name one; the callbacks default to no-op
 * lambdas.
 */
data class QQShareBean(
    var scene: QQScene,
    var title: String = "",
    var desc: String? = "",
    var url: String = "",
    var imgUrl: String = "",
    var localPath: String = "",
    var audioUrl: String = "",
    var successCallback: (response: Any) -> Unit = {},
    var cancelCallback: () -> Unit = {},
    var errorCallback: ((errorCode: Int, errorMsg: String, errorDetail: String) -> Unit) = { _, _, _ -> },
    var isArk: Boolean = false,
    var app: String = "",
    var view: String = "",
    var meta: JSONObject = JSONObject(),
) {
    enum class QQScene {
        FRIEND,
        ZONE
    }
}
