/*
 * Slides a content child horizontally over a menu child. It follows the finger during a drag, then
 * animates to fully open or fully closed. Touches on the content view go to onContentTouch2, which
 * shifts the content directly while dragging and starts the Scroller on release. ScrollRunnable
 * then ticks about every 16 ms through applyScrollOffset until the scroll ends and
 * finishTransition settles the state. contentOffset is the single record of the shift, and
 * onLayout re-applies it.
 */
package com.peltevo.joiisports.util;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Main layer is always full-sized. Menu layer is 90% of the layout width.
 * When menu opens, main layer moves to right to show menu.
 * When menu closes, main layer moves back left to cover menu.
 * Menu layer stays static.
 */
public class SlideMainLayout extends LinearLayout {

    /**
     * HIDING and SHOWING mark a running animation; touches are refused while either is set.
     */
    private enum SlideState {
        HIDING,
        HIDDEN,
        SHOWING,
        SHOWN
    };

    /**
     * Kept per instance. onMeasure overwrites it with 10% of the measured width,
     * e.g. 108 for a width of 1080; the value 150 applies only before the first measure.
     */
    private int slideMargin = 150;
    private View menuView;
    private View contentView;

    private SlideState state = SlideState.HIDDEN;
    /**
     * Pixels the content is shifted right, kept between 0 and measuredWidth - slideMargin.
     */
    private int contentOffset;
    private Scroller scroller = new Scroller(getContext(), new EaseOutQuintInterpolator());
    private Runnable scrollRunnable = new ScrollRunnable();
    private Handler handler = new Handler();

    public SlideMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sizes are updated only when the bounds change, but children are positioned on every pass.
     * The content is moved by contentOffset, so a relayout keeps an open or half-dragged position.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (changed) {
            LinearLayout.LayoutParams contentParam = (LinearLayout.LayoutParams)contentView.getLayoutParams();
            contentParam.height = getHeight();
            contentParam.width = getWidth();

            LinearLayout.LayoutParams menuParam = (LinearLayout.LayoutParams)menuView.getLayoutParams();
            menuParam.height = getHeight();
            menuParam.width = getWidth() - slideMargin;
        }
        menuView.layout(0, 0, r - l - slideMargin, b - t);
        contentView.layout(contentOffset, 0, r - l + contentOffset, b - t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        slideMargin = measuredWidth * 10 / 100;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requires the menu as the first child and the content as the second; the menu stays GONE
        // until a drag begins.
        this.menuView = this.getChildAt(0);
        this.contentView = this.getChildAt(1);
        this.contentView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return onContentTouch2(v, event);
            }
        });
        this.menuView.setVisibility(View.GONE);
    }

    int measuredWidth;
    int lastTouchX = 0;

    boolean dragging = false;
    int lastDiffX = 0;

    /**
     * Returns false without handling the event while an animation runs, and also for actions other
     * than down, up, cancel and move.
     */
    public boolean onContentTouch2(View v, MotionEvent event) {

        if (state == SlideState.HIDING || state == SlideState.SHOWING) {
            return false;
        }

        final int touchX = (int)event.getRawX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = touchX;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                AppUtils.logDebug("SlideMainLayout", "onContentTouch(), Up lastDiffX " + this.lastDiffX);
                // The sign of the last move decides: a rightward step opens and a leftward
                // step closes. The open target is the menu's layout width; from offset 400 with a
                // 972-pixel menu the scroll covers 572 pixels over 500 ms. If the last move was 0
                // the nearer end is chosen.
                if (this.lastDiffX > 0
                        || (this.lastDiffX == 0 && this.contentOffset * 2 > this.menuView.getLayoutParams().width)) {
                    // Open
                    state = SlideState.SHOWING;
                    this.scroller.startScroll(
                            this.contentOffset, 0,
                            this.menuView.getLayoutParams().width - this.contentOffset,0,
                            500);
                } else {
                    // Close
                    state = SlideState.HIDING;
                    this.scroller.startScroll(
                            this.contentOffset, 0,
                            -this.contentOffset, 0,
                            500);
                }
                // Kick off first animation in a moment...
                this.handler.postDelayed(this.scrollRunnable, 1000/60); // Frame speed.
                // Also trigger repaint
                invalidate();

                // Resetting these makes the next gesture start from a fresh ACTION_DOWN.
                dragging = false;
                lastTouchX = 0;
                lastDiffX = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = true;
                    menuView.setVisibility(VISIBLE);
                }
                // The step is clamped so the offset stays in range. With width 1080 and margin
                // 108, an offset of 950 and a step of +50 is cut to +22, reaching 972. lastDiffX
                // keeps the clamped step, so a move pinned at an edge records 0.
                int touchDiff = touchX - lastTouchX;
                {
                    if (this.contentOffset + touchDiff <= 0) {
                        // Scrolling to far left
                        touchDiff = - this.contentOffset;
                    } else if (this.contentOffset + touchDiff > measuredWidth - slideMargin) {
                        // Scrolling to far right
                        touchDiff = measuredWidth - slideMargin - this.contentOffset;
                    }
                    this.contentView.offsetLeftAndRight(touchDiff);
                    this.contentOffset += touchDiff;
                    invalidate();
                }
                lastTouchX = touchX;
                lastDiffX = touchDiff;
                break;

            default:
                return false;
        }
        return true;
    }

    /**
     * The scroller reports an absolute x, but offsetLeftAndRight moves relative to the current
     * position. The difference from contentOffset is therefore applied, and then contentOffset is
     * set to currX.
     */
    private void applyScrollOffset(boolean scrolling) {
        final int currX = scroller.getCurrX();
        this.contentView.offsetLeftAndRight(currX - this.contentOffset);
        this.contentOffset = currX;

        invalidate();

        if (scrolling) {
            // Call me back in the future...
            this.handler.postDelayed(this.scrollRunnable, 1000/60); // Frame speed.
        } else {
            finishTransition();
        }
    }

    /**
     * Ends an animation; a close also hides the menu again, and HIDDEN or SHOWN leave the state
     * unchanged.
     */
    private void finishTransition() {
        switch (state) {
            case HIDING:
                state = SlideState.HIDDEN;
                menuView.setVisibility(GONE);
                break;
            case SHOWING:
                state = SlideState.SHOWN;
                break;
            case HIDDEN:
            case SHOWN:
        }
    }

    /**
     * Static accessors through which ScrollRunnable reaches the scroller and the per-frame step.
     */
    static Scroller getScroller(SlideMainLayout menuLayout) {
        return menuLayout.scroller;
    }

    static void onScrollTick(SlideMainLayout menuLayout, boolean scrolling) {
        menuLayout.applyScrollOffset(scrolling);
    }

    /**
     * Computes (t - 1)^5 + 1, which is 0 at t = 0, 1 at t = 1 and already 0.96875 at t = 0.5, so
     * most of the movement happens early.
     */
    protected class EaseOutQuintInterpolator implements Interpolator {

        public float getInterpolation(float input) {
            return (float)Math.pow(input - 1, 5) + 1;
        }
    }

    protected class ScrollRunnable implements Runnable {

        /**
         * computeScrollOffset advances the scroller to the current time and reports whether it is
         * still running; that flag decides whether applyScrollOffset reposts this runnable.
         */
        public void run() {
            boolean k = getScroller(SlideMainLayout.this).computeScrollOffset();
            onScrollTick(SlideMainLayout.this, k);
        }
    }
}
