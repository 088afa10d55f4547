package com.meta.community.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The home page's like button icon (live_view): while the button is held, each tick shows the next
 * of the like icons, and the page colours the button to match the icon's position.
 */
class LikeLiveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var icons: List<Int> = emptyList()
    private var position = 0

    fun setLikeIcons(icons: List<Int>) {
        this.icons = icons
        position = 0
        if (icons.isNotEmpty()) setImageResource(icons[0])
    }

    /** Moves on to the next icon and answers its position in the list. */
    fun getCurrentPosition(): Int {
        if (icons.isEmpty()) return 0
        position = (position + 1) % icons.size
        setImageResource(icons[position])
        return position
    }
}
