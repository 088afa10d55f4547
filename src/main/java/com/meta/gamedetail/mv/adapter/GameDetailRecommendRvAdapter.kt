/*
 * Adapter for the recommended-games list with load-more support. Each cell shows a shortened
 * display name and an icon. An optional listener is told about each item, with its data index,
 * when the item's view attaches to the window.
 */
package com.meta.gamedetail.mv.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.gamedetail.R
import com.meta.gamedetail.bean.RecommendGameData
import com.meta.widget.img.MetaImageView
import app.gamedetail.common.util.TextHelper

class GameDetailRecommendRvAdapter(dataList: ArrayList<RecommendGameData>) :
    BaseQuickAdapter<RecommendGameData, BaseViewHolder>(
        R.layout.item_game_detail_recommend,
        dataList
    ), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: RecommendGameData) {
        item ?: return

        helper.getView<TextView>(R.id.tv_game_detail_recommend).text =
            TextHelper.ellipsize(item.displayName, 10, true)
        helper.getView<MetaImageView>(R.id.iv_game_detail_recommend)
            .loadImage(item.iconUrl, R.drawable.app_icon_placeholder)
    }

    private var onItemAttached: ((item: RecommendGameData, position: Int) -> Unit)? = null

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The adapter position counts header views, so headerLayoutCount is subtracted to get the
        // data index: with one header, adapter position 3 is item 2.
        val position = holder.adapterPosition - headerLayoutCount
        val itemData = getItem(position) ?: return
        onItemAttached?.invoke(itemData, position)
    }

    /**
     * Only one listener is held; each call replaces the previous one.
     */
    fun setOnItemAttachedListener(listener: (item: RecommendGameData, position: Int) -> Unit) {
        onItemAttached = listener
    }
}
