/*
 * Told of a scrolling view's new offsets: the scroll view and web view of the article page
 * (adapter.ScrollableScrollView, adapter.DetectScrollWebView) call it from onScrollChanged.
 */
package ui;

public interface ScrollChangeListener {
    void onScrollChange(int scrollX, int scrollY);
}
