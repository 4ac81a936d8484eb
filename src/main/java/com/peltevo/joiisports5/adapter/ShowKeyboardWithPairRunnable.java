/*
 * Runs 100 ms after a reply-to-reply tap. It first registers a one-shot PairLayoutListener on the
 * root layout, kept in activity.keyboardLayoutListener so the listener can remove itself, then
 * forces the keyboard open on the input. The listener has to be in place before the keyboard
 * request so the resize layout pass is caught; the saved views are passed on unchanged to
 * scrollToReplyPair.
 */
package com.peltevo.joiisports5.adapter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardWithPairRunnable implements Runnable {

        final ReplyActionListener listener;
        final int p;
        final View iView;
        final View aView;
        final View bBtn;

        ShowKeyboardWithPairRunnable(ReplyActionListener listener, int p, View iView, View aView, View bBtn) {
            this.listener = listener;
            this.p = p;
            this.iView = iView;
            this.aView = aView;
            this.bBtn = bBtn;
        }

        @Override
        public void run() {
            // 鍵盤開啟後重新計算可見高度並捲動
            listener.activity.keyboardLayoutListener = new PairLayoutListener(this);
            listener.activity.binding.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(listener.activity.keyboardLayoutListener);
            InputMethodManager imm = (InputMethodManager) listener.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Both a forced toggle and showSoftInput are used, after the input has requested
            // focus, so the keyboard opens on it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            listener.activity.binding.commentInput.requestFocus();
            imm.showSoftInput(listener.activity.binding.commentInput, InputMethodManager.SHOW_FORCED);
        }
    }
