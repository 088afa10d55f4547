/*
 * A RecyclerView holder for the rank list's load-more row. It exposes the loading layout, the
 * notice text and the whole row container, each found in itemView unless one is passed in.
 */
package com.meta.home.rank

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meta.home.R

class LoadMoreViewHolder(
    itemView: View,
    loadMore: LinearLayout = itemView.findViewById(R.id.ll_load_more_rank),
    noMore: TextView = itemView.findViewById(R.id.tv_notice_rank),
    val wholeItem: RelativeLayout = itemView.findViewById(R.id.rl_rank_load_more)
) : RecyclerView.ViewHolder(itemView){
    val loadMoreLayout: LinearLayout = loadMore
    val noMoreText: TextView = noMore
}
