/*
 * Runs 100 ms after a reply to a top-level message. It registers a one-shot LayoutListener on the
 * root layout, kept in activity.keyboardLayoutListener so the listener can remove itself, then
 * forces the keyboard open on the input. Registering first means the layout pass caused by the
 * keyboard is caught; p and iView are carried through to scrollToReply.
 */
package com.peltevo.joiisports5.adapter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

        final ReplyActionListener listener;
        final int p;
        final View iView;

        ShowKeyboardRunnable(ReplyActionListener listener, int p, View iView) {
            this.listener = listener;
            this.p = p;
            this.iView = iView;
        }

        @Override
        public void run() {
            // 鍵盤開啟後重新計算可見高度並捲動
            listener.activity.keyboardLayoutListener = new LayoutListener(this);
            listener.activity.binding.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(listener.activity.keyboardLayoutListener);
            InputMethodManager imm = (InputMethodManager) listener.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A forced toggle plus showSoftInput, after the focus request, open the keyboard on
            // the input.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            listener.activity.binding.commentInput.requestFocus();
            imm.showSoftInput(listener.activity.binding.commentInput, InputMethodManager.SHOW_FORCED);
        }
    }
