/*
 * Handles a click by hiding the cover image, then starting playback of the given data source in
 * the player layout through CommunityPlayHelper, with true as the third argument.
 */
package com.meta.community.home.adapter

import android.view.View
import app.feed.report.params.CommunityPlayHelper
import com.kk.taurus.playerbase.entity.DataSource
import com.meta.base.video.MetaVideoPlayerLayout
import com.meta.common.ext.gone
import com.meta.widget.img.MetaImageView

class PlayVideoClickListener(private val cover: MetaImageView, private val layout: MetaVideoPlayerLayout, private val source: DataSource) : View.OnClickListener {
    override fun onClick(view: View) {
        cover.gone()
        CommunityPlayHelper.startPlayback(layout, source, true)
    }
}
