/*
 * Fires on the layout pass after the keyboard opens and measures the visible window height. It
 * stores that height in visibleHeight so later reply taps scroll at once, removes itself through
 * the stored field so it runs only once, and scrolls the tapped item above the input bar.
 */
package com.peltevo.joiisports5.adapter;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private final ShowKeyboardRunnable r;

        LayoutListener(ShowKeyboardRunnable r) {
            this.r = r;
        }

        @Override
        public void onGlobalLayout() {
            // 獲取 window 的可見顯示框架
            Rect rect = new Rect();
            r.listener.activity.binding.rootLayout.getWindowVisibleDisplayFrame(rect);
            // 獲取 view 可見高度
            int vHeight = (rect.bottom - rect.top);
            r.listener.activity.binding.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(r.listener.activity.keyboardLayoutListener);
            r.listener.activity.visibleHeight = vHeight;
            SpecialColumn50Activity.scrollToReplyFrom(r.listener.activity, r.p, r.iView, vHeight);
        }
    }
