package com.meta.community.bean

import com.meta.common.base.BaseBean

/**
 * The community rule page: data is its url.
 */
class CommunityRuleBean(val data: String?) : BaseBean()
