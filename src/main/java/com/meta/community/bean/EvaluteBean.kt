/*
 * Response bean whose single boolean field carries the evaluation call's result.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean

data class EvaluteBean(val data: Boolean) : BaseBean()
