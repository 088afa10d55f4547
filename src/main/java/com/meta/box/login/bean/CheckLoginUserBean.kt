/*
 * Plain holder of login-check fields: bindType, code and userId start as empty strings, and the
 * rest start as null.
 */
package com.meta.box.login.bean

class CheckLoginUserBean {
    var isLogin: String? = null
    var bindType: String = ""
    var uuid: String? = null
    var openId: String? = null
    var phone: String? = null
    var code: String = ""
    var userId: String = ""

    var channelId: String? = null

    var sy_token: String? = null

    var packageName: String? = null
}
