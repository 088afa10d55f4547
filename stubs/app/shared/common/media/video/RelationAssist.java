// Stand-in for the video player library's player assist (PlayerBase RelationAssist): a player view holding the covers
// that it moves between containers; it decodes nothing and reports its playback state to the covers and listeners.
package shared.common.media.video;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.render.AspectRatio;

import shared.player.core.base.assist.EventBusHelper;
import shared.player.core.base.assist.EventSource;
import shared.player.core.base.event.BundleResultListener;
import shared.player.core.base.event.StateListener;
import shared.player.core.base.receiver.AdStrategyHolder;
import shared.player.core.base.receiver.Subscribe;
import videoplayer.cover.PlayerStateProvider;
import videoplayer.cover.VideoPlayerBase;

/**
 * States, as reported by event -99031 under "int_data": -2 released, 0 idle, 1 data source set, 2 prepared,
 * 3 playing, 4 paused, 5 stopped. Each player event goes to the player event listener and to every cover
 * (onPlayerEvent). Touches on the player view reach the covers that implement the gesture listener.
 */
public class RelationAssist implements EventSource, PlayerStateProvider {

    public static final int STATE_END = -2;
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;

    private final FrameLayout playerView;
    private Subscribe subscribe;
    private EventBusHelper eventHelper;
    private BundleResultListener callback;
    private StateListener stateListener;
    private AdStrategyHolder listener;
    private int state = STATE_IDLE;
    private int position;
    private boolean renderStarted;

    public RelationAssist(Context context) {
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                for (lib.videoplayer.listener.PlayerCallback cover : gestureCovers()) {
                    cover.onDown(e);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (lib.videoplayer.listener.PlayerCallback cover : gestureCovers()) {
                    cover.onSingleTapUp(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                for (lib.videoplayer.listener.PlayerCallback cover : gestureCovers()) {
                    cover.onDoubleTap(e);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                for (lib.videoplayer.listener.PlayerCallback cover : gestureCovers()) {
                    cover.onScroll(e1, e2, distanceX, distanceY);
                }
                return true;
            }
        });
        playerView = new FrameLayout(context) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                detector.onTouchEvent(event);
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    for (lib.videoplayer.listener.PlayerCallback cover : gestureCovers()) {
                        if (cover instanceof player.sdk.core.base.touch.PlayerCallback) {
                            ((player.sdk.core.base.touch.PlayerCallback) cover).onEndGesture();
                        }
                    }
                }
                return true;
            }
        };
    }

    private java.util.List<lib.videoplayer.listener.PlayerCallback> gestureCovers() {
        java.util.List<lib.videoplayer.listener.PlayerCallback> list = new java.util.ArrayList<>();
        if (subscribe != null) {
            for (VideoPlayerBase cover : subscribe.getCovers()) {
                if (cover instanceof lib.videoplayer.listener.PlayerCallback) {
                    list.add((lib.videoplayer.listener.PlayerCallback) cover);
                }
            }
        }
        return list;
    }

    public void setEventHelper(EventBusHelper eventHelper) {
        this.eventHelper = eventHelper;
    }

    public void setCallback(BundleResultListener callback) {
        this.callback = callback;
    }

    /**
     * The error listener; nothing is decoded, so no error ever reaches it.
     */
    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setListener(AdStrategyHolder listener) {
        this.listener = listener;
    }

    /**
     * The view that holds the covers; attachToContainer puts it into a container.
     */
    public View getPlayerView() {
        return playerView;
    }

    /**
     * Lays the group's covers over the player view, lowest level first, in place of any earlier group's.
     */
    public void setCoverManager(Subscribe subscribe) {
        playerView.removeAllViews();
        this.subscribe = subscribe;
        subscribe.setPlayer(this);
        for (VideoPlayerBase cover : subscribe.getCovers()) {
            playerView.addView(cover, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public Subscribe getSubscribe() {
        return subscribe;
    }

    /**
     * Moves the player view, with its covers, into the container, filling it.
     */
    public void attachToContainer(ViewGroup container) {
        ViewGroup parent = (ViewGroup) playerView.getParent();
        if (parent == container) {
            return;
        }
        if (parent != null) {
            parent.removeView(playerView);
        }
        container.addView(playerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Sends event -99001 with the source under "serializable_data".
     */
    public void setDataSource(DataSource dataSource) {
        position = 0;
        renderStarted = false;
        Bundle bundle = new Bundle();
        bundle.putSerializable("serializable_data", dataSource);
        playerEvent(-99001, bundle);
        setState(STATE_INITIALIZED);
    }

    /**
     * Prepares the data source and starts playing it. The flag asks for a new render view, which the stand-in does
     * not have, so it is not used.
     */
    public void prepare(boolean rebuildRender) {
        if (state != STATE_INITIALIZED) {
            return;
        }
        playerEvent(-99018, null);
        setState(STATE_PREPARED);
        start();
    }

    /**
     * Starts a prepared source (event -99004, and -99015: with nothing to decode, the first frame counts as shown at
     * once) or resumes a paused one (-99006).
     */
    @Override
    public void start() {
        if (state == STATE_PREPARED) {
            playerEvent(-99004, null);
            setState(STATE_STARTED);
            if (!renderStarted) {
                renderStarted = true;
                playerEvent(-99015, null);
            }
        } else if (state == STATE_PAUSED) {
            playerEvent(-99006, null);
            setState(STATE_STARTED);
        }
    }

    @Override
    public void pause() {
        if (state == STATE_STARTED) {
            playerEvent(-99005, null);
            setState(STATE_PAUSED);
        }
    }

    public void stop() {
        if (state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED) {
            playerEvent(-99007, null);
            setState(STATE_STOPPED);
        }
    }

    /**
     * Back to idle; the covers drop what they showed (hideCover).
     */
    public void reset() {
        position = 0;
        playerEvent(-99008, null);
        setState(STATE_IDLE);
        if (subscribe != null) {
            for (VideoPlayerBase cover : subscribe.getCovers()) {
                cover.hideCover();
            }
        }
    }

    /**
     * Ends the player: the covers are unbound and the player view leaves its container.
     */
    public void release() {
        playerEvent(-99009, null);
        setState(STATE_END);
        if (subscribe != null) {
            for (VideoPlayerBase cover : subscribe.getCovers()) {
                cover.onReceiverUnbind();
            }
        }
        ViewGroup parent = (ViewGroup) playerView.getParent();
        if (parent != null) {
            parent.removeView(playerView);
        }
    }

    /**
     * Sends -99013 (position under "int_data") and then -99014, the seek being done at once.
     */
    @Override
    public void seekTo(int msec) {
        position = msec;
        Bundle bundle = new Bundle();
        bundle.putInt("int_data", msec);
        playerEvent(-99013, bundle);
        playerEvent(-99014, null);
    }

    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    public int getPlaybackState() {
        return state;
    }

    @Override
    public int getState() {
        return state;
    }

    /**
     * Nothing is loaded, so the player never waits for data.
     */
    @Override
    public boolean isBuffering() {
        return false;
    }

    /**
     * Nothing is decoded, so the length of the video is not known: 0.
     */
    public int getDuration() {
        return 0;
    }

    /**
     * The position last sought to (ms); it does not advance, as nothing plays.
     */
    public int getCurrentPosition() {
        return position;
    }

    /**
     * Not applied: there is no decoder to play faster or slower.
     */
    public void setSpeed(int speed) {
    }

    /**
     * Not applied: there is no sound.
     */
    public void setVolume(float left, float right) {
    }

    /**
     * Not applied: there is no render view.
     */
    public void setAspectRatio(AspectRatio ratio) {
    }

    /**
     * A request from a cover: told to the receiver event listener, then carried out by the event helper.
     */
    public void onReceiverEvent(int code, Bundle bundle) {
        if (listener != null) {
            listener.onEvent(code, bundle);
        }
        if (eventHelper != null) {
            eventHelper.handleEvent(this, code, bundle);
        }
    }

    private void setState(int newState) {
        state = newState;
        Bundle bundle = new Bundle();
        bundle.putInt("int_data", newState);
        playerEvent(-99031, bundle);
    }

    private void playerEvent(int code, Bundle bundle) {
        if (callback != null) {
            callback.onResult(code, bundle);
        }
        if (subscribe != null) {
            for (VideoPlayerBase cover : subscribe.getCovers()) {
                cover.onPlayerEvent(code, bundle);
            }
        }
    }
}
