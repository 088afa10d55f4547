/*
 * BaseBean response whose data holds a nullable Long timestamp.
 */
package com.meta.user.fragment.bean

import com.meta.common.base.BaseBean

data class TimestampBean(var data: Long?) : BaseBean()
