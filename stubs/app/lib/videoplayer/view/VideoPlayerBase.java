// Stand-in for the video player library's cover (PlayerBase BaseCover) under the names the controller covers use: the
// same cover as videoplayer.cover.VideoPlayerBase, with each of its hooks handed on to the name used here.
package lib.videoplayer.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.player.core.kit.receiver.Subscribe;
import shared.player.core.base.assist.EventBusHelper;

public class VideoPlayerBase extends videoplayer.cover.VideoPlayerBase {

    public VideoPlayerBase(Context context) {
        super(context);
    }

    @Override
    public View createCoverView(Context context) {
        return onCreateCoverView(context);
    }

    /**
     * Runs in the constructor, before the subclass's fields are set.
     */
    protected View onCreateCoverView(Context context) {
        return createView(context);
    }

    /**
     * An empty view unless overridden (here or in onCreateCoverView).
     */
    protected View createView(Context context) {
        return new FrameLayout(context);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        onReceiverBind();
    }

    public void onReceiverBind() {
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onStopEvent(int eventCode, Bundle bundle) {
        onErrorEvent(eventCode, bundle);
    }

    public void onErrorEvent(int eventCode, Bundle bundle) {
        onExtraEvent(eventCode, bundle);
    }

    public void onExtraEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onIgnoredEvent(int eventCode, Bundle bundle) {
        onReceiverEvent(eventCode, bundle);
    }

    public void onReceiverEvent(int eventCode, Bundle bundle) {
        onCoverCommand(eventCode, bundle);
    }

    public void onCoverCommand(int commandCode, Bundle configs) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onCoverDetachedToWindow();
    }

    /**
     * The player view left the window (e.g. it moves to another container).
     */
    public void onCoverDetachedToWindow() {
    }

    @Override
    public int getLayerLevel() {
        return getCoverLevel();
    }

    public int getCoverLevel() {
        return levelLow(0);
    }

    protected int levelLow(int level) {
        return computeLevel(level);
    }

    /**
     * The same store as getGroupValue().
     */
    public Subscribe getSdkContext() {
        return getGroupValue();
    }

    /**
     * The buffered percent of the video.
     */
    public int getBufferPercent() {
        return getIntProperty(1);
    }

    /**
     * An int the player keeps under the key (1: buffered percent). The stand-in player loads nothing, so each is 0.
     */
    public int getIntProperty(int key) {
        return 0;
    }

    public void requestPause(Bundle bundle) {
        sendRequest(EventBusHelper.REQUEST_PAUSE, bundle);
    }

    public void pause(Bundle bundle) {
        requestPause(bundle);
    }

    public void requestResume(Bundle bundle) {
        sendRequest(EventBusHelper.REQUEST_RESUME, bundle);
    }

    public void play(Bundle bundle) {
        requestResume(bundle);
    }

    /**
     * Asks the player to seek to the position (ms) under "int_data".
     */
    public void dispatchSeek(Bundle bundle) {
        sendRequest(EventBusHelper.REQUEST_SEEK, bundle);
    }

    public void sendCommand(Bundle bundle) {
        dispatchSeek(bundle);
    }
}
