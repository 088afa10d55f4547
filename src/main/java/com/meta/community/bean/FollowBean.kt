package com.meta.community.bean

import com.meta.common.base.BaseBean

/**
 * 关注用户
 */
class FollowBean (
        var data: String? = null,
        var isFollow: String? = null
) : BaseBean()
