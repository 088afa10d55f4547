/*
 * Holds a row view and looks up its circle-top and content text views once, at construction,
 * through default parameter values.
 */
package com.meta.community.main.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meta.community.R

class TopViewHolder(
    val view: View,
    val circleTopView: TextView = view.findViewById(R.id.tv_circle_top),
    val contentView: TextView = view.findViewById(R.id.tv_content)
) : RecyclerView.ViewHolder(view)
