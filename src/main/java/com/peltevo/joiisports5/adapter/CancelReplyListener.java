/*
 * Cancels a reply to a top-level message: resets replyToMsgId to 0, so a picked image is posted as
 * a new comment, hides the keyboard and hint, and clears the input text.
 */
package com.peltevo.joiisports5.adapter;

import android.view.View;

class CancelReplyListener implements View.OnClickListener {
        private final ReplyActionListener listener;

        CancelReplyListener(ReplyActionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.activity.replyToMsgId = 0l;
            SpecialColumn50Activity.hideKeyboardFrom(listener.activity);
            listener.activity.binding.replyHintLayout.setVisibility(View.GONE);
            listener.activity.binding.commentInput.setText("");
        }
    }
