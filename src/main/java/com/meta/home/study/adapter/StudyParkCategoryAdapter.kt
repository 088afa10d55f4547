/*
 * Binds category items as equal-width cells in a row, each showing a description and an icon and
 * opening the game detail screen on click. Every bind recomputes the cell width from the screen
 * width and the current item count. Null items, or items without a cdnUrl, become blank cells and
 * their icon load is cancelled.
 */
package com.meta.home.study.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.record.ResIdBean
import com.meta.common.utils.DisplayUtil
import com.meta.home.R
import com.meta.home.study.bean.StudyAppBean
import com.meta.pojos.TorteRioInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import com.meta.widget.img.MetaImageView
import com.meta.widget.recyclerview.MetaViewHolder
import com.torterio.base.util.TextFormatter

class StudyParkCategoryAdapter(resId: Int, data: MutableList<StudyAppBean?>) :
    BaseQuickAdapter<StudyAppBean?, MetaViewHolder>(resId, data) {

    override fun convert(helper: MetaViewHolder, item: StudyAppBean?) {

        val parentView = helper.getView<LinearLayout>(R.id.parent)
        val textView = helper.getView<TextView>(R.id.text)
        val iconView = helper.getView<MetaImageView>(R.id.icon)
        var layoutParams = parentView.layoutParams
        // Spread the items over the screen width, at least five columns
        layoutParams.width =
            (DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(10F)) / if (data.size > 5) data.size else 5
        parentView.layoutParams = layoutParams

        if (item == null || item.cdnUrl.isNullOrEmpty()) {
            textView.text = ""
            // Clearing through Glide also cancels any pending image load into the recycled view.
            Glide.with(iconView).clear(iconView)
            helper.itemView.setOnClickListener(null)
            return
        }

        // The cell shows des and icon, while the detail screen receives displayName and iconUrl.
        textView.text = TextFormatter.format(item.des)
        iconView.loadImage(item.icon, R.drawable.app_icon_placeholder)

        helper.itemView.setOnAntiViolenceClickListener {
            var common = ResIdBean.create()
                .setCategoryID(5101)
            var pojo = TorteRioInfo()
            pojo.name = item.displayName
            pojo.iconUrl = item.iconUrl
            pojo.setCdnUrl(item.cdnUrl)
            ModulesMgr.get(IGameDetailModule::class.java).gotoDetail(
                context, pojo, common
            )
        }
    }

    companion object
}
