/*
 * Carries a decoded payload of any type T along with the BaseBean fields.
 */
package com.meta.realname.bean

import com.meta.common.base.BaseBean

data class RootBean<T>(
    var data: T? = null,
) : BaseBean()
