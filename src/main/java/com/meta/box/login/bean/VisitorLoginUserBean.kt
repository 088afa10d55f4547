/*
 * Visitor login response whose data holds the logged-in user info.
 */
package com.meta.box.login.bean

import com.meta.common.base.BaseBean

class VisitorLoginUserBean : BaseBean() {
    var data: LoginUserInfoBean? = null
}
