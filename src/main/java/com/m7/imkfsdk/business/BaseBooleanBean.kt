package com.m7.imkfsdk.business

import com.meta.common.base.BaseBean

/**
 * An answer whose data is a yes or no (has the user a cash order today).
 */
class BaseBooleanBean : BaseBean() {
    var data: Boolean = false
}
