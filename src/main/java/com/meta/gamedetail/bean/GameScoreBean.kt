/*
 * Nests a required Data whose avg is a Float; here only Data implements Serializable.
 */
package com.meta.gamedetail.bean

import com.meta.common.base.BaseBean
import java.io.Serializable

data class GameScoreBean(
    var data: Data
): BaseBean() {
    data class Data(
        var avg: Float
    ):Serializable
}
