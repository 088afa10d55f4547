/*
 * Calls onLoadMore when a list comes to rest with its last item fully visible and the most recent
 * scroll step was downward. onScrolled records the direction of every step in scrollingDown, and
 * onScrollStateChanged reads it once scrolling goes idle, so the two callbacks depend on that
 * shared field.
 */
package com.meta.community.detail.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LoadMoreListener extends RecyclerView.OnScrollListener {

    public boolean scrollingDown;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 当不滚动时
            // 获取最后一个完全显示的ItemPosition
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Requires a LinearLayoutManager or a subclass, otherwise the cast throws. A last item
            // that is only partly visible does not count. With an empty list both sides are -1, so
            // the check passes if the last recorded step was downward.
            int lastVisibleItemIndex = manager.findLastCompletelyVisibleItemPosition();
            int itemCount = manager.getItemCount();

            // 判断是否滚动到最后一个item，并且是向下滚动
            if (lastVisibleItemIndex == (itemCount - 1) && scrollingDown) {
                // 加载更多
                onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 判断是向下滚动，还是向上滚动
        try {
            if (dy > 0) {
                scrollingDown = true;
            } else {
                // A dy of 0 also counts as not downward.
                scrollingDown = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public abstract void onLoadMore();
}
