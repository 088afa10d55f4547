/*
 * Holds a single lookup table that turns AnalyticsPageType into switch case numbers: recommend is
 * 1, follow is 2 and recommend-follow is 3.
 */
package app.feed.recommend.view;

import com.meta.feed.analytics.AnalyticsPageType;

public final class PageTypeSimpleSwitchMap {
    /**
     * The array length follows the enum size, and any constant not listed below maps to 0.
     */
    public static final int[] $SwitchMap$com$meta$feed$analytics$AnalyticsPageType = new int[AnalyticsPageType.values().length];

    static {
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType[AnalyticsPageType.TYPE_RECOMMEND.ordinal()] = 1;
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType[AnalyticsPageType.TYPE_FOLLOW.ordinal()] = 2;
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType[AnalyticsPageType.TYPE_RECOMMEND_FOLLOW.ordinal()] = 3;
    }
}
