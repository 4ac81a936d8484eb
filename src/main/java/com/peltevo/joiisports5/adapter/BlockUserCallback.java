/*
 * Runs after the user confirms a block. It blocks through the mediator synchronously, then reloads
 * statistics and the message list so the blocked user's content can change; unlike the viewmodel
 * path, no toast is shown.
 */
package com.peltevo.joiisports5.adapter;

import android.view.View;

import com.peltevo.joiisports.util.DialogCallback;

class BlockUserCallback implements DialogCallback {
        private final ReplyActionListener listener;
        private final long userId;

        BlockUserCallback(ReplyActionListener listener, long userId) {
            this.listener = listener;
            this.userId = userId;
        }

        @Override
        public void finish(View view) {
            SpecialColumn50Activity.getMediator(listener.activity).blockUser(String.valueOf(userId));
            SpecialColumn50Activity.refreshStatisticsFrom(listener.activity, true, true);
            SpecialColumn50Activity.refreshMsgListFrom(listener.activity);
        }
    }
