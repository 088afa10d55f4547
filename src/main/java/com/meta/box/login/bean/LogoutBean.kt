/*
 * Logout response that adds a single string data field to BaseBean.
 */
package com.meta.box.login.bean

import com.meta.common.base.BaseBean

class LogoutBean(val data: String) : BaseBean()
