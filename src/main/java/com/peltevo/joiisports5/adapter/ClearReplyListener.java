/*
 * Cancels a reply-to-reply: resets replyToMsgId to 0, so the next picked image is posted as a
 * top-level comment, hides the keyboard and hint, and clears the input together with its mention.
 */
package com.peltevo.joiisports5.adapter;

import android.view.View;

class ClearReplyListener implements View.OnClickListener {
        private final ReplyActionListener listener;

        ClearReplyListener(ReplyActionListener listener) {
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
