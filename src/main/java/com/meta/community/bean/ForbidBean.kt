/*
 * Response bean whose nested data carries end-quit and server time strings, module-visible only.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean

class ForbidBean : BaseBean() {

    internal var data: DataBean? = null

    class DataBean {
        internal var endQuitTime: String? = null
        internal var serverTime: String? = null
    }
}
