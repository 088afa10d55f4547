/*
 * Binds the horizontal list of recently viewed community entries: each item shows an icon, a name
 * and a new-article count. The first and last cards get a 12dp outer margin and the rest sit 5dp
 * apart. Clicks are forwarded as the row's bean to a listener set through setOnItemClickListener.
 * A show event is sent on every bind.
 */
package com.meta.community.tab.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.feed.report.analytics.AnalyticsConstants
import com.meta.analytics.Analytics
import com.meta.common.base.LibApp
import com.meta.common.utils.DisplayUtil
import com.meta.common.utils.OneClickUtil
import com.meta.community.R
import com.meta.community.bean.CommunityBean
import com.meta.widget.img.MetaImageView
import com.meta.widget.recyclerview.MetaViewHolder

/*
* 最近浏览 Adapter
* */
class RecentAdapter(private val dataList: List<CommunityBean>?) : RecyclerView.Adapter<MetaViewHolder>() {
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * A null list shows zero items.
     */
    override fun getItemCount() = dataList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MetaViewHolder(
        LayoutInflater.from(LibApp.context).inflate(R.layout.item_community_tab_recent, parent, false)
    )

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        onItemClickListener = mOnItemClickListener
    }

    override fun onBindViewHolder(holder: MetaViewHolder, position: Int) {
        val bean = dataList?.get(position)
        holder.getView<MetaImageView>(R.id.iv_game_icon)
            .loadImage(bean?.icon,
                R.drawable.app_icon_placeholder_round
            )
        holder.getView<TextView>(R.id.tv_game_name).text = bean?.name
        // newFeedCount is formatted into the new_article_count string resource.
        holder.getView<TextView>(R.id.tv_new_article).text =
            LibApp.context.getString(R.string.new_article_count, bean?.newFeedCount)

        holder.getView<CardView>(R.id.cardview).also {
            val layoutParams = it.layoutParams as RecyclerView.LayoutParams
            // Margins for three items: position 0 gets left 12 and right 5, position 1 gets left 0
            // and right 5, position 2 gets left 0 and right 12. With a single item the 0 branch is
            // taken first, so it ends with a 5dp right margin.
            when (position) {
                0 -> {
                    layoutParams.rightMargin = DisplayUtil.dip2px(5f)
                    layoutParams.leftMargin = DisplayUtil.dip2px(12f)
                }
                dataList?.size?.minus(1) -> {
                    layoutParams.rightMargin = DisplayUtil.dip2px(12f)
                    layoutParams.leftMargin = DisplayUtil.dip2px(0f)
                }
                else -> {
                    layoutParams.rightMargin = DisplayUtil.dip2px(5f)
                    layoutParams.leftMargin = DisplayUtil.dip2px(0f)
                }
            }
            // Assigning the params back makes the changed margins take effect.
            it.layoutParams = layoutParams
        }

        holder.itemView.setOnClickListener {
            // Ignore repeated quick clicks
            if (OneClickUtil.checkQuikClick(it.id)) return@setOnClickListener
            // Nothing happens if no listener is set or the bean is null.
            bean?.let { onItemClickListener?.onItemClick(it) }
        }

        // The event is sent on each bind, so rebinding or scrolling an item back into view reports
        // it again.
        Analytics.kind(AnalyticsConstants.AnalyticsEvent.recentItemShow())
            .put("gameId", bean?.androidGameId)
            .put("location", 2)
            .send()
    }

    interface OnItemClickListener {
        fun onItemClick(bean: CommunityBean)
    }

}
