/*
 * Lets a horizontal drag reach the pager when a parent would otherwise take it. dispatchTouchEvent
 * records where each gesture starts. On each move that has gone farther sideways than both the
 * touch slop and the vertical distance, it asks the parent not to intercept. On up or cancel it
 * gives interception back.
 */
package com.brirozo.yqczb.utils.myViews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * A ViewPager inside a SwipeRefreshLayout: once a drag turns out horizontal, it asks its parents
 * not to intercept, so the refresh layout leaves the swipe to the pager.
 */
public class DecoratorViewPager extends ViewPager {

    /**
     * Pixels a finger must travel before a drag counts, scaled for the screen density by
     * ViewConfiguration.
     */
    private final int touchSlop;

    /**
     * Down position of the current gesture; each move is measured from here, not from the previous
     * move.
     */
    private float startX;

    private float startY;

    public DecoratorViewPager(Context context) {
        this(context, null);
    }

    public DecoratorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // Example with a slop of 16: a move of dx 20, dy 5 disallows interception, while
                // dx 20, dy 25 does not, so a mostly vertical pull stays with the parent.
                if (parent != null && dx > touchSlop && dx > dy) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (parent != null) {
                    // Released at the end of every gesture, whether or not it was requested.
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // The event always goes on to ViewPager; this method only changes what the parent may do.
        return super.dispatchTouchEvent(ev);
    }
}
