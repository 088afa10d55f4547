/*
 * A PopupWindow subclass whose drop-down, on API 24 and later, keeps a popup with a fixed height
 * from extending past the space below its anchor when the content's context is an Activity. Every
 * path ends in showAsDropDownCompat, which picks the overload the running platform supports.
 */
package com.meta.home.helper

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.meta.common.utils.DisplayUtil

class PopupWindowCompat : PopupWindow {
    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
    }

    constructor() : super() {}

    // On API 24+ a fixed-height popup is limited to the space below the anchor
    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        if (Build.VERSION.SDK_INT >= 24 && this.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (contentView.context is Activity) {

                val allHeight =
                    DisplayUtil.getContentHeight(contentView.context as Activity)

                val anchorPosition = IntArray(2)
                anchor.getLocationOnScreen(anchorPosition)

                // Worked example: a content height of 1800, an anchor top at y = 600 and an anchor
                // height of 100 leave 1100 px below the anchor.
                val height =
                    allHeight - anchorPosition[1] - anchor.height

                // Continuing that example, a height of 800 is kept, while 1500, or MATCH_PARENT
                // (-1, which fails the > 0 test), is replaced by 1100.
                if (this.height > 0 && this.height < height) {
                    showAsDropDownCompat(anchor, xoff, yoff, gravity)
                } else {
                    this.height = height
                    showAsDropDownCompat(anchor, xoff, yoff, gravity)
                }
            } else {
                showAsDropDownCompat(anchor, xoff, yoff, gravity)
            }
        } else {
            showAsDropDownCompat(anchor, xoff, yoff, gravity)
        }
    }

    fun showAsDropDownCompat(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        // The gravity overload of showAsDropDown exists from API 19, so older platforms ignore
        // gravity.
        if (Build.VERSION.SDK_INT > 18) {
            super.showAsDropDown(anchor, xoff, yoff, gravity)
        } else {
            super.showAsDropDown(anchor, xoff, yoff);
        }

    }
}
