/*
 * Response listing classify tags, each carrying an id, name, redirect URL and its games.
 */
package com.meta.searchtab.bean

import com.meta.common.base.BaseBean

class BeanClassifyList : BaseBean() {
    var data: List<DataBean>? = null
    class DataBean {
        var redirectUrl: String? = null
        var tagId: String? = null
        var tagName: String? = null
        var games: List<GamesBean>? = null
    }
}
