/*
 * Holds a signature response: return code, message, and nested authorization and date.
 */
package com.meta.upload.bean

class TokenBean {

    var returnCode: String? = null
    var returnMsg: String? = null
    var data: DataBean? = null

    class DataBean {

        var authorization: String? = null
        var date: String? = null
    }
}
