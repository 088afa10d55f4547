/*
 * Binds recorded-video items into a three-column grid with an optional selection overlay. A full
 * bind sizes each cell square to itemSize, loads the cover with Glide, shows the duration and
 * applies the current select mode. A partial bind with a "select" or "selectMode" payload touches
 * only the checkbox and mask views. setSelectMode stores the flag before triggering those partial
 * rebinds, which read it.
 */
package com.meta.gamerecord.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.myrecord.SelectableRecord
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.common.ext.gone
import com.meta.common.ext.visible
import com.meta.common.utils.DisplayUtil
import com.meta.common.utils.TimeUtil
import com.meta.gamerecord.R
import com.meta.p4n.trace.L

class MyRecordAdapter(dataList: MutableList<SelectableRecord>, val itemSize: Int) :
    BaseQuickAdapter<SelectableRecord, BaseViewHolder>(R.layout.item_my_record, dataList),
    LoadMoreModule {
    private var selectMode = false
    override fun convert(
        holder: BaseViewHolder,
        item: SelectableRecord,
        payloads: List<Any>
    ) {
        super.convert(holder, item, payloads)
        item ?: return
        // An empty payload list means a full rebind; when both payloads are queued, "select" wins
        // and only the check state is refreshed.
        if (payloads.isEmpty()) {
            convert(holder, item)
        } else {
            if (payloads.contains("select")) {
                updateCheckState(item, holder)
            } else if (payloads.contains("selectMode")) {
                updateSelectMode(item, holder)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: SelectableRecord) {
        item ?: return
        // Subtracts headers so column math starts at the first data item; with one header, layout
        // position 3 gives index 2, the last column.
        val position = holder.layoutPosition - headerLayoutCount
        val rlMyRecordItem = holder.getView<RelativeLayout>(R.id.rl_my_record_item)
        // The resize is deferred with post, using the position captured here; the cast expects the
        // params the grid layout manager assigns to its items.
        rlMyRecordItem.post {
            val layoutParams = rlMyRecordItem.layoutParams as GridLayoutManager.LayoutParams
            layoutParams.marginEnd = if (isLastColumn(position)) {
                0
            } else {
                DisplayUtil.dip2px(1f)
            }
            layoutParams.width = itemSize
            layoutParams.height = itemSize
            L.d("my_record", "重新加载", layoutParams.height, layoutParams.width)
            rlMyRecordItem.layoutParams = layoutParams
        }
        Glide.with(context)
            .load(item.recordEntity.recordPath)
            .placeholder(R.color.color_f8f8f8)
            .into(holder.getView<ImageView>(R.id.iv_my_record_cover))
        // Runs on every full bind so a recycled view doesn't keep the overlay state of its
        // previous item.
        updateSelectMode(item, holder)
        holder.getView<TextView>(R.id.tv_my_record_item_duration).text =
            TimeUtil.getVideoDuration(item.recordEntity.videoDuration)
    }

    fun updateSelectMode(
        item: SelectableRecord,
        holder: BaseViewHolder
    ) {
        if (selectMode) {
            holder.getView<View>(R.id.rl_my_record_select).visible()
            holder.getView<View>(R.id.view_my_record_mask).gone()
            updateCheckState(item, holder)
        } else {
            holder.getView<View>(R.id.rl_my_record_select).gone()
            holder.getView<View>(R.id.view_my_record_mask).gone()
        }
    }

    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
        // The payload rebind leaves cover loads and sizing untouched while each row shows or hides
        // the selection overlay.
        notifyItemRangeChanged(0, data.size, "selectMode")
    }

    fun isLastColumn(position: Int): Boolean {
        // Assumes three columns: indices 2, 5 and 8 end a row and get no end margin.
        return (position) % 3 == 2
    }

    fun updateCheckState(
        item: SelectableRecord,
        holder: BaseViewHolder
    ) {
        holder.getView<CheckBox>(R.id.cb_my_record_item).isChecked = item.isSelect
        if (item.isSelect) {
            holder.getView<View>(R.id.view_my_record_mask).visible()
        } else {
            holder.getView<View>(R.id.view_my_record_mask).gone()
        }
    }
}
