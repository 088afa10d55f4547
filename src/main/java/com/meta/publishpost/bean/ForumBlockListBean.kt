/*
 * Response bean listing forum blocks for a game circle, each with its id, name, type, power, sort
 * order and status.
 */
package com.meta.publishpost.bean

import com.meta.common.base.BaseBean

class ForumBlockListBean : BaseBean() {
    var data: List<DataBean>? = null

    class DataBean {
        var gameCircleId: String? = null
        var blockId = 0
        var blockName: String? = null
        var blockType = 0
        var blockPower = 0
        var blockSort = 0

        /**
         * Selection flag that starts unchecked.
         */
        var isCheck = false
        var blockStatus = 0
    }
}
