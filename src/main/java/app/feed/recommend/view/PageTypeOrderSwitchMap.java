/*
 * Keeps two AnalyticsPageType tables with different numbering, so two switches can order their
 * cases differently.
 */
package app.feed.recommend.view;

import com.meta.feed.analytics.AnalyticsPageType;

public final class PageTypeOrderSwitchMap {
    public static final int[] $SwitchMap$com$meta$feed$analytics$AnalyticsPageType = new int[AnalyticsPageType.values().length];
    public static final int[] $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$;

    static {
        // In both tables, constants that are not listed stay 0.
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType[AnalyticsPageType.TYPE_RECOMMEND.ordinal()] = 1;
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType[AnalyticsPageType.TYPE_FOLLOW.ordinal()] = 2;
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType[AnalyticsPageType.TYPE_RECOMMEND_FOLLOW.ordinal()] = 3;
        // The second table numbers the same three types in another order: follow is 1,
        // recommend-follow is 2 and recommend is 3. A case 1 branch over this table therefore runs
        // for TYPE_FOLLOW, not TYPE_RECOMMEND.
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$ = new int[AnalyticsPageType.values().length];
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$[AnalyticsPageType.TYPE_FOLLOW.ordinal()] = 1;
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$[AnalyticsPageType.TYPE_RECOMMEND_FOLLOW.ordinal()] = 2;
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$[AnalyticsPageType.TYPE_RECOMMEND.ordinal()] = 3;
    }
}
