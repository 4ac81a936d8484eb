// Stand-in for AXEmojiView (com.aghajari.emojiview, not served): the panel under the input row
// that shows an emoji pager in place of the soft keyboard.
// e(), f() and g() keep the scrambled names the app calls, in that order, when it closes the
// panel; which of the library's members each one is can't be told from the callers. e() closes
// the panel; f() and g() have nothing left to do here.
package com.aghajari.emojiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

public class AXEmojiPopupLayout extends FrameLayout {
    private AXEmojiPager pager;
    private boolean showing;

    public AXEmojiPopupLayout(Context context) {
        super(context);
    }

    public AXEmojiPopupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the pager into the panel, hidden until show(). */
    public void initPopupView(AXEmojiPager pager) {
        this.pager = pager;
        removeAllViews();
        pager.setVisibility(View.GONE);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Hides the soft keyboard of the pager's edit text and shows the pager in its place. */
    public void show() {
        if (pager == null) {
            return;
        }
        if (pager.getEditText() != null) {
            InputMethodManager input = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(pager.getEditText().getWindowToken(), 0);
        }
        pager.setVisibility(View.VISIBLE);
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    public void e() {
        if (pager != null) {
            pager.setVisibility(View.GONE);
        }
        showing = false;
    }

    public void f() {
    }

    public void g() {
    }
}
