/*
 * A RecyclerView holder for a rank list footer row whose loading layout and notice text default to
 * lookups in itemView, so callers can pass just the view.
 */
package com.meta.home.rank

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meta.home.R

class LoadFirstViewHolder(
    itemView: View,
    loadMore: LinearLayout = itemView.findViewById(R.id.ll_load_more_rank),
    noMore: TextView = itemView.findViewById(R.id.tv_notice_rank)
) : RecyclerView.ViewHolder(itemView) {
    val loadMoreLayout: LinearLayout = loadMore
    val noMoreText: TextView = noMore
}
