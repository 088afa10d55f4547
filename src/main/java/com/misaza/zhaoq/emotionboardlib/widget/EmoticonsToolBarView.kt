/*
 * Builds a horizontally scrolling row of image buttons, one per PageSetEntity passed to
 * addToolBtn. Each button stores its set's uuid as its tag, so setToolBtnSelect can find and tint
 * the matching button. A tap hands that button's set to the registered listener.
 */
package com.misaza.zhaoq.emotionboardlib.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.meta.common.utils.DisplayUtil
import com.misaza.zhaoq.emotionboardlib.entity.PageSetEntity
import com.misaza.zhaoq.emotionboardlib.utils.ImageBase

/**
 * The row of emoticon sets under the panel, a button each; a tap shows that set, and the showing
 * set's button is highlighted.
 */
class EmoticonsToolBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {

    interface OnToolBarItemClickListener {
        fun onToolBarItemClick(pageSetEntity: PageSetEntity)
    }

    /**
     * A scroll view takes only one direct child, so every button goes into this inner row, not
     * into the view itself.
     */
    private val buttons = LinearLayout(context)
    private var itemClickListener: OnToolBarItemClickListener? = null

    init {
        addView(buttons)
    }

    fun setOnToolBarItemClickListener(listener: OnToolBarItemClickListener) {
        itemClickListener = listener
    }

    fun addToolBtn(pageSetEntity: PageSetEntity) {
        val button = ImageView(context)
        val padding = DisplayUtil.dip2px(6)
        button.setPadding(padding, padding, padding, padding)
        button.tag = pageSetEntity.uuid
        Glide.with(this).load(ImageBase.Scheme.FILE.crop(pageSetEntity.iconUri)).into(button)
        // The field is read at tap time, so a listener set after buttons were added still gets
        // their taps; with none set, taps do nothing.
        button.setOnClickListener { itemClickListener?.onToolBarItemClick(pageSetEntity) }
        buttons.addView(button, LinearLayout.LayoutParams(DisplayUtil.dip2px(48), LinearLayout.LayoutParams.MATCH_PARENT))
    }

    fun setToolBtnSelect(uuid: String) {
        for (i in 0 until buttons.childCount) {
            val button = buttons.getChildAt(i)
            // A uuid that matches no tag leaves every button transparent, and buttons sharing a
            // uuid are all highlighted.
            button.setBackgroundColor(if (button.tag == uuid) Color.LTGRAY else Color.TRANSPARENT)
        }
    }
}
