/*
 * Binds category tiles that show a name and a Glide-loaded image. A click opens the home category
 * screen, a web page or a category detail page, and then sends click analytics. The externally set
 * columnCount drives three things: the item cap in getItemCount, the position offset sent to
 * analytics, and the wide layout that fixes tile widths. Exposure events are sent from
 * onViewAttachedToWindow until the last capped position attaches; after that, the flag blocks
 * further reports for this adapter.
 */
package com.meta.home.recommend.adapter

import android.widget.ImageView
import android.widget.TextView
import app.core.analytics.events.AnalyticsEvents
import app.home.analytics.ToggleConfig
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.meta.analytics.Analytics
import com.meta.analytics.libra.ToggleControl
import com.meta.common.ext.getDp
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.record.ResIdBean
import com.meta.common.utils.DisplayUtil
import com.meta.home.R
import com.meta.home.helper.HomeColumnHelper
import com.meta.home.recommend.bean.CategoryEntity
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.category.ICategoryModule
import com.meta.router.interfaces.business.home.IHomeModule
import com.meta.router.interfaces.func.web.IWebModule
import com.meta.widget.recyclerview.MetaViewHolder
import ui.fontsize.FontSizeAdapter

class ReCommendCategoryAdapter :
    BaseQuickAdapter<CategoryEntity.DataBean.TenTypeBean?, MetaViewHolder>(R.layout.adapter_recommend_category) {
    /**
     * With the default 0, getItemCount returns 0 and no tiles are shown until this is set.
     */
    var columnCount = 0
    override fun getItemCount(): Int {
        // 控制显示条目数量
        val itemCount = super.getItemCount()
        // For example, 12 entries with columnCount 10 show 10 tiles, and 6 entries with
        // columnCount 10 show all 6.
        return if (itemCount > columnCount) columnCount else itemCount
    }

    /**
     * Above ten columns, convert gives every tile a fixed width at its end.
     */
    private val isWideLayout: Boolean
        get() = columnCount > 10
    override fun convert(helper: MetaViewHolder, bean: CategoryEntity.DataBean.TenTypeBean?) {
        val tv = helper.getViewOrNull<TextView>(R.id.tv)
        val iv = helper.getViewOrNull<ImageView>(R.id.iv)
        tv?.text = bean?.name
        if (ToggleConfig.isAdapterDisplaySize && tv != null ) {
            tv.letterSpacing = FontSizeAdapter.getLetterSpacing(context)
        }
        iv?.let { imageView ->
            Glide.with(imageView)
                .load(bean?.imageUrl)
                .placeholder(R.drawable.app_icon_placeholder)
                .into(imageView)
        }

        var position = helper.adapterPosition
        // The reported position is 1-based for 10 columns or the wide layout and shifted by 11
        // otherwise. For example, adapter position 2 becomes 3 with columnCount 10 and 13 with
        // columnCount 5.
        position = if (columnCount == 10 || isWideLayout) position + 1 else position + 11
        val finalPosition = position
        // The web and detail navigation paths carry this bean, but the home category path does
        // not.
        val resIdBean =
            ResIdBean.obtain().setCategoryID(3002).setParam1(position)
        helper.itemView.setOnAntiViolenceClickListener {
            // A null name stops the click before both navigation and the click analytics.
            if (bean?.name == null) return@setOnAntiViolenceClickListener
            // The adapter position is read at click time here, not the one captured at bind time.
            if (bean?.name!!.equals("更多") && columnCount == 5 && helper.adapterPosition == 4) {
                ModulesMgr.get(
                    IHomeModule::class.java
                ).goHomeCategory(context)
            } else {
                // In web mode a null jumpUrl skips navigation, but the click event below is still
                // sent.
                if (ToggleControl.isCategoryWeb()) {
                    val jumpUrl = bean?.jumpUrl
                    if (jumpUrl != null) {
                        ModulesMgr.get(IWebModule::class.java)
                            .gotoWebActivity(context, jumpUrl, resIdBean)
                    }
                } else {
                    // The name is passed for both string arguments.
                    ModulesMgr.get(ICategoryModule::class.java).gotoCategoryDetail(
                        context,
                        bean?.name!!,
                        bean?.name!!,
                        resIdBean
                    )
                }
            }
            //点击分析
            Analytics.kind(AnalyticsEvents.clickRecommendTypeList)
                .put("name", bean?.name)
                .put("position", finalPosition)
                .put("jump_url", bean?.jumpUrl)
                .send()
        }
        if (isWideLayout) {
            val column: Int = HomeColumnHelper.instance.readColumn()
            // The padding is 16dp when the stored column setting is 5 and 22dp otherwise. For
            // example, on a 1080px screen at density 3, 16dp is 48px and each tile gets (1080 -
            // 48) / 5 = 206px.
            val padding = (if (column == 5) 16 else 22).getDp()
            val itemWidth: Int = (DisplayUtil.getScreenWidth(helper.context) - padding) / 5
            helper.setWidth(itemWidth)
        }
    }

    // 是否已经上报
    private var exposureTypeList = false
    /**
     * This runs every time a holder attaches, including when scrolling back, so only the flag
     * stops repeated exposure events.
     */
    override fun onViewAttachedToWindow(holder: MetaViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (exposureTypeList) return
        var position = holder.adapterPosition
        position =
            if (columnCount == 10 || isWideLayout) position + 1 else position + 11
        // The data list is indexed by the holder's adapter position, and a null entry sends no
        // event.
        data[holder.adapterPosition]?.apply {
            Analytics.kind(AnalyticsEvents.showRecommendTypeList)
                .put("name", name)
                .put("postion", position)
                .put("url", jumpUrl)
                .send()
        }
        // Once the last item has been reported, the list counts as reported.
        if (holder.adapterPosition == itemCount - 1) exposureTypeList = true
    }
}
