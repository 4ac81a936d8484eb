/*
 * Extends ScrollView with a flag that switches scrolling off and a listener that is told each new
 * scroll position. While the flag is false, both intercept and touch handling return false without
 * calling the superclass, so gestures are not taken for scrolling.
 */
package com.peltevo.joiisports.adapter;

import ui.ScrollChangeListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollableScrollView extends ScrollView {
    private boolean scrollingEnabled = true;
    private boolean touchEnabled = true;
    private ScrollChangeListener scrollCallback;

    public ScrollableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isScrollingEnabled() {
        return scrollingEnabled;
    }

    public ScrollChangeListener getOnScrollChangeCallback() {
        return scrollCallback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isScrollingEnabled()) {
            return super.onInterceptTouchEvent(event);
        }
        // Returning false leaves touch events to the child views instead of claiming them for a
        // scroll.
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            // Only the new left and top offsets are forwarded; the old offsets are dropped.
            scrollCallback.onScrollChange(l, t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isScrollingEnabled()) {
            return super.onTouchEvent(event);
        }
        // Not consuming the event means no scroll movement happens while scrolling is disabled.
        return false;
    }

    public void setEnableScrolling(boolean enableScrolling) {
        scrollingEnabled = enableScrolling;
    }

    public void setOnScrollChangeCallback(ScrollChangeListener scrollChangeCallback) {
        scrollCallback = scrollChangeCallback;
    }
}
