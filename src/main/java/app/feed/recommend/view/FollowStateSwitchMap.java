/*
 * Maps each FollowPageLoadState to a switch case number so code can branch on the state:
 * follow-user is 1, empty-follow is 2 and see-more-recommend is 3.
 */
package app.feed.recommend.view;

import com.meta.feed.helper.ItemFeedFollowDataHelper;

public final class FollowStateSwitchMap {
    /**
     * The table is indexed by ordinal, and any state not assigned in the static block keeps the
     * default 0, which matches no numbered case.
     */
    public static final int[] $SwitchMap$com$meta$feed$helper$ItemFeedFollowDataHelper$FollowPageLoadState = new int[ItemFeedFollowDataHelper.FollowPageLoadState.values().length];

    static {
        $SwitchMap$com$meta$feed$helper$ItemFeedFollowDataHelper$FollowPageLoadState[ItemFeedFollowDataHelper.FollowPageLoadState.STATE_FOLLOW_USER.ordinal()] = 1;
        $SwitchMap$com$meta$feed$helper$ItemFeedFollowDataHelper$FollowPageLoadState[ItemFeedFollowDataHelper.FollowPageLoadState.STATE_EMPTY_FOLLOW.ordinal()] = 2;
        $SwitchMap$com$meta$feed$helper$ItemFeedFollowDataHelper$FollowPageLoadState[ItemFeedFollowDataHelper.FollowPageLoadState.STATE_FOLLOW_SEE_MORE_RECOMMEND.ordinal()] = 3;
    }
}
