/*
 * Shows a list of comments followed by one extra row that opens the full comment list. Every row
 * uses the same layout, and onBindViewHolder decides by position whether to show the comment block
 * or the "view more" text. Tapping a comment passes its bean to commentCallback, while tapping the
 * extra row passes null, so the callback must treat null as "show all".
 */
package com.meta.community.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.misaza.zhaoq.emotionboardlib.utils.ParseDataUtils
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.community.R
import com.meta.community.bean.TopCommentBean

class TopCommentAdapter(
    private val activity: FragmentActivity?,
    private val dataList: List<TopCommentBean>,
    private val commentCount: Int,
    private val commentCallback: (TopCommentBean?) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // One extra row at the end for the "view all comments" entry
    override fun getItemCount(): Int {
        return dataList.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        // A position equal to dataList.size is the extra row. With 3 comments, positions 0–2 are
        // comments and position 3 is the "view all" row, whose text takes commentCount through the
        // format string.
        if (position == dataList.size) {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_comment).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_view_more).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_view_more).text =
                String.format(
                    context.getString(R.string.view_all_comments),
                    commentCount
                )
            holder.itemView.setOnAntiViolenceClickListener {
                commentCallback.invoke(null)
            }
        } else if (position < dataList.size && position >= 0) {
            val commentBean = dataList[position]
            holder.itemView.findViewById<LinearLayout>(R.id.ll_comment).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_view_more).visibility = View.GONE
            // The nickname from userInfo is preferred, and the plain username is used only when
            // userInfo is null.
            if (commentBean.userInfo == null) {
                holder.itemView.findViewById<TextView>(R.id.comment_name).text =
                    "${commentBean.username}："
            } else {
                holder.itemView.findViewById<TextView>(R.id.comment_name).text =
                    "${commentBean.userInfo?.nickname}："
            }
            ParseDataUtils.handleEmojiText(
                holder.itemView.findViewById(R.id.comment),
                commentBean.content,
                activity
            )
            holder.itemView.setOnAntiViolenceClickListener {
                commentCallback.invoke(commentBean)
            }
        }
    }

    /**
     * Both kinds of row share one layout, so no view type is needed and any holder can be rebound
     * to either kind of row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object :
            RecyclerView.ViewHolder(
                LayoutInflater.from(activity)
                    .inflate(R.layout.item_top_commment, parent, false)
            ) {}
}
