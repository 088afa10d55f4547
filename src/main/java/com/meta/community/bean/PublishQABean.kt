/*
 * Carries an edit flag and an optional payload holding user info, the exam switch and status, an
 * exam link and two time values, with constants to compare the exam fields against.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean

import java.io.Serializable

class PublishQABean : BaseBean() {
    var isEdit: Boolean = false
    internal var data: DataBean? = null


    class DataBean : Serializable {
        internal var userInfo: UserCommonBean.UserInfoBean? = null
        internal var examSwitch: Int? = null
        internal var examStatus: Int? = null
        internal var examUrl: String? = null
        internal var endQuitTime: Long? = null
        internal var serverTime: Long? = null

        companion object {
            /**
             * OPEN and PASSED are both 1, so a value of 1 means open or passed depending on which
             * field it is compared with.
             */
            const val TOGGLE_EXAM_OPEN = 1
            const val TOGGLE_EXAM_CLOSE = 0
            const val TOGGLE_EXAM_PASSED = 1
        }
    }
}
