/*
 * Response with a nullable list of game entries: CDN URL, name, icon, numeric id, package name.
 */
package com.meta.home.recommend.bean

class NewGameEntity {
    var data: List<DataBean>? = null
    var return_code = 0
    var return_msg: Any? = null

    class DataBean {
        var cdnUrl: String? = null
        var displayName: String? = null
        var iconUrl: String? = null
        var id = 0
        var packageName: String? = null
    }
}
