/*
 * Renders Game suggestions as text rows with the current keyword highlighted in each name, and
 * passes the tapped game's name to a listener set through setOnItemClickListener.
 */
package com.meta.community.search.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.meta.common.utils.OneClickUtil
import com.meta.community.R
import com.meta.community.bean.Game
import com.meta.widget.recyclerview.MetaViewHolder
import common.util.text.format.TextHelper

class SearchRelevancyAdapter(layoutResId: Int, data: MutableList<Game>?) :
    BaseQuickAdapter<Game, MetaViewHolder>(layoutResId, data) {

    private var onItemClickListener: SearchRelevancyItemClickListener? = null
    /**
     * Read each time convert runs, so rows bound after a keyword change use the new value, while
     * rows already on screen keep the old highlight until they are rebound.
     */
    var keyword: String? = null

    override fun convert(holder: MetaViewHolder, item: Game) {
        try {
            val color = Color.parseColor("#333333")
            val highlightText = TextHelper.highlight(color, item?.name, keyword);
            holder.getView<TextView>(R.id.tv_text).text = highlightText
        } catch (e: Exception) {
            holder.getView<TextView>(R.id.tv_text).text = item?.name
        }

        holder.itemView.setOnClickListener {
            if (OneClickUtil.checkQuikClick(it.id)) return@setOnClickListener
            // Only the name string is passed to the listener, not the Game itself.
            onItemClickListener?.onItemClick(item?.name)
        }
    }

    fun setOnItemClickListener(mOnItemClickListener: SearchRelevancyItemClickListener) {
        onItemClickListener = mOnItemClickListener
    }

    interface SearchRelevancyItemClickListener {
        fun onItemClick(keyword: String?)
    }
}
