/*
 * Binds nullable StudyAppBean items to list cells that show an icon and a formatted name, and
 * opens the game detail screen on click. The title's line mode is set once per view holder when it
 * is created, while convert runs on every bind and rewrites the text, icon and listener. Items
 * that are null or have no cdnUrl become blank cells with no click action.
 */
package com.meta.home.study.adapter

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.record.ResIdBean
import com.meta.home.R
import com.meta.home.study.bean.StudyAppBean
import com.meta.pojos.TorteRioInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import com.meta.widget.img.MetaImageView
import com.meta.widget.recyclerview.MetaViewHolder
import com.torterio.base.util.TextFormatter

class StudyParkAdapter(resId: Int, data: List<StudyAppBean?>, private var twoLines: Boolean) :
    BaseQuickAdapter<StudyAppBean?, MetaViewHolder>(resId, data as MutableList<StudyAppBean?>) {

    // When set, items without a CDN url get their images cleared
    var clearImages: Boolean = false

    /**
     * This runs once per holder, so changing twoLines later only affects holders created
     * afterwards.
     */
    override fun onItemViewHolderCreated(viewHolder: MetaViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)

        val tvView = viewHolder.getView<TextView>(R.id.tv)
        if (twoLines) {
            tvView.setSingleLine(false)
            tvView.maxLines = 2
            tvView.ellipsize = TextUtils.TruncateAt.END
        } else {
            tvView.setSingleLine(true)
        }
    }

    override fun convert(helper: MetaViewHolder, item: StudyAppBean?) {

        val icon_bg = helper.getView<MetaImageView>(R.id.icon_bg)
        val iconView = helper.getView<MetaImageView>(R.id.iv)
        val textView = helper.getView<TextView>(R.id.tv)
        // A row with no item or no cdnUrl has its text and click listener cleared. Its images
        // are cleared only when clearImages is set.
        if (item == null || item.cdnUrl.isNullOrEmpty()) {
            textView.text = null
            helper.itemView.setOnClickListener(null)
            if (clearImages) {
                iconView.setImageDrawable(null)
                icon_bg.setImageDrawable(null)
            }
            // Without clearImages, a recycled cell keeps the previous item's icons at this point.
            return
        }

        textView.text = TextFormatter.format(item.displayName)
        iconView.loadImage(item.iconUrl, R.drawable.app_icon_placeholder)

        // The listener is replaced on each bind, so a recycled cell opens the item it currently
        // shows.
        helper.itemView.setOnAntiViolenceClickListener {
            // This adapter uses category ID 5102, while StudyParkCategoryAdapter uses 5101.
            var common = ResIdBean.create()
                .setCategoryID(5102)
            var pojo = TorteRioInfo()
            pojo.name = item.displayName
            pojo.iconUrl = item.iconUrl
            pojo.setCdnUrl(item.cdnUrl)
            ModulesMgr.get(IGameDetailModule::class.java).gotoDetail(
                context, pojo, common
            )
        }

    }
}
