/*
 * Adds spacing around RecyclerView items in linear, grid or staggered layouts and paints dividers
 * into it, skipping items whose view type is excluded. getItemOffsets uses getSpanCount and the
 * four row and column checks to give each item half a gap on every inner edge and none on outer
 * edges, so two neighbours together leave one full gap. onDraw then paints the colour drawable
 * below and to the right of each visible, non-excluded child. Row and column are derived from the
 * adapter position and the span count, with each item taking one span in order.
 */
package com.meta.community.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class DefaultItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A single ColorDrawable shared by all children; its bounds are reset before each draw.
     */
    public Drawable divider;
    //是否在需要排除的view
    public List<Integer> excludedViewTypes = new ArrayList<>();

    //分割线宽度
    public int dividerWidth;
    //分割线高度
    public int dividerHeight;

    /**
     * excludedType may be empty, which decorates every view type. dividerWidth is the gap between
     * columns and dividerHeight the gap between rows.
     */
    public DefaultItemDecoration(@ColorInt int color, int dividerWidth, int dividerHeight, int... excludedType) {
        this.divider = new ColorDrawable(color);
        this.dividerWidth = dividerWidth;
        this.dividerHeight = dividerHeight;

        for (int type : excludedType) {
            excludedViewTypes.add(type);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int childPosition = parent.getChildAdapterPosition(view);
        // A negative position, such as an item no longer bound to the adapter, returns without
        // setting any offsets.
        if (childPosition < 0) {
            return;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        int viewType = adapter.getItemViewType(childPosition);
        //需要排除的类型不绘制分割线
        if (excludedViewTypes.contains(viewType)) {
            // Zero offsets place the item flush against its neighbours.
            outRect.set(0, 0, 0, 0);
            return;
        }
        //获取当前布局的总列数
        final int spanCount = getSpanCount(parent);
        // Uses the adapter's total item count, not the attached child count, so last-row detection
        // sees the whole list.
        final int childCount = parent.getAdapter().getItemCount();
        final boolean isFirstRow = isFirstRow(childPosition, spanCount);
        final boolean isLastRow = isLastRow(childPosition, spanCount, childCount);
        final boolean isFirstColumn = isFirstColumn(childPosition, spanCount);
        // With spanCount 3, position 4 is neither the first column (4 % 3 = 1) nor the last (5 % 3
        // = 2), so outside the first and last rows it gets half gaps on all four sides. In linear
        // mode with dividerHeight 10, the first item gets 5 at the bottom and the next gets 5 at
        // the top, making a 10 gap. An odd value such as 7 gives 3 + 3 = 6 because of integer
        // division.
        final boolean isLastColumn = isLastColumn(childPosition, spanCount);
        //线性布局只需考虑是第一个和最后一个
        if (spanCount == 1) {
            if (isFirstRow) {
                //线性布局第一个距离底部为偏移量的一半
                outRect.set(0, 0, 0, dividerHeight / 2);
            } else if (isLastRow) {
                //线性布局最后一个距离顶部为偏移量的一半
                outRect.set(0, (dividerHeight / 2), 0, 0);
            } else {
                //中间的距离上下都为偏移量的一半
                outRect.set(0, (dividerHeight / 2), 0, (dividerHeight / 2));
            }
        } else {
            //多种布局时
            if (isFirstRow && isFirstColumn) {
                //第一排第一个
                outRect.set(0, 0, (dividerWidth / 2), (dividerHeight / 2));
            } else if (isFirstRow && isLastColumn) {
                //第一排最后一个
                outRect.set((dividerWidth / 2), 0, 0, (dividerHeight / 2));
            } else if (isFirstRow) {
                //第一排中间
                outRect.set((dividerWidth / 2), 0, (dividerWidth / 2), (dividerHeight / 2));
            } else if (isLastRow && isFirstColumn) {
                //最后一排第一个
                outRect.set(0, (dividerHeight / 2), (dividerWidth / 2), 0);
            } else if (isLastRow && isLastColumn) {
                //最后一排最后一个
                outRect.set((dividerWidth / 2), (dividerHeight / 2), 0, 0);
            } else if (isLastRow) {
                //最后一排中间
                outRect.set((dividerWidth / 2), (dividerHeight / 2), (dividerWidth / 2), 0);
            } else if (isFirstColumn) {
                //其它行第一个
                outRect.set(0, (dividerHeight / 2), (dividerWidth / 2), (dividerHeight / 2));
            } else if (isLastColumn) {
                //其它行的最后一个
                outRect.set((dividerWidth / 2), (dividerHeight / 2), 0, (dividerHeight / 2));
            } else {
                //其它行的中间
                outRect.set((dividerWidth / 2), (dividerHeight / 2), (dividerWidth / 2), (dividerHeight / 2));
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Both passes run in onDraw, so the strips are painted beneath the item views.
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }


    public void drawHorizontal(Canvas c, RecyclerView parent) {
        c.save();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos < 0) {
                continue;
            }
            RecyclerView.Adapter adapter = parent.getAdapter();
            int viewType = adapter.getItemViewType(pos);
            if (excludedViewTypes.contains(viewType)) {
                continue;
            }

            final int left = child.getLeft();
            final int right = child.getRight();
            final int bottom = child.getBottom();
            // The strip runs from the child's bottom edge down by dividerHeight across the child's
            // width; the variable top holds that lower bound.
            final int top = bottom + dividerHeight;
            divider.setBounds(left, bottom, right, top);
            divider.draw(c);
        }
        c.restore();
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        c.save();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos < 0) {
                continue;
            }
            RecyclerView.Adapter adapter = parent.getAdapter();
            int viewType = adapter.getItemViewType(pos);
            if (excludedViewTypes.contains(viewType)) {
                continue;
            }

            final int left = child.getRight();
            // The strip starts at the child's right edge and extends dividerWidth to the right
            // over the child's full height.
            final int right = left + dividerWidth;
            final int top = child.getTop();
            final int bottom = child.getBottom();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();
    }

    public final boolean isFirstRow(int childPosition, int spanCount) {
        // Positions 0 to spanCount - 1 form the first row.
        return childPosition < spanCount;
    }

    public final boolean isFirstColumn(int childPosition, int spanCount) {
        if (spanCount == 1) {
            return true;
        }
        // With 3 spans, positions 0, 3 and 6 are first-column items.
        return childPosition % spanCount == 0;
    }

    /**
     * Counts the rows, rounding up for a partial row, then finds the row of this position. For
     * example, with childCount 7 and spanCount 3 there are 1 + 6 / 3 = 3 rows. For position 6, the
     * one-based value 7 leaves remainder 1 and rounds down to 6, giving row 3, so it is in the
     * last row. For position 5, the one-based value 6 gives row 2, so it is not.
     */
    public final boolean isLastRow(int childPosition, int spanCount, int childCount) {
        if (spanCount == 1) {
            return (childPosition + 1) == childCount;
        }

        //计算子项的行数
        int row = childCount % spanCount > 0 ? 1 : 0;
        row += (childCount - childCount % spanCount) / spanCount;

        // Switching to one-based numbering makes a multiple of spanCount mark the end of a row.
        childPosition = childPosition + 1;
        if (childPosition % spanCount == 0) {
            //最后一列
            int rowPosition = childPosition / spanCount;
            return row == rowPosition;
        } else {
            //中间列，如果未铺满，则算到最后一列，最后一行
            childPosition = childPosition - (childPosition % spanCount);
            int rowPosition = (childPosition / spanCount) + 1;
            return row == rowPosition;
        }
    }

    public final boolean isLastColumn(int childPosition, int spanCount) {
        if (spanCount == 1) {
            return true;
        }
        // With 3 spans, positions 2, 5 and 8 are last-column items. The final item of a partial
        // row is not counted as last column.
        return (childPosition + 1) % spanCount == 0;
    }

    /**
     * 返回叠加的列数(兼容瀑布流和网络布局)
     */
    public final int getSpanCount(RecyclerView recyclerView) {

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Any other layout manager, including a plain LinearLayoutManager or none at all, counts
        // as a single span.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            return gridLayoutManager.getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            return gridLayoutManager.getSpanCount();
        }
        return 1;
    }
}
