/*
 * Models a fans-list response: the BaseBean fields plus an optional DataBean holding a total count
 * and a mutable list of user entries.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean

class UserFansBean: BaseBean() {
    var data: DataBean? = null

    class DataBean {
        var total: String? = null
        var userList: MutableList<UserListBean>? = null
        /**
         * Starts true for each new DataBean; nothing in this file changes it.
         */
        var refresh = true

        class UserListBean {
            var birth: String? = null
            var city: String? = null
            var isOfficial: String? = null
            var nickname: String? = null
            var portrait: String? = null
            var province: String? = null
            var signature: String? = null
            var uuid: String? = null
        }
    }
}
