/*
 * Compares the view's full drawing area with its clipped on-screen rectangle and returns their
 * ratio.
 */
package app.video

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import androidx.annotation.FloatRange

/** How much of a video view is on screen, for the feeds' autoplay. */
object VideoVisibility {

    @FloatRange(from = 0.0, to = 1.0)
    fun getVisibleRatio(player: View): Float {
        val drawingRect = Rect()
        player.getDrawingRect(drawingRect)
        val area = drawingRect.width() * drawingRect.height()
        val visibleRect = Rect()
        val location = Point()
        // A false result means no part of the view is on screen, which gives 0.
        return if (player.getGlobalVisibleRect(visibleRect, location)) {
            // A zero-size view gives 0 instead of dividing by zero; for example, 1080×600 with
            // 1080×300 visible gives 324000/648000 = 0.5.
            if (area > 0) {
                (visibleRect.height() * visibleRect.width()).toFloat() / area.toFloat()
            } else 0f
        } else {
            0f
        }
    }
}
