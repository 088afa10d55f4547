/*
 * Wraps a nullable list of community entries in the shared base response.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean

data class RecentVisitCommunityBean(
    val data: List<CommunityBean>?
) : BaseBean()
