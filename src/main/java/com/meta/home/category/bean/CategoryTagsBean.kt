/*
 * Models a flat tag list, each tag with a name, link, integer weight and a preset hex color.
 */
package com.meta.home.category.bean

import com.meta.common.base.BaseBean

data class CategoryTagsBean(
    var data: List<TagBean> = emptyList()
) : BaseBean() {
    data class TagBean(
        var name: String = "",
        var color: String = "#FF5000",
        var url: String = "",
        var weight: Int = 0
    )
}
