/*
 * Models a two-level category tree of top-level entries, each owning a mutable list of children.
 */
package com.meta.home.category.bean

import com.meta.common.base.BaseBean

data class CategoriesBean(
    var data: List<OneLevelBean> = emptyList()
) : BaseBean() {
    data class OneLevelBean(
        var tagId: String = "",
        var name: String = "",
        var url: String = "",
        var tags: MutableList<TwoLevelBean> = mutableListOf()
    )

    /**
     * Children carry no tag list of their own, so nesting stops here.
     */
    data class TwoLevelBean(
        var tagId: String = "",
        var name: String = "",
        var url: String = ""
    )
}
