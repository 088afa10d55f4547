/*
 * Adds a gift button to the shared title bar, with its visibility and click handling driven by a
 * mode bit. Setting mode shows or hides the button before the base class applies the mode. Clicks
 * go through the base handler first, then gift taps are forwarded to an optional callback. Title
 * margins grow on both sides while the gift bit is set.
 */
package com.meta.gamedetail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.meta.common.ext.getDp
import com.meta.gamedetail.R
import com.meta.widget.TitleBarLayout
import kotlinx.android.synthetic.main.view_game_detail_title_bar_layout.view.*

/**
 * 游戏详情页标题栏，带赠送按钮
 */
class GameDetailTitleBarLayout : TitleBarLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // Receives the gift button view on each tap; when it is null, taps are ignored.
    var giftClickCallback: ((View) -> Unit)? = null

    override val layoutId: Int
        get() = R.layout.view_game_detail_title_bar_layout

    override fun init(attrs: AttributeSet?) {
        super.init(attrs)
        mImGift.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v){
            mImGift -> {
                giftClickCallback?.invoke(mImGift)
            }
        }
    }

    override var mode: Int
        get() = super.mode
        set(mode) {
            // Bit test: mode 0x21 has the 0x20 bit, so the button shows; mode 0x01 does not, so it
            // hides.
            setViewVisible(mImGift, mode and MODE_GIFT_GIVING == MODE_GIFT_GIVING)
            super.mode = mode
        }

    override fun setTitleMargins(startMargin: Int, endMargin: Int) {
        var start = startMargin
        var end = endMargin
        // While the gift bit is set, 35dp converted to pixels is added to each side, so both
        // margins stay symmetric.
        if (mode and MODE_GIFT_GIVING == MODE_GIFT_GIVING) {
            start += 35.getDp
            end += 35.getDp
        }
        super.setTitleMargins(start, end)
    }

    companion object {
        // 显示赠送按钮的模式位
        const val MODE_GIFT_GIVING = 0x20
    }
}
