/*
 * Login status event carrying the bind type, an optional error message and a finish flag.
 */
package com.meta.box.login.bean

data class LoginStatusLiveDataBean(
    //登录方式
    var bindType: String,
    var errMsg: String = "",
    var needFinish: Boolean = false
)
