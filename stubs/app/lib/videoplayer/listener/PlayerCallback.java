// Stand-in for the video player library's touch gesture listener (PlayerBase OnTouchGestureListener): covers that
// implement it get the gestures made on the player view.
package lib.videoplayer.listener;

import android.view.MotionEvent;

public interface PlayerCallback {

    /** A single tap (not the first tap of a double tap). */
    default void onSingleTapUp(MotionEvent event) {
    }

    default void onDoubleTap(MotionEvent event) {
    }

    default void onDown(MotionEvent event) {
    }

    default void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    }
}
