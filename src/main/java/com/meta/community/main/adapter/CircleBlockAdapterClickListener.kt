/*
 * Click handler that hides the cover image and then starts playback of the given source in the
 * given player layout through CommunityPlayHelper.startPlayback, passing true.
 */
package com.meta.community.main.adapter

import android.view.View
import app.feed.report.params.CommunityPlayHelper
import com.kk.taurus.playerbase.entity.DataSource
import com.meta.base.video.MetaVideoPlayerLayout
import com.meta.common.ext.gone
import com.meta.widget.img.MetaImageView

/**
 *@description:点击后隐藏图片并播放视频
 **/
class CircleBlockAdapterClickListener(
    private val image: MetaImageView,
    private val layout: MetaVideoPlayerLayout,
    private val source: DataSource,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        image.gone()
        CommunityPlayHelper.startPlayback(layout, source, true)
    }
}
