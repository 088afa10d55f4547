// Stand-in for the video player library's receiver group (PlayerBase ReceiverGroup): the covers of one player, by
// key, and the group value they share.
package shared.player.core.base.receiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shared.common.media.video.RelationAssist;
import videoplayer.cover.VideoPlayerBase;

public class Subscribe {

    protected final Map<String, VideoPlayerBase> covers = new LinkedHashMap<>();
    private final app.player.core.kit.receiver.Subscribe config;
    private RelationAssist player;

    /**
     * @param config the group value to share; null makes a new one
     */
    public Subscribe(app.player.core.kit.receiver.Subscribe config) {
        this.config = config != null ? config : new app.player.core.kit.receiver.Subscribe();
    }

    public app.player.core.kit.receiver.Subscribe getConfig() {
        return config;
    }

    /**
     * The covers from the lowest level to the highest; covers of one level keep the order they were added in.
     */
    public List<VideoPlayerBase> getCovers() {
        List<VideoPlayerBase> list = new ArrayList<>(covers.values());
        Collections.sort(list, (a, b) -> Integer.compare(a.getLayerLevel(), b.getLayerLevel()));
        return list;
    }

    /**
     * The player this group is set on; null until then.
     */
    public RelationAssist getPlayer() {
        return player;
    }

    public void setPlayer(RelationAssist player) {
        this.player = player;
    }
}
