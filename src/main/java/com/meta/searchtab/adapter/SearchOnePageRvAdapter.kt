/*
 * Adapter binding each GamesBean to an icon and a shortened name, with load-more support. Every
 * data row whose view attaches to the window is reported to attachListener, which the field or
 * setAttachListener sets.
 */
package com.meta.searchtab.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.searchtab.R
import com.meta.searchtab.bean.GamesBean
import com.meta.widget.img.MetaImageView

import java.util.ArrayList

class SearchOnePageRvAdapter(data: ArrayList<GamesBean>) :
    BaseQuickAdapter<GamesBean, BaseViewHolder>(
        R.layout.item_classify_content_item_game_list,
        data
    ),
    LoadMoreModule {

    @JvmField
    var attachListener: ((gamesBean: GamesBean, index: Int) -> Unit)? = null
    override fun convert(holder: BaseViewHolder, gamesBean: GamesBean) {
        gamesBean?.let { games ->
            holder.getView<MetaImageView>(R.id.miv_classify_item_game_list_icon)
                .load(games.iconUrl, R.drawable.app_icon_placeholder)
            val name = games.displayName.orEmpty()
            // Names over five characters keep their first four plus an ellipsis: "ABCDEFG" shows
            // "ABCD...", while a five-character name shows unchanged.
            holder.getView<TextView>(R.id.tv_classify_item_game_list_name).text =
                if (name.length > 5) name.substring(0, 4) + "..." else name
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Header rows shift adapter positions, so one header turns position 3 into index 2;
        // getItemOrNull yields null for header, footer or load-more views, and those are skipped.
        val index = holder.adapterPosition - headerLayoutCount
        getItemOrNull(index)?.let {
            attachListener?.invoke(it, index)
        }
    }

    fun setAttachListener(listener: (gamesBean: GamesBean, index: Int) -> Unit) {
        this.attachListener = listener
    }

}
