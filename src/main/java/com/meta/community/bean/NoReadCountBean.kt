/*
 * Carries an unread count as an integer in the shared BaseBean response.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean

data class NoReadCountBean(val data: Int) : BaseBean()
