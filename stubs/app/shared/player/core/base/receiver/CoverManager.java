// Stand-in for the video player library's receiver group (PlayerBase ReceiverGroup), as AssistPlayer fills it with covers.
package shared.player.core.base.receiver;

import videoplayer.cover.VideoPlayerBase;

public class CoverManager extends Subscribe {

    public CoverManager(app.player.core.kit.receiver.Subscribe config) {
        super(config);
    }

    /**
     * Adds the cover under the key and binds it to this group, which readies its views.
     */
    public void addCover(String key, VideoPlayerBase cover) {
        covers.put(key, cover);
        cover.bindGroup(key, this);
    }
}
