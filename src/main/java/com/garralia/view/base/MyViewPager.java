/*
 * A ViewPager whose swipe paging can be turned off, and is off until setScrollable(true) is
 * called. With it off, the pager neither intercepts nor consumes touches, so they pass to its
 * pages and parents. Measuring and page changes swallow any exception and print its stack trace.
 */
package com.garralia.view.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
    /**
     * Starts false, so a new pager does not respond to swipes; pages can still be changed through
     * setCurrentItem.
     */
    private boolean scrollable = false;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture with the child page views instead of starting a page
        // drag.
        if (this.scrollable) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A failed measure only prints its stack trace, leaving the pager's size as whatever the
        // failed pass set.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.scrollable) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // An exception while switching pages is printed and the current page stays where it was.
        try {
            super.setCurrentItem(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect from the next touch event; a drag already under way stops receiving events once
     * this turns false.
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
