/*
 * Holds one lookup table that turns each AnalyticsPageType into a small switch case number:
 * recommend is 1, follow is 2 and recommend-follow is 3.
 */
package app.feed.analyticsswitch;

import com.meta.feed.analytics.AnalyticsPageType;

public final class AnalyticsPageSwitchMap {
    /**
     * The table is sized from values(), so every ordinal is a valid index, and any constant not
     * set below keeps the default 0.
     */
    public static final int[] $SwitchMap$com$meta$feed$analytics$AnalyticsPageType = new int[AnalyticsPageType.values().length];

    static {
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType[AnalyticsPageType.TYPE_RECOMMEND.ordinal()] = 1;
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType[AnalyticsPageType.TYPE_FOLLOW.ordinal()] = 2;
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType[AnalyticsPageType.TYPE_RECOMMEND_FOLLOW.ordinal()] = 3;
    }
}
