/*
 * ViewPager whose swiping can be turned off. While pagingEnabled is false, both touch handlers
 * return false, so a drag neither intercepts child touches nor moves pages.
 */
package com.peltevo.joiisports5.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    /**
     * Starts as true, so the pager behaves as a plain ViewPager until setPagingEnabled(false) is
     * called.
     */
    private boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(motionEvent);
        }
        return false;
    }

    /**
     * Only touch paging is gated. Page changes made in code do not pass through these handlers.
     */
    public void setPagingEnabled(boolean b)
    {
        pagingEnabled = b;
    }
}
