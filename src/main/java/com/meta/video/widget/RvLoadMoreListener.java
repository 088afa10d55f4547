/*
 * Scroll listener that asks a subclass for more data when a downward scroll brings the list near
 * its end.
 */
package com.meta.video.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RvLoadMoreListener extends RecyclerView.OnScrollListener {
    // Requests more items when scrolling down to within two items of the end
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (dy > 0) {
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                // With 20 items, seeing position 18 or 19 triggers a load, and this can fire on
                // every further downward scroll event; a ClassCastException from another layout
                // manager type is only printed.
                if (lastVisibleItemPosition >= itemCount - 2) {
                    onLoadMore();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onLoadMore();
}
