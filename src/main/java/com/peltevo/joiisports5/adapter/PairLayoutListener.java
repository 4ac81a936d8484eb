/*
 * Catches the layout pass after the keyboard opens, measures the visible window frame and stores
 * its height in visibleHeight, so later reply taps can scroll at once. It removes itself through
 * the stored field so it fires once, then scrolls the reply button row above the keyboard.
 */
package com.peltevo.joiisports5.adapter;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class PairLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private final ShowKeyboardWithPairRunnable r;

        PairLayoutListener(ShowKeyboardWithPairRunnable r) {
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
            SpecialColumn50Activity.scrollToReplyPairFrom(r.listener.activity, r.p, r.iView, r.aView, r.bBtn, vHeight);
        }
    }
