// Stand-in for the video player library's touch gesture listener (PlayerBase OnTouchGestureListener), under the
// package ControllerCover imports; it adds the end of a gesture.
package player.sdk.core.base.touch;

public interface PlayerCallback extends lib.videoplayer.listener.PlayerCallback {

    /** The finger left the player view (or the gesture was cancelled). */
    void onEndGesture();
}
