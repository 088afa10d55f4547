/*
 * Carries a nullable data string alongside a return code and message.
 */
package com.meta.pojos

data class NewCdnUrlInfo(var data: String?, var return_code: Int, var return_msg: String?)
