/*
 * Extends BaseViewHolder with helpers that act on the item view, or on a child found by id through
 * getView. The size setters change layout params only when a value differs, then reassign them.
 * They do nothing when the view has no layout params yet.
 */
package com.meta.widget.recyclerview

import android.content.Context
import android.content.res.Resources
import android.view.View

import androidx.annotation.DimenRes
import androidx.annotation.IdRes

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.utils.DisplayUtil

open class MetaViewHolder(view: View) : BaseViewHolder(view) {
    val resources: Resources
        get() = itemView.resources

    val context: Context
        get() = itemView.context

    /**
     * Width is in pixels, or a LayoutParams constant such as MATCH_PARENT.
     */
    fun setWidth(width: Int) {
        itemView.layoutParams?.let {
            if (it.width != width) {
                it.width = width
                // Reassigning layoutParams is what makes the view request a new layout; changing
                // the object alone would not.
                itemView.layoutParams = it
            }
        }
    }

    /**
     * GONE gives the row no space, but it still holds its adapter position.
     */
    fun hide() {
        itemView.visibility = View.GONE
    }

    fun getDimension(@DimenRes id: Int): Float {
        return resources.getDimension(id)
    }

    fun setViewOnClickListener(@IdRes id: Int, listener: View.OnClickListener?) {
        getView<View>(id).setOnClickListener(listener)
    }

    /**
     * A null listener still installs the wrapper, which then does nothing on click.
     */
    fun setItemClickListener(listener: View.OnClickListener?) {
        itemView.setOnAntiViolenceClickListener { listener?.onClick(it) }
    }

    fun setViewSelected(@IdRes id: Int, selected: Boolean) {
        getView<View>(id).isSelected = selected
    }

    fun setViewHeightDp(@IdRes id: Int, heightDp: Int) {
        val view = getView<View>(id)
        view.layoutParams?.let {
            // The height is converted before the comparison, so the comparison is in pixels.
            val height = DisplayUtil.dip2px(heightDp)
            if (it.height != height) {
                it.height = height
                view.layoutParams = it
            }
        }
    }

    fun setSize(width: Int, height: Int) {
        itemView.layoutParams?.let {
            // Both values are written when either differs, so there is only one reassignment.
            if (it.width != width || it.height != height) {
                it.width = width
                it.height = height
                itemView.layoutParams = it
            }
        }
    }
}
