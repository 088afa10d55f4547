/*
 * Shows tag beans as colored labels, where each row's text takes the tag's parsed color and its
 * background image gets that same color at low opacity. Rows come from one layout wrapped in an
 * anonymous view holder, and their views are looked up by id on every bind. Clicking a row hands
 * the tag and its bound position to the callback, which does nothing by default. replaceTags swaps
 * the contents of the backing list in place and then rebinds everything.
 */
package com.meta.home.category.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.analytics.ToggleConfig
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.home.R
import com.meta.home.category.bean.CategoryTagsBean
import com.meta.widget.img.MetaImageView
import kotlin.math.roundToInt
import ui.fontsize.FontSizeAdapter

class CategoryTagsAdapter(
    private val context: Context,
    private val dataList: MutableList<CategoryTagsBean.TagBean>,
    private val callback: (CategoryTagsBean.TagBean, Int) -> Unit = { tagBean, _ -> },
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    override fun getItemCount(): Int = dataList.size
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tagBean = dataList[position]
        // Color.parseColor throws IllegalArgumentException if the tag's color string is not a
        // format it accepts.
        val color = Color.parseColor(tagBean.color)
        
        holder.itemView.findViewById<TextView>(R.id.tvTagsName).apply {
            text = tagBean.name
            
            if (ToggleConfig.isAdapterDisplaySize) {
                letterSpacing = FontSizeAdapter.getLetterSpacing(this@CategoryTagsAdapter.context)
            }
            
            setTextColor(color)
        }
        
        holder.itemView.findViewById<MetaImageView>(R.id.mivTagsBg).apply {
            // 255 × 0.1 = 25.5, which rounds to 26, so the background is about 10% opaque.
            val alpha = (255 * 0.1).roundToInt()
            val colorDrawable = ColorDrawable(color).apply {
                // mutate() gives this drawable its own state before the alpha is set, so the
                // change stays on this drawable.
                mutate().alpha = alpha
            }
            setDrawable(colorDrawable)
        }
        
        holder.itemView.setOnAntiViolenceClickListener {
            callback(tagBean, position)
        }
    }
    
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_category_tags, parent, false)
        ) {}
    }
    
    fun replaceTags(categories: List<CategoryTagsBean.TagBean>) {
        dataList.clear()
        dataList.addAll(categories)

        notifyDataSetChanged()
    }
}
