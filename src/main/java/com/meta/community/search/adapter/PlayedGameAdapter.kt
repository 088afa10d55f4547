/*
 * Binds a fixed list of TorteRioInfo entries into item_played_game rows, each showing an icon, a
 * name and a subtitle of size and downloads, with the row count capped at twenty. The list is
 * given at construction and read by position in onBindViewHolder. The click listener lives in one
 * field set through setOnItemClickListener, and each row's click lambda reads that field only when
 * tapped, so a listener set after binding still receives clicks.
 */
package com.meta.community.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meta.common.base.LibApp
import com.meta.common.utils.OneClickUtil
import com.meta.community.R
import com.meta.pojos.TorteRioInfo
import com.meta.widget.img.MetaImageView
import com.meta.widget.recyclerview.MetaViewHolder
import com.torterio.base.util.CountAbbreviator

class PlayedGameAdapter(private val itemList: List<TorteRioInfo>) : RecyclerView.Adapter<MetaViewHolder>() {

    private var onItemClickListener: PlayedGameItemClickListener? = null

    /**
     * At most 20 rows are shown: a list of 35 entries reports 20 and a list of 8 reports 8, so
     * onBindViewHolder never reads past index 19.
     */
    override fun getItemCount(): Int {
        return if (itemList.size <= 20) {
            itemList.size
        } else {
            20
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MetaViewHolder {
        val view = LayoutInflater.from(LibApp.context)
            .inflate(R.layout.item_played_game, parent, false)
        return MetaViewHolder(view)
    }

    override fun onBindViewHolder(holder: MetaViewHolder, position: Int) {
        val item = itemList[position]
        val name = item.appName
        val icon = item.iconUrl
        val apkSize = item.apkSize
        val count = item.realAppDownCount

        holder.getView<MetaImageView>(R.id.image_view).setUrl(icon)
        holder.getView<TextView>(R.id.tv_game_name).text = name

        val downloadCount = CountAbbreviator.abbreviate(count)

        // apkSize is divided by 1024 twice and shown with one decimal, so 5242880 gives "5.0M".
        // String.format uses the default locale, so the decimal separator can differ between
        // devices.
        val subTitle = String.format("%.1fM", apkSize / 1024.0F / 1024.0F) + " · " + downloadCount + LibApp.context.resources.getString(R.string.download)
        holder.getView<TextView>(R.id.tv_article_count).text = subTitle

        holder.itemView.setOnClickListener {
            // A tap is dropped when checkQuikClick returns true for this view's id. Otherwise the
            // item bound at this position goes to the listener, and nothing happens if no listener
            // is set.
            if (OneClickUtil.checkQuikClick(it.id)) return@setOnClickListener
            onItemClickListener?.onItemClick(item)
        }
    }

    fun setOnItemClickListener(mOnItemClickListener: PlayedGameItemClickListener) {
        onItemClickListener = mOnItemClickListener
    }

    interface PlayedGameItemClickListener {
        fun onItemClick(item: TorteRioInfo?)
    }
}
