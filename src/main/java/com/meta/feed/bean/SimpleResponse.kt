/*
 * A BaseBean subclass whose only field of its own is a nullable data string.
 */
package com.meta.feed.bean

import com.meta.common.base.BaseBean

class SimpleResponse(val data: String?): BaseBean()
