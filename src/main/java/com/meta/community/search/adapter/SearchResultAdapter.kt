/*
 * Shows Game search results in the same item_played_game layout as PlayedGameAdapter, with an
 * icon, a name and a subtitle of size and downloads, and adds LoadMoreModule for paging. Unlike
 * PlayedGameAdapter it has no row cap. BaseQuickAdapter calls convert for each item, and the click
 * handler passes the whole Game to the listener set through setOnItemClickListener.
 */
package com.meta.community.search.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.meta.common.base.LibApp
import com.meta.common.utils.OneClickUtil
import com.meta.community.R
import com.meta.community.bean.Game
import com.meta.widget.img.MetaImageView
import com.meta.widget.recyclerview.MetaViewHolder
import com.torterio.base.util.CountAbbreviator

class SearchResultAdapter(itemList: MutableList<Game>?) :
    BaseQuickAdapter<Game, MetaViewHolder>(R.layout.item_played_game, itemList), LoadMoreModule {

    private var onItemClickListener: SearchResultItemClickListener? = null

    fun setOnItemClickListener(mOnItemClickListener: SearchResultItemClickListener) {
        onItemClickListener = mOnItemClickListener
    }

    override fun convert(holder: MetaViewHolder, item: Game) {
        if (item == null) return
        val name = item.name
        val icon = item.iconUrl
        val apkSize = item.fileSize
        val count = item.appDownCount

        holder.getView<MetaImageView>(R.id.image_view).setUrl(icon)
        holder.getView<TextView>(R.id.tv_game_name).text = name

        val downloadCount = CountAbbreviator.abbreviate(count)

        // fileSize is shown in units of 1024×1024 with one decimal, so 1572864 gives "1.5M". The
        // abbreviated download count and the download string follow it.
        val subTitle = String.format("%.1fM", apkSize / 1024.0F / 1024.0F) + " · " + downloadCount + LibApp.context.resources.getString(R.string.download)
        holder.getView<TextView>(R.id.tv_article_count).text = subTitle

        holder.itemView.setOnClickListener {
            // Taps for which checkQuikClick returns true are dropped before the listener is
            // called.
            if (OneClickUtil.checkQuikClick(it.id)) return@setOnClickListener
            onItemClickListener?.onItemClick(item)
        }
    }

    interface SearchResultItemClickListener {
        fun onItemClick(item: Game)
    }
}
