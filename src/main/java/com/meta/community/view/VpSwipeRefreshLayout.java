/*
 * Lets horizontal drags pass to child views while keeping pull-to-refresh for vertical drags.
 * ACTION_DOWN records the touch point and clears horizontalSwipe. On ACTION_MOVE, once horizontal
 * travel exceeds the touch slop and is larger than vertical travel, the flag is set and the layout
 * stops intercepting for the rest of that gesture. All other cases are decided by
 * SwipeRefreshLayout.
 */
package com.meta.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    public float downX, downY;
    public final int touchSlop;
    public boolean horizontalSwipe;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The device's scaled touch slop in pixels, the minimum travel treated as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                horizontalSwipe = false;
                // After the break, the DOWN event still reaches SwipeRefreshLayout at the end, so
                // it also sees the start of the gesture.
                break;

            case MotionEvent.ACTION_MOVE:
                // 横向滑动时不拦截，交给子View处理
                if (horizontalSwipe) {
                    return false;
                }

                float dY = ev.getY();
                float dX = ev.getX();
                float xDiff = Math.abs(dX - downX);
                float yDiff = Math.abs(dY - downY);

                // With a slop of 16, a move of 20 sideways and 10 down sets the flag, while 20
                // sideways and 25 down leaves the decision to SwipeRefreshLayout.
                if (xDiff > touchSlop && xDiff > yDiff) {
                    horizontalSwipe = true;
                    return false;
                }

                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                // The flag is cleared when the gesture ends as well as on the next DOWN.
                horizontalSwipe = false;
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_CANCEL:
                horizontalSwipe = false;
                return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

}
