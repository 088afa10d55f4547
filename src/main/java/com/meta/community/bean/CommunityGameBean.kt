/*
 * Wraps a nullable list of game entries in a BaseBean subclass.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean

data class CommunityGameBean(val data: List<DataBean>?): BaseBean() {
    /**
     * DataBean is a plain class, not a data class, so the outer bean's equality compares these
     * entries by reference.
     */
    class DataBean {
        var gid: Long = 0
        var displayName: String? = null
        var iconUrl: String? = null
        var cdnUrl: String? = null
        var duration: Long = 0
        var packageName: String? = null
    }
}
