/*
 * A tab cell that inflates its layout into itself and keeps the title and indicator views.
 * setSelect switches both between a selected and an unselected look.
 */
package app.gamedetail.module.ui.tab

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.meta.common.ext.invisible
import com.meta.common.ext.visible
import com.meta.gamedetail.R

class TabItemView @JvmOverloads constructor(
    context: Context,
) : FrameLayout(context) {

    private val titleView: TextView
    private val indicatorView: View

    /**
     * The findViewById lookups must come after inflate, because the child views exist only once
     * the layout has been added.
     */
    init {
        inflate(context, R.layout.game_detail_tab_iten, this)
        titleView = findViewById(R.id.tabTitle)
        indicatorView = findViewById(R.id.indicator)
    }

    fun setTabTitle(title: CharSequence) {
        titleView.text = title
    }

    fun getTabTitle(): CharSequence = titleView.text

    /**
     * Selected shows the indicator and sets the title to 17sp bold; unselected hides it and sets
     * 14sp normal. SP units let the text follow the user's font scale.
     */
    fun setSelect(isSelect: Boolean) {
        if (isSelect) {
            indicatorView.visible()
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            indicatorView.invisible()
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            titleView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }
}
