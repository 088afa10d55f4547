/*
 * Wraps one feed entity together with the list's view type. The multi-type adapter picks a row
 * layout from getItemType, and getEntity, getData and getResource all return that same entity.
 */
package app.feed.recommend.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.meta.feed.bean.FeedRecommendItemResponse.ItemFeedDataEntity;

/**
 * A row of the feed list: its item type and the resource (video, images) it shows.
 */
public class FeedResourceItem implements MultiItemEntity, FeedActionItem {
    /**
     * Fixed at construction; getType and getItemType both return it.
     */
    private final int type;
    private final ItemFeedDataEntity entity;

    public FeedResourceItem(int type, ItemFeedDataEntity entity) {
        this.type = type;
        this.entity = entity;
    }

    public int getType() {
        return type;
    }

    @Override
    public int getItemType() {
        return type;
    }

    @Override
    public ItemFeedDataEntity getEntity() {
        return entity;
    }

    public ItemFeedDataEntity getData() {
        return entity;
    }

    public ItemFeedDataEntity getResource() {
        return entity;
    }
}
