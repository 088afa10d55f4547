package app.feed.recommend.model;

import android.view.View;

import com.meta.feed.bean.FeedRecommendItemResponse.ItemFeedDataEntity;

/**
 * A video row; it knows the player view it was last bound to.
 */
public class FeedVideoItem extends FeedResourceItem {
    private View videoView;

    public FeedVideoItem(int type, ItemFeedDataEntity entity) {
        super(type, entity);
    }

    public void attachPlayer(View playerLayout) {
        videoView = playerLayout;
    }

    public View getVideoView() {
        return videoView;
    }
}
