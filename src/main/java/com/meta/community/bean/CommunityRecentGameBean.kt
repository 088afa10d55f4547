/*
 * Response wrapper extending BaseBean whose nullable data carries one recent-game page.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean

data class CommunityRecentGameBean(
    val data: CommunityRecentGameDetailBean?
) : BaseBean()
