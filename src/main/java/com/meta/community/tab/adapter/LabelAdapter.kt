/*
 * Binds recommend label chips. A game circle label shows its icon, uses 12dp right padding and
 * shows the circle name. Any other label hides the icon, uses 8dp on both sides and shows its
 * block bean's block name.
 */
package com.meta.community.tab.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.common.ext.gone
import com.meta.common.ext.visible
import com.meta.common.utils.DisplayUtil
import com.meta.community.R

class LabelAdapter(dataList: MutableList<RecommendAdapter.LabelBean>) :
    BaseQuickAdapter<RecommendAdapter.LabelBean, BaseViewHolder>(R.layout.item_recommend_label, dataList) {

    override fun convert(helper: BaseViewHolder, item: RecommendAdapter.LabelBean) {
        // Visibility and padding are set in both branches because a recycled item keeps whatever
        // the previous label gave it.
        if (item.isGameCircleName()) {
            helper.getView<View>(R.id.iv_game_circle_label).visible()
            helper.getView<LinearLayout>(R.id.ll_label).setPadding(
                DisplayUtil.dip2px(8f),
                DisplayUtil.dip2px(4f),
                DisplayUtil.dip2px(12f),
                DisplayUtil.dip2px(4f)
            )
            helper.getView<TextView>(R.id.tv_label).text = item.getGameCircleName()
        } else {
            helper.getView<View>(R.id.iv_game_circle_label).gone()
            helper.getView<LinearLayout>(R.id.ll_label).setPadding(
                DisplayUtil.dip2px(8f),
                DisplayUtil.dip2px(4f),
                DisplayUtil.dip2px(8f),
                DisplayUtil.dip2px(4f)
            )
            // With no block bean the text is set to null, so the label shows empty.
            helper.getView<TextView>(R.id.tv_label).text = item.getBlockBean()?.blockName
        }
    }

}
