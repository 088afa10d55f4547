/*
 * Binds played-game rows for a BaseQuickAdapter list. Each row shows the icon, name, abbreviated
 * file size and abbreviated download count from the item's detail. The separator line is hidden
 * under the final row only.
 */
package com.meta.community.games

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.common.ext.invisible
import com.meta.common.ext.visible
import com.meta.community.R
import com.meta.community.bean.PlayGameDetail
import com.meta.widget.img.MetaImageView
import com.torterio.base.util.CountAbbreviator

class RvPlayGameAdapter(dataList: MutableList<PlayGameDetail>) :
    BaseQuickAdapter<PlayGameDetail, BaseViewHolder>(R.layout.item_play_game, dataList) {

    override fun convert(holder: BaseViewHolder, item: PlayGameDetail) {
        // Nothing in the row is bound when the item or its detail is null.
        if (item == null || item.detail == null) return
        // getItemPosition looks the item up in data, so with three items (lastIndex 2) only the
        // item found at index 2 hides its separator. Both branches set visibility because holders
        // are reused.
        if (getItemPosition(item) == data.lastIndex) {
            holder.getView<View>(R.id.view_play_game_line).invisible()
        } else {
            holder.getView<View>(R.id.view_play_game_line).visible()
        }
        holder.getView<MetaImageView>(R.id.iv_play_game_icon).setUrl(item.detail.iconUrl)
        holder.getView<TextView>(R.id.tv_play_game_name).text = item.detail.displayName
        holder.getView<TextView>(R.id.tv_post_post).text = CountAbbreviator.formatFileSize(item.detail.fileSize)
        // The abbreviated count is inserted into the game_down_count format string.
        holder.getView<TextView>(R.id.tv_post_post_new).text = context.getString(R.string.game_down_count, CountAbbreviator.formatDownloadCount(item.detail.appDownCount))

    }
}
