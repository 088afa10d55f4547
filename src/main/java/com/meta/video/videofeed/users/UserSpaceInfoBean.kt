/*
 * Holds one UserSpaceInfo as the data payload of a BaseBean.
 */
package com.meta.video.videofeed.users

import com.meta.common.base.BaseBean

class UserSpaceInfoBean (
    var data: UserSpaceInfo
): BaseBean() {}
