/*
 * Data class carrying a list of VideoItemBean as a BaseBean payload.
 */
package com.meta.video.videofeed.pojo

import com.meta.common.base.BaseBean

data class VideoItemDataBean(
        var data: List<VideoItemBean>) : BaseBean() {}
