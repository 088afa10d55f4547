/*
 * Callbacks the completion cover uses to share the current DataSource to one of four targets.
 */
package app.video.cover;

import com.kk.taurus.playerbase.entity.DataSource;

public interface ShareListener {
    void shareToQzone(DataSource feedProfile);
    void shareToQq(DataSource feedProfile);
    void shareToWechat(DataSource feedProfile);
    void shareToMoments(DataSource feedProfile);
}
