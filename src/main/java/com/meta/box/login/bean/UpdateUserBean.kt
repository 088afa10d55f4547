/*
 * Profile update result; the view model fills userIcon with the icon it sent.
 */
package com.meta.box.login.bean

import com.meta.common.base.BaseBean

class UpdateUserBean(var data: String, var userIcon: String?) : BaseBean()
