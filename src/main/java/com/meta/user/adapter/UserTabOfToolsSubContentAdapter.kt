/*
 * Renders the tabs of one tool group, sizing and coloring them by the group's position and
 * choosing a remote or local icon. Taps go to the callback with the tab, its position and the
 * group position, and each bind logs a show event with the tab name.
 */
package com.meta.user.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.core.analytics.toggle.AnalyticsEvents
import com.meta.analytics.Analytics
import com.meta.common.ext.dp
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.user.R
import com.meta.user.fragment.bean.Tab
import com.meta.widget.img.MetaImageView

class UserTabOfToolsSubContentAdapter(
    var parentPosition: Int,
    tabList: ArrayList<Tab>,
    private val onTabClickListener: ((tab: Tab, sunPosition:Int,parentPosition:Int) -> Unit)
) :
    BaseQuickAdapter<Tab, BaseViewHolder>(
        R.layout.item_user_tab_of_tools_sub_content, tabList) {

    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun convert(helper: BaseViewHolder, tab: Tab) {
        tab?.let {
            val tvTitle = helper.getView<TextView>(R.id.tv_tab_name)
            val ivIcon = helper.getView<MetaImageView>(R.id.iv_icon)
            val layoutParams = ivIcon.layoutParams
            // Group 0 gets 40dp icons and dark text; every other group gets 24dp icons and gray
            // text.
            if (parentPosition == 0) {
                tvTitle.setTextColor(context.resources.getColor(R.color.default_big_black_1))
                layoutParams.width = 40.dp
                layoutParams.height = 40.dp
            } else {
                tvTitle.setTextColor(context.resources.getColor(R.color.text_gray_6))
                layoutParams.width = 24.dp
                layoutParams.height = 24.dp
            }

            // A remote URL takes priority; the local drawable is used only when icon is null or
            // empty and localIcon is set, otherwise setUrl is called with icon as it is.
            if (tab.icon.isNullOrEmpty() && tab.localIcon != null) {
                ivIcon.setDrawable(context.getDrawable(tab.localIcon!!))
            } else {
                ivIcon.setUrl(tab.icon)
            }
            tvTitle.text = tab.name

            helper.itemView.setOnAntiViolenceClickListener {
                // The tab's position is looked up in the data list at click time instead of being
                // captured at bind.
                onTabClickListener.invoke(tab, getItemPosition(tab),parentPosition)
            }

            Analytics.kind(AnalyticsEvents.userToolTabShow())
                .put("name", tab.name)
                .send()
        }
    }
}
