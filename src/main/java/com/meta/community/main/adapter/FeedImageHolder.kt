/*
 * Holds a row's root view and its image_view child, which is looked up once at construction.
 */
package com.meta.community.main.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.meta.community.R
import com.meta.widget.img.MetaImageView

class FeedImageHolder(
    val view: View,
    val image_view: MetaImageView = view.findViewById<MetaImageView>(R.id.image_view)
) : RecyclerView.ViewHolder(view)
