/*
 * Lookup tables that turn enum ordinals into small case numbers, one for LoadMoreStatus and one
 * for HomeRecommendFragment.AppBarState, filled once in the static initializer so a switch can
 * branch on the number.
 */
package app.callback;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.meta.home.fragment.HomeRecommendFragment;

public final class UiSwitchMaps {
    /**
     * Sized by the enum's constant count; any constant not assigned below keeps the default 0.
     */
    public static final int[] $SwitchMap$com$chad$library$adapter$base$loadmore$LoadMoreStatus = new int[LoadMoreStatus.values().length];
    public static final int[] $SwitchMap$com$meta$home$fragment$HomeRecommendFragment$AppBarState;

    static {
        $SwitchMap$com$chad$library$adapter$base$loadmore$LoadMoreStatus[LoadMoreStatus.Complete.ordinal()] = 1;
        $SwitchMap$com$chad$library$adapter$base$loadmore$LoadMoreStatus[LoadMoreStatus.Loading.ordinal()] = 2;
        // Example: Fail's ordinal slot gets 3, so a lookup for Fail returns 3 wherever Fail sits
        // in the enum.
        $SwitchMap$com$chad$library$adapter$base$loadmore$LoadMoreStatus[LoadMoreStatus.Fail.ordinal()] = 3;
        $SwitchMap$com$chad$library$adapter$base$loadmore$LoadMoreStatus[LoadMoreStatus.End.ordinal()] = 4;
        $SwitchMap$com$meta$home$fragment$HomeRecommendFragment$AppBarState = new int[HomeRecommendFragment.AppBarState.values().length];
        $SwitchMap$com$meta$home$fragment$HomeRecommendFragment$AppBarState[HomeRecommendFragment.AppBarState.COLLAPSED.ordinal()] = 1;
        $SwitchMap$com$meta$home$fragment$HomeRecommendFragment$AppBarState[HomeRecommendFragment.AppBarState.EXPANDED.ordinal()] = 2;
    }
}
