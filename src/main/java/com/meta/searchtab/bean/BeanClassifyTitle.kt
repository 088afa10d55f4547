/*
 * Classify title entry holding id, title and selection state.
 */
package com.meta.searchtab.bean

data class BeanClassifyTitle(
    var id: String? = "",
    var title: String? = "",
    var isSelected: Boolean = false,
){

}
