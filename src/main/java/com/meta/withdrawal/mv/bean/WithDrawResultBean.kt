/*
 * Carries a response whose payload is one non-null string, extending BaseBean.
 */
package com.meta.withdrawal.mv.bean

import com.meta.common.base.BaseBean

data class WithDrawResultBean(var data: String) : BaseBean()
