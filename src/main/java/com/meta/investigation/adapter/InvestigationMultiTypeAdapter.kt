/*
 * Renders each question with its option views rebuilt on every bind, and reads the current choice
 * from the map that the question's getSelectedPos returns. A tap edits that map, rebinds the row
 * to redraw the marks and calls onSelectChanged. Null questions are dropped before the list
 * reaches the adapter.
 */
package com.meta.investigation.adapter

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.investigation.R
import com.meta.investigation.entity.InvestigationEntity

/**
 * The questions of one page, each with its options (optionDesc). A tap picks an option, or with
 * multiSelect code 1 toggles it; each change calls [onSelectChanged].
 */
class InvestigationMultiTypeAdapter(
    types: List<InvestigationEntity.Data.Page.Type?>?,
    private val onSelectChanged: () -> Unit
) : BaseMultiItemQuickAdapter<InvestigationEntity.Data.Page.Type, BaseViewHolder>(types?.filterNotNull()?.toMutableList()) {

    init {
        // Item types 0 to 4 (InvestigationEntity's itemType) share one question layout.
        for (type in 0..4) addItemType(type, R.layout.item_investigation_question)
    }

    override fun convert(holder: BaseViewHolder, item: InvestigationEntity.Data.Page.Type) {
        holder.setText(R.id.tv_question_title, item.optionTitle)
        val options = holder.getView<LinearLayout>(R.id.ll_options)
        // Rows are recycled, so without this clear a reused row would keep the previous question's
        // options.
        options.removeAllViews()
        val selected = item.getSelectedPos()
        item.optionDesc?.forEachIndexed { pos, desc ->
            val option = LayoutInflater.from(context).inflate(R.layout.item_investigation_option, options, false) as TextView
            option.text = desc
            // A missing key counts as unselected.
            option.isSelected = selected[pos] == true
            option.setOnClickListener {
                if (item.multiSelect?.code == 1) {
                    // Multi-select flips only the tapped option: with {0:true, 2:true}, tapping 2
                    // leaves {0:true, 2:false}.
                    selected.put(pos, selected[pos] != true)
                } else {
                    // Single select keeps exactly one entry: tapping 3 after 1 leaves {3:true}.
                    selected.clear()
                    selected.put(pos, true)
                }
                // Rebinding the whole row keeps every option's mark in step with the map.
                notifyItemChanged(holder.adapterPosition)
                onSelectChanged()
            }
            options.addView(option)
        }
    }
}
