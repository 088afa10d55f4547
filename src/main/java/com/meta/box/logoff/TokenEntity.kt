/*
 * Response bean whose data is a string token.
 */
package com.meta.box.logoff

import com.meta.common.base.BaseBean

data class TokenEntity(val data: String) : BaseBean()
