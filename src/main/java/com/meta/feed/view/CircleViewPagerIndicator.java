/*
 * Draws a row of page dots for a bound ViewPager, with the selected dot painted over them in its
 * own color. setViewPager reads the page count, computes the visible window and registers a
 * listener that records the scroll direction, calls onPageChanged, notifies an optional
 * PagerSelectListener and redraws. Only when the page count exceeds minScrollCount does
 * onPageChanged scroll the view and slide the visibleStart..visibleEnd window. onDraw then hides
 * dots outside that window and shrinks those near its edges. updateSelection restores state such
 * as the values passed to the listener, and requires setViewPager to have been called first.
 */
package com.meta.feed.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.meta.feed.R;

import app.feed.common.util.ColorResolver;

public class CircleViewPagerIndicator extends View {


    /**
     * 没被选中的圆点颜色
     */
    public int driverLineColor = ColorResolver.getColor(com.meta.widget.R.color.driver_line);
    /**
     * 选中的圆点颜色
     */
    public int highlightColor = ColorResolver.getColor(com.meta.widget.R.color.orange_FF5000);
    /**
     * 没被选中的画笔
     */
    public Paint unselectedPaint;
    /**
     * 被选中的画笔
     */
    public Paint selectedPaint;
    /**
     * 每个点之间的距离，实际值是圆心的距离
     */
    public float distance;
    /**
     * 半径
     */
    public float radius;
    /**
     * ViewPager中的总页数
     */
    public int pageCount;

    /**
     * 上一次选中的位置
     */
    public int lastPosition;
    /**
     * 当前选中的位置
     */
    public int currentPosition;
    /**
     * 选中圆点的x坐标
     */
    public float selectedX;

    /**
     * 向右滚动
     */
    public boolean movingRight;
    /**
     * 向左滚动
     */
    public boolean movingLeft;
    /**
     * 一次性显示个数
     */
    public int visibleCount = 6;

    /**
     * 最小滚动数数量
     */
    public int minScrollCount = 20;

    /**
     * 可见区域的起始位置
     */
    public int visibleStart = 0;
    /**
     * 可见区域的结束位置
     */
    public int visibleEnd;
    /**
     * 最大边界
     */
    public int edgeSize = 2;

    /**
     * 画点的类型；0->表示距离，1->表示颗数；默认为0
     */
    public int distanceType;

    /**
     * 未选中圆点的颜色
     */
    public int defaultColor;

    /**
     * 选中圆点的颜色
     */
    public int selectedColor;

    public ViewPager viewPager;

    public float scrollOffset;

    public PagerSelectListener pagerSelectListener;

    /**
     * The paints are created empty here and configured by initPaints on every draw.
     */
    public CircleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        /*obtain自定义属性*/
        initAttributes(context, attrs);
        unselectedPaint = new Paint();
        selectedPaint = new Paint();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (pageCount <= 0) return;

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Type 0 spaces centers three radii apart, so radius 20 gives 60. Type 1 splits the width
        // into pageCount + 1 gaps, so width 700 with 6 pages gives 100. Any other type keeps the
        // current distance. For types 0 and 1 this overwrites the vpi_distance attribute on each
        // draw.
        switch (distanceType) {
            case 0:
                distance = radius * 3.0f;
                break;
            case 1:
                distance = width / (pageCount + 1);
                break;
            default:
                break;

        }


        canvas.save();
        // With more pages than visibleCount, the row starts one spacing from the left. Otherwise
        // it is centered: width 700, distance 60 and 5 pages shift it by (700 - 300) / 2 = 200.
        // The vertical shift to mid-height lets every circle use y = 0.
        if (pageCount > visibleCount) {
            canvas.translate(distance, height * (1.0f) / 2.0f);
        } else {
            canvas.translate((width - distance * pageCount) * (1.0f) / 2.0f, height * (1.0f) / 2.0f);
        }

        // This resets the unselected color to defaultColor on each frame, so colors set inside the
        // loop for one frame do not carry over.
        initPaints();
        for (int i = 0; i < pageCount; i++) {
            float radiusUnselect = radius;
            // In scrolling mode, dots outside the window are transparent. An edge dot gets radius
            // / 1.5 when it neighbors the selection and radius / 3 otherwise. The dot just inside
            // each edge gets radius / 1.5 when the selection lies further toward the middle.
            if (pageCount > minScrollCount) {

                if (i <= visibleEnd && i >= visibleStart) {
                    unselectedPaint.setColor(driverLineColor);
                } else {
                    unselectedPaint.setColor(Color.TRANSPARENT);
                }

                if (i == visibleStart) {
                    if (i + 1 == currentPosition || i - 1 == currentPosition) {
                        radiusUnselect = radius / 1.5f;
                    } else {
                        radiusUnselect = radius / 3.0f;
                    }
                } else if (i == visibleEnd) {
                    // When the selection is within the last edgeSize pages (28 or 29 of 30 pages),
                    // the end dot keeps full size at the last page and is radius / 1.5 otherwise.
                    if (currentPosition >= pageCount - edgeSize) {
                        if (currentPosition < pageCount - 1) {
                            radiusUnselect = radius / 1.5f;
                        }
                    } else {
                        if (i + 1 == currentPosition || i - 1 == currentPosition) {
                            radiusUnselect = radius / 1.5f;
                        } else {
                            radiusUnselect = radius / 3.0f;
                        }
                    }
                } else if (i == visibleStart + 1 && i < currentPosition) {
                    radiusUnselect = radius / 1.5f;
                } else if (i == visibleEnd - 1 && i > currentPosition) {
                    radiusUnselect = radius / 1.5f;
                }

            }
            // With distance 60 and radius 20, dot 0 is drawn at x = 20 and dot 1 at x = 80,
            // relative to the translated origin.
            canvas.drawCircle(getDotX(i), 0, radiusUnselect, unselectedPaint);
        }
        // The selected dot is drawn last at full radius, so it covers the unselected dot at the
        // same x.
        selectedX = getDotX(currentPosition);
        //绘制选中的
        canvas.drawCircle(selectedX, 0, radius, selectedPaint);
        // Restoring removes the translation, so later drawing on this canvas is not offset.
        canvas.restore();
    }

    /**
     * page切换监听
     *
     * @param listener listener
     */
    public void setPagerSelectListener(PagerSelectListener listener) {
        this.pagerSelectListener = listener;
    }


    /**
     * Its parameters match updateSelection's, so the reported values can be passed back to restore
     * the same state.
     */
    public interface PagerSelectListener {
        void onPagerSelected(int position, int lastPosition, int visibleStart, float scrollOffset);
    }

    /**
     * This reads movingRight and movingLeft, which the caller must set before calling.
     */
    public final void onPageChanged(final int position) {


        // 点数超过minScrollCount时才需要滚动
        if (pageCount > minScrollCount) {

            if (movingRight) {// 向右边滚动 进入中间的位置
                // The offset grows by the full spacing, but the view scrolls by 70% of it,
                // truncated to int. With distance 60 the offset gains 60 and the view moves 42
                // pixels.
                if (position > (visibleEnd - 2) && (visibleEnd != pageCount - 1)) {// visibleEnd未达到最右边
                    scrollOffset += distance;
                    scrollBy((int) (distance * 0.7f), 0);

                }
            }
            if (movingLeft) {
                // 向左边滚动
                if (position < (visibleStart + 2) && visibleStart != 0) {// visibleStart未达到最左边
                    scrollOffset -= distance;


                    scrollBy((int) (0.7f * -distance), 0);

                }
            }
        }


        // lastPosition must take the old value before currentPosition is overwritten, because
        // updateVisibleRange reads the new currentPosition.
        lastPosition = currentPosition;
        currentPosition = position;

        if (pageCount > 0) {
            updateVisibleRange();
        }


    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // Without attributes, radius defaults to 20 px, distance to three radii and distanceType
        // to 0. pageCount stays 0 until an adapter supplies it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);

        selectedColor = typedArray.getColor(R.styleable.ViewPagerIndicator_vpi_selected_color, highlightColor);
        defaultColor = typedArray.getColor(R.styleable.ViewPagerIndicator_vpi_default_color, driverLineColor);
        radius = typedArray.getDimension(R.styleable.ViewPagerIndicator_vpi_radius, 20);
        distance = typedArray.getDimension(R.styleable.ViewPagerIndicator_vpi_distance, 3 * radius);

        distanceType = typedArray.getInteger(R.styleable.ViewPagerIndicator_vpi_distanceType, 0);

        pageCount = typedArray.getInteger(R.styleable.ViewPagerIndicator_vpi_num, 0);

        typedArray.recycle();
        invalidate();
    }

    public final void initPaints() {
        selectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectedPaint.setColor(selectedColor);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStrokeWidth(3);

        unselectedPaint.setStyle(Paint.Style.FILL);
        unselectedPaint.setColor(defaultColor);
        unselectedPaint.setAntiAlias(true);
        unselectedPaint.setStrokeWidth(3);
    }


    /**
     * 首先确保是有滚动的情况下，先判断是当前游标是否在边缘，如果到了边缘，那么就会动态的将最后点的或者第一个点的位置隐藏掉
     * 设置我们的第一个点点边缘的位置
     */
    public void updateVisibleRange() {
        if (movingRight) {// 向右边滚动
            // The window slides by one step when the selection reaches visibleEnd and the window
            // is not yet at the last page. With 30 pages and visibleCount 6, window 0..5 becomes
            // 1..6 when page 5 is selected. A start of 24 clamps the end to 29.
            if (currentPosition > visibleEnd - 1 && pageCount > minScrollCount && visibleEnd < pageCount - 1) {
                visibleStart += 1;
                visibleEnd = visibleStart + visibleCount >= pageCount ? pageCount - 1 : visibleStart + visibleCount - 1;
            }
        }
        if (movingLeft) {// 向左边滚动
            if (currentPosition < visibleStart + 1 && pageCount > minScrollCount && visibleStart > 0) {
                visibleStart -= 1;
                visibleEnd = visibleStart + visibleCount >= pageCount ? pageCount - 1 : visibleStart + visibleCount - 1;
            }
        }
        invalidate();
    }

    /**
     * 关联到viewpager
     *
     * @param viewPager viewpager
     */
    public CircleViewPagerIndicator setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Without an adapter, the count from the attributes is kept.
        if (viewPager.getAdapter() != null) {
            pageCount = viewPager.getAdapter().getCount();
        }
        // visibleEnd is the last index of the window, clamped to the last page. With 4 pages it is
        // 3, and with 0 pages it is -1.
        visibleEnd = visibleStart + visibleCount >= pageCount ? pageCount - 1 : visibleStart + visibleCount - 1;

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The direction is computed against the previous currentPosition, before
                // onPageChanged replaces it. Reselecting the same page clears both flags.
                movingRight = position > currentPosition;
                movingLeft = position < currentPosition;
                onPageChanged(position);
                if (pagerSelectListener != null) {
                    pagerSelectListener.onPagerSelected(position, lastPosition, visibleStart, scrollOffset);
                }
                invalidate();
            }
        });
        return this;
    }

    public void updateSelection(int position,
                                int lastPosition,
                                int visibleStart,
                                float scrollOffset) {
        if (viewPager != null) {
            // Changing the item also fires the page listener registered in setViewPager. The
            // assignments below then replace whatever that listener recorded.
            viewPager.setCurrentItem(position, false);
        } else {
            throw new IllegalStateException("ViewPager has not been bound.");
        }

        this.currentPosition = position;
        this.lastPosition = lastPosition;
        this.selectedX = getDotX(position);
        this.scrollOffset = scrollOffset;
        this.movingRight = currentPosition > lastPosition;
        this.movingLeft = currentPosition < lastPosition;
        this.visibleStart = visibleStart;
        // The window is rebuilt from the given start with the same clamping as setViewPager.
        this.visibleEnd = visibleStart + visibleCount >= pageCount ? pageCount - 1 : visibleStart + visibleCount - 1;
        invalidate();
    }

    public final float getDotX(int i) {
        // Dot i sits i + 1 spacings from the origin, minus two radii.
        return distance * (i + 1) - radius * 2;
    }
}
