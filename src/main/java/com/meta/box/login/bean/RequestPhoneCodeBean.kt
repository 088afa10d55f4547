package com.meta.box.login.bean

import com.meta.common.base.BaseBean

/**
 * Answer to an SMS code request; callers read only BaseBean's return fields.
 */
class RequestPhoneCodeBean : BaseBean()
