/*
 * A WebView that reports each scroll change to one optional listener.
 */
package com.peltevo.joiisports.adapter;

import ui.ScrollChangeListener;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DetectScrollWebView extends WebView {

    private ScrollChangeListener scrollCallback;

    public DetectScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollChangeListener getOnScrollChangeCallback() {

        return scrollCallback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Forwards the new horizontal and vertical offsets and drops the old ones; with no
        // listener set, scrolling behaves as in a plain WebView.
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollCallback != null) {
            scrollCallback.onScrollChange(l, t);
        }
    }

    /**
     * Replaces any earlier listener, and passing null stops notifications.
     */
    public void setOnScrollChangeCallback(final ScrollChangeListener callBack) {

        scrollCallback = callBack;
    }
}
