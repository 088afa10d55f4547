/*
 * Binds one brief-info row: its title and label, a label style picked by the label text, click
 * forwarding, and a divider hidden on the last row. totalCount comes from the constructor and can
 * be replaced through setTotalCount. Only the divider decision uses it, by comparing it with the
 * holder's layout position, so it has to match the list size before rows are rebound.
 */
package com.meta.gamedetail.mv.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.meta.common.base.LibApp
import com.meta.common.ext.invisible
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.ext.visible
import com.meta.gamedetail.R
import com.meta.pojos.GameInfoBean
import com.meta.widget.recyclerview.MetaViewHolder
import app.gamedetail.ui.adapter.binder.BaseFragmentAdapter

class GameBriefInfoItemBinder(
    fragment: Fragment,
    private var totalCount: Int,
    private val clickCallback: (data: GameInfoBean) -> Unit
) : BaseFragmentAdapter<GameInfoBean>(fragment) {
    override fun getLayoutId(): Int = R.layout.item_game_brief_info

    fun setTotalCount(count: Int) {
        totalCount = count
    }

    override fun convert(holder: MetaViewHolder, data: GameInfoBean) {
        val tvLabel = holder.getView<TextView>(R.id.tv_label)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val mLine = holder.getView<View>(R.id.line)

        tvTitle.text = data.title
        tvLabel.text = data.label

        // The labels "公告" and "活动" get the orange style; every other label, null included, gets
        // blue (TextUtils.equals accepts null).
        if (TextUtils.equals(data.label, "公告") || TextUtils.equals(data.label, "活动")) {
            tvLabel.setTextColor(LibApp.context.resources.getColor(R.color.game_loading_button))
            tvLabel.setBackgroundResource(R.drawable.shape_brief_info_orange)
        } else {
            tvLabel.setTextColor(LibApp.context.resources.getColor(R.color.color_4996FF))
            tvLabel.setBackgroundResource(R.drawable.shape_brief_info_blue)
        }

        holder.itemView.setOnAntiViolenceClickListener {
            clickCallback(data)
        }

        // With totalCount 4, only the row at position 3 hides its divider; with totalCount 0 every
        // row keeps it.
        if (holder.layoutPosition == totalCount - 1 && totalCount > 0) {
            mLine.invisible()
        } else {
            mLine.visible()
        }
    }
}
