/*
 * Lists the second-level entries of one category by name, inflating one layout per row and
 * widening letter spacing when the display-size toggle is on. Each adapter is built for a single
 * parent index, pos, which reaches the callback together with the bean and the row position.
 */
package com.meta.home.category.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.analytics.ToggleConfig
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.home.R
import com.meta.home.category.bean.CategoriesBean
import ui.fontsize.FontSizeAdapter

class LevelAdapter(
    private val context: Context,
    private val pos: Int,
    private val dataList: MutableList<CategoriesBean.TwoLevelBean>,
    private val callback: (CategoriesBean.TwoLevelBean, Int, Int) -> Unit = { _, _, _ -> },
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    override fun getItemCount(): Int = dataList.size
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = dataList[position]
        holder.itemView.findViewById<TextView>(R.id.tvLevelName).apply {
            text = bean.name
            
            if (ToggleConfig.isAdapterDisplaySize) {
                letterSpacing = FontSizeAdapter.getLetterSpacing(this@LevelAdapter.context)
            }
        }
        
        holder.itemView.setOnAntiViolenceClickListener {
            // The arguments are ordered as bean, parent index, row index. For example, the third
            // row under parent 1 gives (bean, 1, 2).
            callback(bean, pos, position)
        }
    }
    
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_level, parent, false)
        ) {}
    }
}
