/*
 * Wraps an optional DataBean holding a CDN url, md5 and timestamp.
 */
package com.meta.publishpost.bean

import com.meta.common.base.BaseBean

class VideoCompressBean : BaseBean() {

    var data: DataBean? = null

    class DataBean {
        var cdnUrl: String? = null
        var md5: String? = null
        var timestamp: Long = 0
    }
}
