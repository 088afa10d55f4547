package com.meta.box.login.bean

import com.meta.common.base.BaseBean

/**
 * Answer to a phone number change; return_code 4001 means the number is bound to another account.
 */
class UpdatePhoneBean : BaseBean()
