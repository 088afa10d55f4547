/*
 * Builds six separate ordinal-indexed tables for AnalyticsPageType, so each can back its own
 * switch statement. The first table marks only TYPE_RECOMMEND, as 1. The other five give recommend
 * 1, follow 2 and recommend-follow 3. Entries that are not set stay 0.
 */
package app.feed.recommend.view;

import com.meta.feed.analytics.AnalyticsPageType;

public final class PageTypeMultiSwitchMap {
    /**
     * This is the only table created in its declaration, and it carries a single case, so follow
     * and recommend-follow read 0 here.
     */
    public static final int[] $SwitchMap$com$meta$feed$analytics$AnalyticsPageType = new int[AnalyticsPageType.values().length];
    /**
     * The five suffixed tables are final but assigned in the static block below, so each must be
     * created there exactly once before it is filled.
     */
    public static final int[] $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$;
    public static final int[] $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$$;
    public static final int[] $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$$$;
    public static final int[] $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$$$$;
    public static final int[] $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$$$$$;

    static {
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType[AnalyticsPageType.TYPE_RECOMMEND.ordinal()] = 1;
        // The allocation must come before the writes that follow, because a blank final field
        // cannot be used until it is assigned.
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$ = new int[AnalyticsPageType.values().length];
        // Ordinal keys keep the table right whatever the declared order of the enum constants; for
        // example, if TYPE_FOLLOW has ordinal 1, then index 1 holds 2.
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$[AnalyticsPageType.TYPE_RECOMMEND.ordinal()] = 1;
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$[AnalyticsPageType.TYPE_FOLLOW.ordinal()] = 2;
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$[AnalyticsPageType.TYPE_RECOMMEND_FOLLOW.ordinal()] = 3;
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$$ = new int[AnalyticsPageType.values().length];
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$$[AnalyticsPageType.TYPE_RECOMMEND.ordinal()] = 1;
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$$[AnalyticsPageType.TYPE_FOLLOW.ordinal()] = 2;
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$$[AnalyticsPageType.TYPE_RECOMMEND_FOLLOW.ordinal()] = 3;
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$$$ = new int[AnalyticsPageType.values().length];
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$$$[AnalyticsPageType.TYPE_RECOMMEND.ordinal()] = 1;
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$$$[AnalyticsPageType.TYPE_FOLLOW.ordinal()] = 2;
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$$$[AnalyticsPageType.TYPE_RECOMMEND_FOLLOW.ordinal()] = 3;
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$$$$ = new int[AnalyticsPageType.values().length];
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$$$$[AnalyticsPageType.TYPE_RECOMMEND.ordinal()] = 1;
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$$$$[AnalyticsPageType.TYPE_FOLLOW.ordinal()] = 2;
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$$$$[AnalyticsPageType.TYPE_RECOMMEND_FOLLOW.ordinal()] = 3;
        // This is the last table, with the same three entries as the three before it, so a switch
        // over any of them treats the page types alike.
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$$$$$ = new int[AnalyticsPageType.values().length];
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$$$$$[AnalyticsPageType.TYPE_RECOMMEND.ordinal()] = 1;
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$$$$$[AnalyticsPageType.TYPE_FOLLOW.ordinal()] = 2;
        $SwitchMap$com$meta$feed$analytics$AnalyticsPageType$$$$$[AnalyticsPageType.TYPE_RECOMMEND_FOLLOW.ordinal()] = 3;
    }
}
