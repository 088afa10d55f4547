package com.meta.community.bean

import com.meta.common.base.BaseBean

/**
 * @param data 文章点赞结果
 * @param position 点赞的item位置
 * */
class ArticleLikeBean : BaseBean {
    /**
     * Property initializers run before this body, so the passed values always win.
     */
    constructor(data: Boolean, position: Int) {
        this.data = data
        this.position = position
    }

    var data = false
    var position = 0
}
