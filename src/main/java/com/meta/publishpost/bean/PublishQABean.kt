/*
 * Result of the exam status request. Its data holds the exam switch, status, questionnaire link,
 * server time and end time; isEdit is a separate flag.
 */
package com.meta.publishpost.bean

import com.meta.common.base.BaseBean
import java.io.Serializable

class PublishQABean : BaseBean() {

    var isEdit = false

    /**
     * Internal, so it can only be read directly from within this module.
     */
    internal var data: DataBean? = null

    class DataBean : Serializable {
        companion object {
            const val TOGGLE_EXAM_CLOSE = 0
            const val TOGGLE_EXAM_OPEN = 1
            const val TOGGLE_EXAM_PASSED = 1
        }

        internal var examStatus: Int? = null
        internal var examSwitch: Int? = null //开关状态
        internal var examUrl: String? = null    // 问卷链接
        internal var serverTime: Long? = null  // 当前服务器时间
        internal var endQuitTime: Long? = null  // 退兵结束时间
        internal var userInfo: PublishResultBean.UserInfoBean? = null
    }
}
