/*
 * Binds cover images in a horizontal list. Each item is sized from the screen width and from its
 * enabled, loop and muted flags, and then its URL is loaded with a placeholder. A click reports
 * the item's adapter position to the callback. Screen width and margin are read once, when the
 * binder is constructed.
 */
package com.meta.gamedetail.mv.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.meta.common.base.LibApp
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.utils.DisplayUtil
import com.meta.gamedetail.R
import com.meta.widget.img.MetaImageView
import com.meta.widget.recyclerview.MetaViewHolder
import app.gamedetail.ui.adapter.binder.BaseFragmentAdapter
import app.gamedetail.module.ui.cover.CoverMediaItem

class GameDetailImageCoverItemBinder(
    fragment: Fragment,
    private val clickCallback: (position: Int) -> Unit
) : BaseFragmentAdapter<CoverMediaItem>(fragment) {

    private val screenWidth = DisplayUtil.getScreenWidth(LibApp.context)
    private val itemMargin = DisplayUtil.dip2px( 16F)

    override fun getLayoutId(): Int = R.layout.item_game_detail_cover_image

    override fun convert(holder: MetaViewHolder, data: CoverMediaItem) {
        updateLayoutParams(holder, data)
        val mImageView = holder.getView<MetaImageView>(R.id.item_detail_image_view)
        mImageView.loadImage(data.url, R.drawable.game_detail_cover_img_placeholder)

        mImageView.setOnAntiViolenceClickListener {
            // Items with an empty URL ignore clicks, so the callback only receives positions of
            // real images.
            if (data.url.isEmpty()) {
                return@setOnAntiViolenceClickListener
            }
            // The position is read when the click happens rather than captured at bind time, so it
            // follows later inserts or removals.
            clickCallback(holder.adapterPosition)
        }
    }

    fun updateLayoutParams(
        holder: MetaViewHolder,
        item: CoverMediaItem
    ) {
        val itemView = holder.itemView
        // Nothing is changed if the item view has no layout params yet.
        val itemLayoutParams = itemView.layoutParams as ViewGroup.MarginLayoutParams? ?: return
        var changed = false
        var width: Int
        var height: Int
        // Enabled items are landscape and the others portrait: on a 1080px-wide screen that is
        // 720x432 versus 432x720.
        if (item.enabled) {
            width = (screenWidth * (2 / 3F)).toInt()
            height = (width * 0.6F).toInt()
        } else {
            height = (screenWidth * (2 / 3F)).toInt()
            width = (height * 0.6F).toInt()
        }
        if (width != itemLayoutParams.width || height != itemLayoutParams.height) {
            changed = true
            itemLayoutParams.width = width
            itemLayoutParams.height = height
        }
        // loop adds the full margin on the right and muted adds half of it on the left; the half
        // uses integer division, so 45px gives 22px.
        val rightMargin = if (item.loop) itemMargin else 0
        if (rightMargin != itemLayoutParams.rightMargin) {
            itemLayoutParams.rightMargin = rightMargin
            changed = true
        }
        val leftMargin = if (item.muted) itemMargin / 2 else 0
        if (leftMargin != itemLayoutParams.leftMargin) {
            itemLayoutParams.leftMargin = leftMargin
            changed = true
        }

        // The params are reassigned only when a value differs, so a rebind with the same sizes
        // does not request a new layout.
        if (changed) {
            itemView.layoutParams = itemLayoutParams
        }
    }

}
