/*
 * A ViewPager whose whole touch handling hangs on one flag. The intercept callback and the touch
 * callback both check swipeEnabled, so while it is false the pager neither steals gestures from
 * its children nor consumes touches of its own.
 */
package com.tormevex.duoting;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Paging by touch is off until setSwipeEnabled(true) is called, so pages only change from code.
 */
public class HomeViewPager extends ViewPager {
    private boolean swipeEnabled = false;

    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.swipeEnabled) {
            return super.onInterceptTouchEvent(event);
        } else {
            // Returning false leaves the gesture with the child views, so no drag ever starts.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.swipeEnabled) {
            return super.onTouchEvent(event);
        } else {
            // An unconsumed event goes back up to the parent views.
            return false;
        }
    }

    public boolean isSwipeEnabled() {
        return this.swipeEnabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }
}
