/*
 * Binds recommended-game entries to icon-and-name cells, sizing both views from the home column
 * count each time a row is bound. A click hands the caller the entry, its position minus headers,
 * and a ResIdBean built when the row was bound. Attach and detach of rows are reported to optional
 * listeners, but only for entries with a non-empty cdnUrl. The attach report builds a ResIdBean
 * with the same category and source as the click, using the header-adjusted position.
 */
package com.meta.home.recommend.adapter

import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.common.ext.dp
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.record.ResIdBean
import com.meta.home.R
import com.meta.home.helper.HomeColumnHelper
import com.meta.home.recommend.bean.RecommendGamesEntity.DataBeanX.DataBean
import com.meta.p4n.trace.L
import com.meta.widget.img.MetaImageView

/**
 * 插入游戏
 */
class InsertGameAdapter(private val itemClick: (DataBean, Int, ResIdBean) -> Unit, data: MutableList<DataBean>?) : BaseQuickAdapter<DataBean, BaseViewHolder>(
  R.layout.adapter_new_game2, data
) {


  /**
   * The column count is read again on every bind, so a changed setting takes effect as rows are
   * rebound.
   */
  private fun bindItem(holder: BaseViewHolder, item: DataBean?) {
    if (item == null) return
    val columnCount = HomeColumnHelper.instance.readColumn()
    val ivIcon = holder.getView<MetaImageView>(R.id.iv)
    val tvName = holder.getView<TextView>(R.id.tv)
    // Param2 takes the raw adapterPosition, with headers still counted, when the row is bound; the
    // click position below subtracts headers when the click happens.
    val resIdBean = ResIdBean.create()
      .setCategoryID(3004)
      .setSource(item.isSpec)
      .setParam1(1)
      .setParam2(holder.adapterPosition)

    ivIcon.load(
      item.iconUrl,
      R.drawable.app_icon_placeholder
    )
    tvName.text = item.displayName

    // The cast assumes the icon's parent is a LinearLayout; the icon stays square at 48dp for 5
    // columns, 60dp otherwise.
    var layoutParams = ivIcon.layoutParams as LinearLayout.LayoutParams
    layoutParams.height = if (columnCount == 5) 48.dp else 60.dp
    layoutParams.width = layoutParams.height
    ivIcon.layoutParams = layoutParams

    layoutParams = tvName.layoutParams as LinearLayout.LayoutParams
    // The label is kept wider than the icon: 60dp against 48dp, or 74dp against 60dp.
    layoutParams.width = if (columnCount == 5) 60.dp else 74.dp
    tvName.layoutParams = layoutParams

    if (columnCount == 5) {
      tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
    } else {
      tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
    }

    holder.itemView.setOnAntiViolenceClickListener {
      // With one header, a click on adapterPosition 3 reports position 2.
      itemClick(item, holder.adapterPosition - headerLayoutCount, resIdBean)
    }
  }


  override fun convert(helper: BaseViewHolder, item: DataBean) {
    bindItem(helper, item)
  }


  override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
    super.onViewDetachedFromWindow(holder)
    // Header rows or a holder with no position give an index out of range, and getItemOrNull
    // returns null for those, so they are skipped.
    val pos = holder.adapterPosition - headerLayoutCount
    val datum = getItemOrNull(pos)
    if (datum != null && !datum.cdnUrl.isNullOrEmpty()) {
      detachListener?.invoke(datum, pos)
      L.d(
        "jdoe_analytics",
        "onViewDetachedFromWindow",
        datum.displayName,
        pos
      )
    }
  }

  override fun onViewAttachedToWindow(holder: BaseViewHolder) {
    super.onViewAttachedToWindow(holder)
    val pos = holder.adapterPosition - headerLayoutCount // 去掉头部数量
    val datum = getItemOrNull(pos)
    if (datum != null && !datum.cdnUrl.isNullOrEmpty()) {
      val resIdBean = ResIdBean.create()
        .setCategoryID(3004)
        .setSource(datum.isSpec)
        .setParam2(pos)
        .setParam1(1)
      // Unlike the bind-time bean, param2 here is already header-adjusted.
      attachListener?.invoke(datum, pos, resIdBean)
      L.d("jdoe_analytics", "onViewAttachedToWindow", datum.displayName, pos)
    }
  }


  /**
   * While null, detach still logs but notifies nobody.
   */
  private var detachListener: ((DataBean, Int) -> Unit)? = null
  fun setDetachListener(l: ((DataBean, Int) -> Unit)?) {
    detachListener = l;
  }

  private var attachListener: ((DataBean, Int, ResIdBean) -> Unit)? = null
  fun setAttachListener(l: ((DataBean, Int, ResIdBean) -> Unit)?) {
    attachListener = l;
  }
}
