/*
 * Wraps one non-null home page detail object in a BaseBean subclass.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean

data class CommunityHomePageBean(val data: CommunityHomePageDetailBean): BaseBean()
