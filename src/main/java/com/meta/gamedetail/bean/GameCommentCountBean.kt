/*
 * Nests a required Data holding a Long total; here only Data itself implements Serializable.
 */
package com.meta.gamedetail.bean

import com.meta.common.base.BaseBean
import java.io.Serializable

data class GameCommentCountBean(
    var data: Data
):BaseBean() {
    data class Data(
        var total: Long
    ):Serializable
}
