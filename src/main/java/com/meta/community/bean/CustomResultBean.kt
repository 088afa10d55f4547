/*
 * Carries one required string result on a BaseBean subclass.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean

class CustomResultBean(val data: String) : BaseBean()
