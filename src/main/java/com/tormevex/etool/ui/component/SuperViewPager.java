/*
 * A ViewPager that ignores touches while paging is disabled, which is the default;
 * setPagingEnabled(true) restores normal swipe handling.
 */
package com.tormevex.etool.ui.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SuperViewPager extends ViewPager {
    private boolean pagingEnabled = false;

    public SuperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false without calling super leaves swipes unhandled, so touches cannot turn
        // pages.
        return this.pagingEnabled ? super.onTouchEvent(ev) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.pagingEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    public void setPagingEnabled(boolean b) {
        this.pagingEnabled = b;
    }
}
