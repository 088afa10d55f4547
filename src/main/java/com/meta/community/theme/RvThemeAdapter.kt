/*
 * Binds each ThemesBean into a two-column grid card: the item's position picks its margins, then
 * the cover, name, description and check state are filled from the bean.
 */
package com.meta.community.theme

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.common.ext.setMargin
import com.meta.common.utils.DisplayUtil
import com.meta.community.R
import com.meta.community.bean.ThemesBean
import com.meta.widget.img.MetaImageView

class RvThemeAdapter(dataList: MutableList<ThemesBean>) :
    BaseQuickAdapter<ThemesBean, BaseViewHolder>(R.layout.item_theme, dataList) {

    override fun convert(helper: BaseViewHolder, bean: ThemesBean) {
        bean ?: return
        // Even positions get 16dp on the outer side and 6dp on the inner side, odd ones the
        // mirror, so item 0 gets left 16 and right 6, item 1 left 6 and right 16, leaving 12dp
        // between columns.
        if (getItemPosition(bean) % 2 == 0) {//左列
            helper.getView<View>(R.id.rl_theme_item).setMargin(
                DisplayUtil.dip2px(16f),
                DisplayUtil.dip2px(12f),
                DisplayUtil.dip2px(6f),
                0
            )
        } else {//右列
            helper.getView<View>(R.id.rl_theme_item).setMargin(
                DisplayUtil.dip2px(6f),
                DisplayUtil.dip2px(12f),
                DisplayUtil.dip2px(16f),
                0
            )
        }
        // themeVerticalCover is used as a drawable resource id, resolved through the adapter's
        // context.
        helper.getView<MetaImageView>(R.id.iv_theme_item).setDrawable(context.getDrawable(bean.themeVerticalCover))
        helper.getView<TextView>(R.id.tv_theme_name).text = bean.themeName
        helper.getView<TextView>(R.id.tv_theme_desc).text = bean.themeDesc
        // The check box only mirrors bean.isChecked; nothing here writes a change back to the
        // bean.
        helper.getView<CheckBox>(R.id.cb_theme_item).isChecked = bean.isChecked
    }
}
