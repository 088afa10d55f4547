/*
 * Click listener for a recommend video item: it hides the cover image, then starts playback of the
 * given data source in the player layout through CommunityPlayHelper.
 */
package com.meta.community.tab.adapter

import android.view.View
import com.kk.taurus.playerbase.entity.DataSource
import com.meta.base.video.MetaVideoPlayerLayout
import com.meta.common.ext.gone
import com.meta.widget.img.MetaImageView
import app.feed.report.params.CommunityPlayHelper

class RecommendAdapterClickListener constructor(
    private val imageView: MetaImageView,
    private val playerLayout: MetaVideoPlayerLayout,
    private val dataSource: DataSource
) : View.OnClickListener {
    override fun onClick(v: View?) {
        imageView.gone()
        CommunityPlayHelper.startPlayback(playerLayout, dataSource, true)
    }
}
