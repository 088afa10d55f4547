/*
 * Lists age options; the selected one shows its check view and the selected text color. Tapping an
 * option's text reports its adapter position to the callback, moves the selection to that item and
 * redraws every row. Selection lives in each AgeBean's selected field.
 */
package com.meta.home.recommend.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.home.R
import com.meta.home.recommend.bean.AgeBean

class SelectAgeAdapter(private val callback: (Int) -> Unit) :
    BaseQuickAdapter<AgeBean, BaseViewHolder>(R.layout.adapter_age) {

    override fun convert(helper: BaseViewHolder, bean: AgeBean) {
        helper.setText(R.id.tv, bean?.age)
        if (bean != null) {
            helper.setVisible(R.id.iv, bean.selected)
        }

        helper.itemView.findViewById<TextView>(R.id.tv).setOnClickListener {
            callback(helper.adapterPosition)
            // Clearing every item before marking this one leaves exactly one selected, and the
            // full refresh rebinds all rows so check views and colors update.
            data.forEach { it.selected = false }
            bean?.selected = true
            notifyDataSetChanged()
        }

        val resources = helper.itemView.resources
        helper.itemView.findViewById<TextView>(R.id.tv).setTextColor(
            if (bean?.selected == true) resources.getColor(R.color.sex_selected) else resources.getColor(R.color.sex_unselected)
        )
        helper.itemView.findViewById<TextView>(R.id.tv).isSelected = bean?.selected ?: false

    }

}
