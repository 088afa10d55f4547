/*
 * Runs the dislike dialog. It overlays a bitmap copy of a tapped image at that image's screen
 * position and places a "not interesting" label with an arrow beside it. On view creation, the
 * placeholder is sized to the image and a container tap dismisses the dialog. A label tap marks
 * the dialog as clicked, runs the caller's callback and dismisses it. Layout is posted so screen
 * positions are known, and the container is shown only afterwards. On dismissal, an analytics
 * event with "not_interest" set to "no" is sent unless the label was tapped.
 */
package app.home.dislike

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.drawToBitmap
import app.home.analytics.HomeTabEvents
import com.meta.analytics.Analytics
import com.meta.common.dialog.BaseStyledDialogFragment
import com.meta.common.ext.dp
import com.meta.common.ext.gone
import com.meta.common.ext.visible
import com.meta.common.utils.DisplayUtil
import com.meta.home.R
import com.meta.p4n.trace.L
import com.meta.widget.img.MetaImageView

class NoInterestDialogCallback(
    private val packageName: String?,
    private val imageView: MetaImageView,
    private val callback: () -> Unit
) :
    BaseStyledDialogFragment.EmptyDialogListener() {

    /**
     * Read in onDismiss to tell a label submission apart from a plain dismissal.
     */
    private var clicked = false

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        if (!clicked) {
            Analytics.kind(HomeTabEvents.USER_SUBMIT)
                .put("packageName", packageName).put("not_interest", "no")
                .send()
        }
    }

    fun setClicked(clicked: Boolean) {
        this.clicked = clicked
    }

    override fun onViewCreated(view: View?, fragment: BaseStyledDialogFragment?) {
        super.onViewCreated(view, fragment)
        val flContainer = view?.findViewById<FrameLayout>(R.id.fl)
        val ivHolder = view?.findViewById<ImageView>(R.id.iv)
        val ivArrowUp = view?.findViewById<ImageView>(R.id.iv_arrow_up)
        val ivArrowDown = view?.findViewById<ImageView>(R.id.iv_arrow_down)
        val tvNotInteresting = view?.findViewById<TextView>(R.id.tv_no_interesting)

        ivHolder?.apply {
            // The placeholder is sized to match the original image so the snapshot lines up over
            // it.
            val params = ivHolder.layoutParams as FrameLayout.LayoutParams
            params.width = imageView.width
            params.height = imageView.height
            ivHolder.layoutParams = params
        }

        flContainer?.setOnClickListener(DialogDismissListener(fragment))

        tvNotInteresting?.setOnClickListener {
            // The flag must be set before dismiss, because onDismiss reads it to decide whether to
            // send the "no" event.
            setClicked(true)
            callback()
            fragment?.dismiss()
        }

        flContainer?.post {
            layoutDialogViews(flContainer, ivHolder, ivArrowUp, ivArrowDown, tvNotInteresting)
        }

    }

    private fun layoutDialogViews(
        flContainer: FrameLayout?,
        ivHolder: ImageView?,
        ivArrowUp: ImageView?,
        ivArrowDown: ImageView?,
        tvNotInteresting: TextView?
    ) {
        val imagePos = IntArray(2)
        imageView.getLocationOnScreen(imagePos)
        val layoutPos = IntArray(2)
        flContainer?.getLocationOnScreen(layoutPos)
        val offsetTop = layoutPos[1]

        val screenWidth = DisplayUtil.getScreenWidth(imageView.context)
        val screenHeight = DisplayUtil.getScreenHeight(imageView.context)

        // A fixed label size is used here rather than measured view sizes.
        val dialogWidth = 144.dp
        val dialogHeight = 44.dp

        var xOffset = 0f
        var yOffset = 0f

        // When the image is in the right half, the label's right edge is aligned with the image's
        // right edge. For example, an image width of 300 and a label width of 432px give an
        // xOffset of -132. Unlike the guide tooltip, there is no clamp to the screen width.
        if (imagePos[0] > screenWidth / 2) {
            xOffset = xOffset - dialogWidth + imageView.width
        }

        if (imagePos[1] < screenHeight / 2) {
            // below
            ivArrowUp?.visible()
            ivArrowDown?.gone()
            yOffset =
                yOffset + imageView.height.toFloat() + 10.dp
        } else {
            // above
            yOffset = yOffset - dialogHeight - 10.dp
            ivArrowUp?.gone()
            ivArrowDown?.visible()
        }

        // The placeholder is placed at the image's screen position, converted to container
        // coordinates by subtracting offsetTop.
        ivHolder?.translationX = imagePos[0].toFloat()
        ivHolder?.translationY = imagePos[1].toFloat() - offsetTop
        ivArrowUp?.translationX = imagePos[0].toFloat() + imageView.width / 2 - (8.dp)
        ivArrowUp?.translationY = imagePos[1].toFloat() + imageView.height + 4.dp - offsetTop
        ivArrowDown?.translationX = imagePos[0].toFloat() + imageView.width / 2 - (8.dp)
        ivArrowDown?.translationY = imagePos[1].toFloat() - 10.dp - offsetTop
        tvNotInteresting?.translationX = imagePos[0] + xOffset
        tvNotInteresting?.translationY = imagePos[1] + yOffset - offsetTop

        // The placeholder shows a snapshot of the original image at the same screen position.
        ivHolder?.setImageBitmap(imageView.drawToBitmap())

        L.i("jdoe_dialog ${imagePos[0]} , ${imagePos[1]} , $offsetTop ")

        // Shown only once every view has its translation, so nothing appears in a default position
        // first.
        flContainer?.visible()

    }
}
