/*
 * Runs after the user confirms deleting a reply. It stores the parent message id in replyToMsgId
 * before calling the API, because the activity's DeleteUserMsgReply result handler fetches the
 * reply list of whatever message replyToMsgId names.
 */
package com.peltevo.joiisports5.adapter;

import android.view.View;

import com.peltevo.joiisports.util.DialogCallback;

class DeleteReplyCallback implements DialogCallback {
        private final ReplyActionListener listener;
        private final long userMsgId;
        private final long userMsgReplyId;

        DeleteReplyCallback(ReplyActionListener listener, long userMsgId, long userMsgReplyId) {
            this.listener = listener;
            this.userMsgId = userMsgId;
            this.userMsgReplyId = userMsgReplyId;
        }

        @Override
        public void finish(View view) {
            // 記錄哪一則留言被刪除
            listener.activity.replyToMsgId = userMsgId;
            // 執行 api 刪除該留言
            listener.activity.viewModel.DeleteUserMsgReply(userMsgReplyId);
        }
    }
