/*
 * Wraps a post detail object, which may be null, in a BaseBean subclass.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean

data class CommunityPostBean(val data: CommunityPostDetailBean?): BaseBean()
