package app.feed.recommend.model;

import com.meta.feed.bean.FeedRecommendItemResponse;

/**
 * A feed row with like, tread and comment counts.
 */
public interface FeedActionItem {
    FeedRecommendItemResponse.ItemFeedDataEntity getEntity();
}
