/*
 * A scroll view that intercepts a touch only when both its own logic and the gesture detector
 * accept it.
 */
package com.peltevo.joiisports.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ContainViewPagerScrollView extends ScrollView {

    private GestureDetector gestureDetector;


    protected  ContainViewPagerScrollView(){super(null);}

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // With &&, the detector sees the event only when the scroll view would already intercept
        // it.
        return super.onInterceptTouchEvent(ev) && (gestureDetector == null || gestureDetector.onTouchEvent(ev));
    }
}
