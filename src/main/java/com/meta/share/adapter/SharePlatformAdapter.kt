/*
 * Binds each SharePlatformBean to a share_item_platform row, showing its icon and name and passing
 * taps to clickCallback. When a SharePlatformConfig is given, each bind first resizes the icon,
 * text and row from that one config and then sets the bean's data, so all rows get the same sizes.
 */
package com.meta.share.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.common.ext.dp
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.share.R
import com.meta.share.bean.SharePlatformBean
import com.meta.share.bean.SharePlatformConfig
import com.meta.widget.img.MetaImageView

class SharePlatformAdapter(
    dataList: MutableList<SharePlatformBean>,
    private val platformConfig: SharePlatformConfig?,
    private val clickCallback: (SharePlatformBean) -> Unit
) : BaseQuickAdapter<SharePlatformBean, BaseViewHolder>(R.layout.share_item_platform, dataList) {

    override fun convert(helper: BaseViewHolder, bean: SharePlatformBean) {
        if (null != bean) {
            val mivSharePlatformIcon =
                helper.getView<MetaImageView>(R.id.mivSharePlatformIcon)
            val tvSharePlatformName =
                helper.getView<TextView>(R.id.tvSharePlatformName)

            // This runs only when a config was passed; otherwise the sizes from the item layout
            // are kept.
            platformConfig?.let { config ->
                (mivSharePlatformIcon.layoutParams as ConstraintLayout.LayoutParams).apply {
                    width = config.imgSize.dp
                    height = config.imgSize.dp
                    mivSharePlatformIcon.layoutParams = this
                }

                (tvSharePlatformName.layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = config.txtTopMargin.dp
                    tvSharePlatformName.layoutParams = this
                }
                // TextView.textSize takes scaled-pixel units, so txtSize is not passed through dp.
                tvSharePlatformName.textSize = config.txtSize.toFloat()

                helper.itemView.apply {
                    val params = layoutParams
                    params.width = if (config.isItemMatchParent) {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    } else {
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    layoutParams = params
                }
                // Vertical padding is set to zero, replacing any vertical padding from the layout.
                helper.itemView.setPadding(
                    config.rootPadding.dp,
                    0,
                    config.rootPadding.dp,
                    0
                )
            }

            mivSharePlatformIcon.setImageResource(bean.iconRes)
            tvSharePlatformName.text = bean.name

            // Each bind replaces the listener, so a recycled row reports the bean it now shows.
            helper.itemView.setOnAntiViolenceClickListener {
                clickCallback(bean)
            }
        }
    }
}
