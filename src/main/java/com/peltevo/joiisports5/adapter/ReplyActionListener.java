/*
 * Handles the message list's item actions on behalf of SpecialColumn50Activity: setting a reply
 * target, opening tabs and user pages, and confirming block, report and delete. The two reply
 * handlers store replyToMsgId, show the hint, put "@name" at the start of the input and scroll the
 * target above the keyboard. They scroll at once when visibleHeight is already known, and again
 * after a 100 ms delayed runnable opens the keyboard and a one-shot layout listener measures the
 * window.
 */
package com.peltevo.joiisports5.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peltevo.healthcenter.enums.ReportSource;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports5.activity.base.SimpleFragmentActivity;
import com.peltevo.joiisports5.activity.user.UserPageFragment;
import com.peltevo.joiisports5.pojo.MainMenuItemType;

import report.ReportDialog;
import com.peltevo.joiisports.data.postwall.UserMsgReply;
import ui.MsgReplyListAdapter;

class ReplyActionListener implements MsgReplyListAdapter.OnItemActionListener {

    /**
     * Shared by every helper class, which reaches the activity as listener.activity.
     */
    final SpecialColumn50Activity activity;

    ReplyActionListener(SpecialColumn50Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReplyToReply(View btnView, long replyToMsgId, int position, String userName) {
        Log.d("SpecialColumnActivity", "回覆留言...visibleHeight:" + activity.visibleHeight + ", view y:" + btnView.getTop());
        activity.binding.replyHintLayout.setVisibility(View.VISIBLE);
        activity.replyToMsgId = replyToMsgId;
        View targetView = null;
        // The parent message's adapter position is found by id so its ViewHolder can be fetched;
        // that holder has to be laid out for itemView to be read.
        int tmpPstMsgPosition = SpecialColumn50Activity.findMsgPositionFrom(activity, activity.replyToMsgId);
        int targetPosition = tmpPstMsgPosition;

        targetView = ((RecyclerView.ViewHolder) activity.binding.messageRecycler.findViewHolderForAdapterPosition(targetPosition)).itemView;
        // 找到 item 後，再找其子物件的 recycler view
        View aView = (RecyclerView) SpecialColumn50Activity.getAdapter(activity).getReplyListViews().get(activity.replyToMsgId);
        // 系統鍵盤尚未開啟時，還沒有監聽到 GlobalLayout，所以獲取不到 visibleHeight
        if (activity.visibleHeight == 0) {
            // Before the keyboard has been measured, no scroll is done here; the delayed runnable
            // below measures and scrolls instead.
            SpecialColumn50Activity.hideKeyboardFrom(activity);
        } else {
            SpecialColumn50Activity.scrollToReplyPairFrom(activity, position, targetView, aView, btnView, activity.visibleHeight);
        }
        activity.binding.commentInput.postDelayed(new ShowKeyboardWithPairRunnable(this, position, targetView, aView, btnView), 100L);
        String strReplyHint = "@" + userName;
        // The old mention is removed and the new one put first. Example: "@Amy hello" with prefix
        // "@Amy" and new user Bob gives " hello", then "@Bob  hello".
        String comment = activity.binding.commentInput.getText().toString().replace(activity.mentionPrefix, "");
        comment = strReplyHint + " " + comment;
        activity.binding.commentInput.setText(comment);
        // 設定游標至尾端(否則如果長度不足，游標會在開頭
        activity.binding.commentInput.setSelection(comment.length());
        activity.binding.replyHintText.setText(activity.getString(R.string.msg_reply_to_somebody, userName));
        // The cancel button is rebound on every reply tap; both cancel listeners reset the target
        // and clear the input.
        activity.binding.cancelReplyButton.setOnClickListener(new ClearReplyListener(this));
        activity.mentionPrefix = strReplyHint;
    }

    @Override
    public void onReplyToMsg(View btnView, long replyToMsgId, int position, String userName) {
        Log.d("SpecialColumnActivity", "回覆留言...visibleHeight:" + activity.visibleHeight + ", view y:" + btnView.getTop());
        activity.binding.replyHintLayout.setVisibility(View.VISIBLE);
        activity.replyToMsgId = replyToMsgId;
        // 系統鍵盤尚未開啟時，還沒有監聽到 GlobalLayout，所以獲取不到 visibleHeight
        if (activity.visibleHeight == 0) {
            SpecialColumn50Activity.hideKeyboardFrom(activity);
        } else {
            // For a reply to a top-level message, the tapped button's view itself is the item
            // scrolled into view.
            SpecialColumn50Activity.scrollToReplyFrom(activity, position, btnView, activity.visibleHeight);
        }
        activity.binding.commentInput.postDelayed(new ShowKeyboardRunnable(this, position, btnView), 100L);
        String strReplyHint = "@" + userName;
        String comment = activity.binding.commentInput.getText().toString().replace(activity.mentionPrefix, "");
        comment = strReplyHint + " " + comment;
        activity.binding.commentInput.setText(comment);
        // 設定游標至尾端(否則如果長度不足，游標會在開頭
        activity.binding.commentInput.setSelection(comment.length());
        activity.binding.replyHintText.setText(activity.getString(R.string.msg_reply_to_somebody, userName));
        activity.binding.cancelReplyButton.setOnClickListener(new CancelReplyListener(this));
        activity.mentionPrefix = strReplyHint;
    }

    @Override
    public void onOpenPlanTab() {
        Intent intent = new Intent(activity.getBaseContext(), MainWithDynamicTabActivity.class);
        intent.putExtra("TARGET_TAB", MainMenuItemType.ID_MAIN_TAB_JOII_PLAN.getValue());
        // The tab choice goes back as a result to the caller and the activity finishes; the
        // intent's class only carries the data.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onOpenGymTab() {
        Intent intent = new Intent(activity.getBaseContext(), MainWithDynamicTabActivity.class);
        intent.putExtra("TARGET_TAB", MainMenuItemType.ID_MAIN_TAB_JOIIGYM.getValue());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onConfirmBlock(long userId) {
        // After confirmation, BlockUserCallback blocks through the mediator directly, unlike
        // onBlockUser, which goes through the viewmodel.
        AppUtils.showConfirmDialog(activity, activity.getString(R.string.blocking_friend_title), activity.getString(R.string.confirm), new BlockUserCallback(this, userId), null);
    }

    @Override
    public void onReplyEntry(String replyHint, UserMsgReply reply, boolean enable) {

    }

    @Override
    public void onBlockUser(String userUuid) {
        SpecialColumn50Activity.blockUserFrom(activity, userUuid);
    }

    @Override
    public void onReportClick(ReportSource source, long targetId) {
        ReportDialog reportDlg = new ReportDialog();
        // The dialog is given the activity, which implements ReportDialog.OnReportSubmitListener, so
        // the chosen report reaches submitReportFromDialog.
        reportDlg.init(activity, source, targetId);
        reportDlg.show(activity);
    }

    @Override
    public void onUserClick(String userUuid) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The uuid is passed both in the bundle and as a separate extra, and the hosted fragment
        // is named by its canonical class name.
        bundle.putString("KEY_VISIT_USER_UUID", userUuid);
        bundle.putInt("KEY_SHOWN_FRIEND_PAGE", 1);
        intent.putExtra("KEY_EXERCISE_USER_UUID", userUuid);
        intent.setClass(activity, SimpleFragmentActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("KEY_PAGE_NAME", UserPageFragment.class.getCanonicalName());
        activity.startActivity(intent);
    }

    @Override
    public void onDeleteReply(long userMsgId, long userMsgReplyId) {
        AppUtils.showConfirmDialog(activity, activity.getString(R.string.delete_message), activity.getString(R.string.confirm), new DeleteReplyCallback(this, userMsgId, userMsgReplyId), null);
    }

    @Override
    public void onLoadMore() {

    }
}
