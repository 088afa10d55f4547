/*
 * Response body for account binding, whose data holds the visitor flag, remaining days and user
 * info.
 */
package com.meta.box.login.bean

import com.meta.common.base.BaseBean

class BindAccountBean : BaseBean() {
    var data: DataBean? = null

    class DataBean {
        /**
         * 是否是游客
         */
        var isVisitor = 0

        //剩余天数
        var leftDay = 0
        var user: LoginUserInfoBean? = null
    }
}
