/*
 * Builds the tools section as a list of groups, each row holding a title and a nested list of tabs
 * backed by UserTabOfToolsSubContentAdapter. The click callback is passed straight down to that
 * child adapter, and the group's position tells the child how to style its tabs.
 */
package com.meta.user.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.common.ext.gone
import com.meta.common.ext.visible
import com.meta.user.R
import com.meta.user.fragment.bean.Tab
import com.meta.user.fragment.bean.UserTabOfToolsData
import com.meta.widget.recyclerview.MetaRecyclerView

class UserTabOfToolsAdapter(
        userTabList: ArrayList<UserTabOfToolsData>,
        private val onTabClickListener: ((tab: Tab, sunPosition:Int,parentPosition:Int) -> Unit)
) :
        BaseQuickAdapter<UserTabOfToolsData, BaseViewHolder>(
                R.layout.item_user_tab_of_tools,
                userTabList
        ) {

    /**
     * Each position is its own view type, so a recycled row is reused only at the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun convert(helper: BaseViewHolder, data: UserTabOfToolsData) {
        val tabTitle = helper.getView<TextView>(R.id.tv_tab_title)
        val rvSubTab = helper.getView<MetaRecyclerView>(R.id.rv_sub_tab)
        tabTitle.text = data?.tabName

        // The first group shows no title.
        if (helper.layoutPosition == 0) {
            tabTitle.gone()
        } else {
            tabTitle.visible()
        }

        if (data?.tabList.isNullOrEmpty()) {
            helper.itemView.gone()
            return
        } else {
            helper.itemView.visible()
        }

        // A new child adapter is built on every bind; the non-null assertion holds because null or
        // empty lists have already returned above.
        rvSubTab.adapter = UserTabOfToolsSubContentAdapter(
                helper.layoutPosition,
                data?.tabList!!,
                onTabClickListener
        )
    }
}
