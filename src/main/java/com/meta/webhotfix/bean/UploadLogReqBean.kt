/*
 * Request body that uploadLog posts: an update version and a data string.
 */
package com.meta.webhotfix.bean

import java.io.Serializable

data class UploadLogReqBean(
    val update_version : Int,
    val data : String
):Serializable
