/*
 * Pages a row of PagerItemView children horizontally, each contentWidth pixels wide, by scrolling
 * this layout with a Scroller. onTouch moves the Scroller's final x with the finger. On release it
 * compares that x with the current page's position to go one page forward, go one page back or
 * snap back, and computeScroll then drives the scroll. After a page change every page gets a or c
 * depending on whether it is now current. The new index is put under "pageAt" in the listener's
 * data, and then listener.finish is called.
 */
package com.peltevo.joiisports.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.peltevo.joiisports.views.PagerItemView;

import java.util.ArrayList;

public class ViewPager extends RelativeLayout implements View.OnTouchListener {

    // global variables
    private Boolean horizontalDrag = null;
    private int scrollDuration;
    private Scroller scroller;
    private View backgroundView;
    private boolean dragging;

    /**
     * Raw list whose items are cast to PagerItemView and View; page j sits at x = j *
     * contentWidth.
     */
    private ArrayList pages = new ArrayList();
    DialogCallback listener;

    private int contentWidth;
    private int currentPageAt;
    private int downX;
    private int downY;
    private int pageAt;
    private int upX;

    protected ViewPager(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    /**
     * Scrolls to the page already stored through setPageAt, then calls a on that page and c on the
     * others. listener is dereferenced here, so it must be non-null before any page change.
     */
    private void onPageForward() {

        int i = getPageAt() * getContentWidth();
        animateScrollTo(i, 0);

        for (int j = 0; j < this.pages.size(); j++){

            PagerItemView pageView = (PagerItemView)this.pages.get(j);
            if (j == getPageAt()) {
                pageView.a();
            } else {
                pageView.c();
            }
        }

        listener.getData().put("pageAt", getPageAt());
        listener.finish(this);
    }

    /**
     * Same steps as onPageForward; the caller has already decremented pageAt.
     */
    private void onPageBackward() {

        int i = getPageAt() * getContentWidth();
        animateScrollTo(i, 0);

        for (int j = 0; j < this.pages.size(); j++){

            PagerItemView pageView = (PagerItemView)this.pages.get(j);
            if (j == getPageAt()) {
                pageView.a();
            } else {
                pageView.c();
            }
        }

        listener.getData().put("pageAt", getPageAt());
        listener.finish(this);
    }

    /**
     * Animates to the page's x and stores the index, without notifying the pages or the listener.
     */
    private void snapToPage(int pageAtLocal) {
        animateScrollTo(getContentWidth() * pageAtLocal, 0);
        setPageAt(pageAtLocal);
    }

    private int getItemLeftMargin() {
        return getContentWidth() / 2;
    }


    /**
     * Replaces the scroller's end point with the negated arguments. onTouch passes -pageAt *
     * contentWidth + dx, so the final x becomes pageAt * contentWidth - dx, which grows when the
     * finger moves left.
     */
    public void setScrollFinal(int x, int y) {
        this.scroller.setFinalX(-x);
        this.scroller.setFinalY(-y);
        invalidate();
    }

    /**
     * While the scroller runs, each frame scrolls the layout to its current point and schedules
     * another frame.
     */
    @Override
    public void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * Starts from the scroller's previous final position rather than its current one, so a new
     * animation begins at the last target.
     */
    public void animateScrollBy(int offsetX, int offsetY) {
        this.scroller.startScroll(
                this.scroller.getFinalX(),
                this.scroller.getFinalY(),
                offsetX,
                offsetY,
                this.scrollDuration
        );
        invalidate();
    }

    /**
     * Converts an absolute target into an offset from the current final position; a final x of
     * 1250 and a target of 2000 start a 750-pixel scroll from 1250.
     */
    public void animateScrollTo(int finalX, int finalY) {
        animateScrollBy(
                finalX - this.scroller.getFinalX(),
                finalY - this.scroller.getFinalY()
        );
    }

    public View getBackgroundView() {
        return this.backgroundView;
    }

    public int getContentWidth() {
        return this.contentWidth;
    }

    public int getCurrentPageAt() {
        return this.currentPageAt;
    }

    /**
     * Returns the tag of the page at pageAt as an int. A null tag or an index outside the list
     * gives 0, and a tag that is not an Integer throws ClassCastException.
     */
    public int getCurrentTag() {

        for (int i = 0; i < this.pages.size(); i++) {
            Object tag = ((View)this.pages.get(i)).getTag();
            if (i == this.pageAt) {
                if (tag == null) {
                    return 0;
                }
                return (Integer) tag;
            }
        }
        return 0;
    }

    public int getPageAt() {
        return this.pageAt;
    }

    public Scroller getScroller() {
        return this.scroller;
    }

    public int getTotalPage() {
        return this.pages.size();
    }

    /**
     * Always returns false, so the event is not consumed here. The action is masked to its low
     * byte: 0 is down, 1 up, 2 move and 3 cancel.
     */
    public boolean onTouch(View v, MotionEvent event) {

        int i = (int) event.getRawX();
        int j = (int) event.getRawY();
        Rect r = new Rect();
        v.getDrawingRect(r);

        switch (event.getAction() & 255)
        {
            default:
                break;

            case 0: // touch
                // Stops the parent from intercepting this gesture until release or cancel hands it
                // back.
                getParent().requestDisallowInterceptTouchEvent(true);
                this.downX = ((int) event.getRawX());
                this.downY = ((int) event.getRawY());
                break;


            case 1: // release
                getParent().requestDisallowInterceptTouchEvent(false);
                this.upX = ((int) event.getRawX());
                this.horizontalDrag = null;

                if (this.dragging) {

                    // Thresholds lie a fifth of the page width beyond the current page's x. With
                    // width 1000 on page 1, a final x of 1250 exceeds 1200 and moves to page 2,
                    // 1150 snaps back, and 750 is below 800 and moves to page 0. The first page
                    // can only go forward, the last only backward, and a single page always snaps
                    // to 0.
                    if ((getPageAt() == 0) && (getTotalPage() == 1)) {
                        snapToPage(0);
                    } else {
                        if (getPageAt() == 0) {
                            if (getScroller().getFinalX() > getPageAt() * getContentWidth() + getContentWidth() / 5) {
                                setPageAt(1 + getPageAt());
                                onPageForward();
                            } else {
                                snapToPage(getPageAt());
                            }
                        } else {
                            if (getPageAt() >= getTotalPage() - 1) {
                                if (getScroller().getFinalX() < getPageAt() * getContentWidth() - getContentWidth() / 5) {
                                    setPageAt(-1 + getPageAt());
                                    onPageBackward();
                                } else {
                                    snapToPage(getTotalPage() - 1);
                                }
                            } else {
                                if (getScroller().getFinalX() > getPageAt() * getContentWidth() + getContentWidth() / 5) {
                                    setPageAt(1 + getPageAt());
                                    onPageForward();
                                } else {
                                    if (getScroller().getFinalX() < getPageAt() * getContentWidth() - getContentWidth() / 5) {
                                        setPageAt(-1 + getPageAt());
                                        onPageBackward();
                                    } else {
                                        snapToPage(getPageAt());
                                    }
                                }
                            }
                        }
                    }
                }

                break;

            case 2:  // drag
                final int rawX = (int)(event.getRawX() - this.downX);
                final int rawY = (int)(event.getRawY() - this.downY);

                this.dragging = true;
                this.horizontalDrag = true;

                // A move that is more vertical than horizontal snaps back to the current page and
                // clears dragging, so that move does not shift the pages.
                if (Math.abs(rawX)<Math.abs(rawY)){
                    snapToPage(getPageAt());
                    this.dragging = false;
                }

                if (this.dragging){
                    Integer dx = new Integer(rawX);
                    setScrollFinal(-getPageAt() * getContentWidth() + dx.intValue(), 0);
                }

                break;

            case 3: // cancel
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return false;
    }

    /**
     * The view is also added as a child of this layout, after any existing children.
     */
    public void setBackgroundView(View view){
        this.backgroundView = view;
        addView(view);
    }

    public void setContentWidth(int contentWidth){
        this.contentWidth = contentWidth;
    }

    public void setCurrentPageAt(int currentPageAt){
        this.currentPageAt = currentPageAt;
    }

    public void setPageAt(int pageAt){
        this.pageAt = pageAt;
    }
}
