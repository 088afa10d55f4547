// Stand-in for the video player library's cover (PlayerBase BaseCover): a View laid over the player view that gets
// the player's events and sends requests back to the player.
package videoplayer.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.player.core.kit.receiver.Subscribe;
import shared.common.media.video.RelationAssist;
import shared.player.core.base.assist.EventBusHelper;

/**
 * The cover's own view (createCoverView) is built in the constructor and fills the cover. Once the cover is added to
 * a group, its key is its tag.
 */
public abstract class VideoPlayerBase extends FrameLayout {

    private final View coverView;
    private shared.player.core.base.receiver.Subscribe group;

    public VideoPlayerBase(Context context) {
        super(context);
        coverView = createCoverView(context);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract View createCoverView(Context context);

    public View getView() {
        return coverView;
    }

    /**
     * Called by the group the cover is added to.
     */
    public void bindGroup(String key, shared.player.core.base.receiver.Subscribe group) {
        this.group = group;
        setTag(key);
        onViewReady();
    }

    /**
     * The cover has joined its group: its views can be wired up.
     */
    public void onViewReady() {
    }

    /**
     * The player that held the cover is released.
     */
    public void onReceiverUnbind() {
    }

    public abstract void onPlayerEvent(int eventCode, Bundle bundle);

    /**
     * A playback error.
     */
    public abstract void onStopEvent(int eventCode, Bundle bundle);

    /**
     * An event another cover sent.
     */
    public abstract void onIgnoredEvent(int eventCode, Bundle bundle);

    /**
     * The player view is shown in a window again, e.g. in another container.
     */
    public void onResumeCover() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onResumeCover();
    }

    /**
     * The player is reset: the cover drops what it showed of the old playback.
     */
    public void hideCover() {
    }

    /**
     * Higher levels lie above lower ones in the player view.
     */
    public int getLayerLevel() {
        return computeLevel(0);
    }

    /**
     * The level for a cover at this position in the low band, where all covers here lie.
     */
    protected int computeLevel(int level) {
        return level;
    }

    public void setCoverVisibility(int visibility) {
        setVisibility(visibility);
    }

    /**
     * The value store shared by the covers of the group; null before the cover joins a group.
     */
    public Subscribe getGroupValue() {
        return group == null ? null : group.getConfig();
    }

    /**
     * The player the cover's group is set on; null before that.
     */
    public PlayerStateProvider getPlayerStateProvider() {
        return group == null ? null : group.getPlayer();
    }

    public void requestReplay(Bundle bundle) {
        sendRequest(EventBusHelper.REQUEST_REPLAY, bundle);
    }

    /**
     * Sends a request (EventBusHelper codes) to the player; dropped while the group is on no player.
     */
    protected void sendRequest(int code, Bundle bundle) {
        RelationAssist player = group == null ? null : group.getPlayer();
        if (player != null) {
            player.onReceiverEvent(code, bundle);
        }
    }
}
