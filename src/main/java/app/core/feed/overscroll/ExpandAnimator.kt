package app.core.feed.overscroll

import android.view.View

/** The end of a drag on the comment page's video: it slides back into place, then [end] runs. */
object ExpandAnimator {

    fun dismiss(target: View, root: View, offsetX: Int, offsetY: Int, end: () -> Unit) {
        target.animate().translationX(0f).translationY(0f).setDuration(200L).withEndAction(end).start()
    }
}
