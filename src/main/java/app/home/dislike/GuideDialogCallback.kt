/*
 * Places a guide tooltip, with an arrow, next to an on-screen image inside a full-screen, undimmed
 * dialog. When the dialog view is created, a tap anywhere on the container dismisses the dialog.
 * The layout step is posted so that the views have been measured. The tooltip goes below the image
 * with an up arrow when the image is in the top half of the screen, and above it with a down arrow
 * otherwise. Every position is set as a translation relative to the container's top on screen.
 */
package app.home.dislike

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.meta.common.dialog.BaseStyledDialogFragment
import com.meta.common.ext.dp
import com.meta.common.ext.gone
import com.meta.common.ext.visible
import com.meta.common.utils.DisplayUtil
import com.meta.home.R
import com.meta.p4n.trace.L

class GuideDialogCallback (private val imageView:ImageView): BaseStyledDialogFragment.EmptyDialogListener() {
    override fun onViewCreated(view: View?, fragment: BaseStyledDialogFragment?) {
        super.onViewCreated(view, fragment)
        val flContainer = view?.findViewById<FrameLayout>(R.id.fl)
        val ivArrowUp = view?.findViewById<ImageView>(R.id.iv_arrow_up)
        val ivArrowDown = view?.findViewById<ImageView>(R.id.iv_arrow_down)
        val tvNotInteresting = view?.findViewById<TextView>(R.id.tv_no_interesting)

        flContainer?.setOnClickListener(GuideDismissListener(fragment))

        // Posted so the tooltip text view has been laid out; before layout its width and height
        // may still read 0.
        flContainer?.post {
            layoutTooltip(flContainer, ivArrowUp, ivArrowDown, tvNotInteresting)
        }

    }

    private fun layoutTooltip(
        flContainer: FrameLayout?,
        ivArrowUp: ImageView?,
        ivArrowDown: ImageView?,
        tvNotInteresting: TextView?
    ) {
        val imagePos = IntArray(2)
        imageView.getLocationOnScreen(imagePos)
        val layoutPos = IntArray(2)
        flContainer?.getLocationOnScreen(layoutPos)
        // The container's screen y is subtracted from every y translation, because translations
        // are relative to the container, not the screen.
        val offsetTop = layoutPos[1]

        val screenWidth = DisplayUtil.getScreenWidth(imageView.context)
        val screenHeight = DisplayUtil.getScreenHeight(imageView.context)

        // The tooltip's measured size, or 0 when the view is missing.
        val dialogWidth = tvNotInteresting?.width ?: 0
        val dialogHeight = tvNotInteresting?.height ?: 0

        var xOffset = 0f
        var yOffset = 0f

        // When the image is in the right half, the tooltip's right edge is aligned with the
        // image's right edge. For example, an image width of 200 and a tooltip width of 300 give
        // an xOffset of -100.
        if (imagePos[0] > screenWidth / 2) {
            xOffset =
                xOffset + imageView.width.toFloat() - dialogWidth.toFloat()
        }

        if (imagePos[1] < screenHeight / 2) {
            // below
            ivArrowUp?.visible()
            ivArrowDown?.gone()
            yOffset =
                yOffset + imageView.height.toFloat() + 10.dp
        } else {
            // above
            yOffset = yOffset - dialogHeight.toFloat() - 10.dp
            ivArrowUp?.gone()
            ivArrowDown?.visible()
        }


        // Arrows are centred horizontally on the image, shifted left by 8dp.
        ivArrowUp?.translationX = imagePos[0].toFloat() + imageView.width / 2 - (8.dp)
        ivArrowUp?.translationY = imagePos[1].toFloat() + imageView.height + 4.dp - offsetTop
        ivArrowDown?.translationX = imagePos[0].toFloat() + imageView.width / 2 - (8.dp)
        ivArrowDown?.translationY = imagePos[1].toFloat() - 10.dp - offsetTop


        // For example, with a screen of 1080, x at 500 and a tooltip of 700, fullWidth is 1200, so
        // x becomes 380 and the tooltip ends at the screen edge.
        var x = imagePos[0] + xOffset
        var fullWidth = x + dialogWidth
        // Shift the tooltip left so it stays within the screen.
        if (fullWidth > screenWidth) {
            val outScreeExtra = fullWidth - screenWidth
            x = x - outScreeExtra
        }

        tvNotInteresting?.translationX = x
        tvNotInteresting?.translationY = imagePos[1] + yOffset - offsetTop


        L.i("jdoe_dialog ${imagePos[0]} , ${imagePos[1]}, $offsetTop ")

    }
}
