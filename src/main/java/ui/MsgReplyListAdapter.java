/*
 * The special column's comments (SpecialColumn50Activity), each with its replies in a list of its
 * own. A comment's name opens its author's page, its reply button starts a reply to it; a tap on a
 * reply starts a reply to that reply. A long press offers, for another user's comment or reply,
 * report and block, and for one's own reply, deleting it. The actions go to OnItemActionListener.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peltevo.healthcenter.api.joiisport.UserExerciseMsgApi;
import com.peltevo.healthcenter.enums.ReportSource;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.data.postwall.UserMsgReply;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.userinfo.ClientSimpleUserInfoApi;
import com.peltevo.joiisports.serviceMediator.ServiceMediator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds each comment into an item_special_column_message row whose nested RecyclerView gets a new
 * ReplyAdapter. All reply adapters read one shared map of replies by comment id, so
 * updateReplyList and clearReplyList change that map and then refresh the nested list they find in
 * replyListViews. Names come from a map of users by uuid that setData fills. Every click and menu
 * choice goes to the listener, which has to be set before the first tap.
 */
public class MsgReplyListAdapter extends RecyclerView.Adapter<MsgReplyListAdapter.MsgHolder> {

    /**
     * Of these, the adapter itself calls onUserClick, onReplyToMsg, onReplyToReply, onReportClick,
     * onBlockUser and onDeleteReply.
     */
    public interface OnItemActionListener {
        void onReplyToReply(View btnView, long replyToMsgId, int position, String userName);

        void onReplyToMsg(View btnView, long replyToMsgId, int position, String userName);

        void onOpenPlanTab();

        void onOpenGymTab();

        void onConfirmBlock(long userId);

        void onReplyEntry(String replyHint, UserMsgReply reply, boolean enable);

        void onBlockUser(String userUuid);

        void onReportClick(ReportSource source, long targetId);

        void onUserClick(String userUuid);

        void onDeleteReply(long userMsgId, long userMsgReplyId);

        void onLoadMore();
    }

    /**
     * One holder type serves both comment rows and reply rows; ReplyAdapter hides the reply button
     * and nested list on its rows.
     */
    static class MsgHolder extends RecyclerView.ViewHolder {
        final TextView user;
        final TextView text;
        final ImageView image;
        final View imageLayout;
        final TextView replyButton;
        final RecyclerView replyList;

        MsgHolder(View view) {
            super(view);
            user = view.findViewById(R.id.message_user);
            text = view.findViewById(R.id.message_text);
            image = view.findViewById(R.id.message_image);
            imageLayout = view.findViewById(R.id.comment_second_message_layout);
            replyButton = view.findViewById(R.id.reply_button);
            replyList = view.findViewById(R.id.reply_list);
        }
    }

    private final Context context;
    private final List<UserExerciseMsgApi> msgs;
    private final Map<String, ClientSimpleUserInfoApi> users = new HashMap<>();
    /**
     * Each list is read again each time a ReplyAdapter counts or binds, so a change here shows
     * once that comment's nested list is notified.
     */
    private final Map<Long, List<UserMsgReply>> replies = new HashMap<>();
    /** Each shown comment's reply list, by comment id. */
    private final Map<Long, RecyclerView> replyListViews = new HashMap<>();
    private OnItemActionListener listener;

    /**
     * The list passed in is kept by reference, so clearData and setData change the caller's list
     * as well.
     */
    public MsgReplyListAdapter(Context context, ArrayList<UserExerciseMsgApi> msgs) {
        this.context = context;
        this.msgs = msgs;
    }

    public void setListViewOnItemInListClickListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public Map<Long, RecyclerView> getReplyListViews() {
        return replyListViews;
    }

    /**
     * Replies and the reply list views are left as they are, and no notify call is made here.
     */
    public void clearData() {
        msgs.clear();
        users.clear();
    }

    /**
     * A later user with the same uuid replaces the earlier one; messages are appended after those
     * already held, and a null list is skipped.
     */
    public void setData(List<ClientSimpleUserInfoApi> userList, List<UserExerciseMsgApi> msgList) {
        if (userList != null) {
            for (ClientSimpleUserInfoApi user : userList) {
                users.put(user.getUserUuid(), user);
            }
        }
        if (msgList != null) {
            msgs.addAll(msgList);
        }
    }

    /** Shows replyList under comment msgId. */
    public void updateReplyList(Long msgId, List<UserMsgReply> replyList, boolean scroll, boolean append) {
        // With append and an existing list the new replies join it, otherwise a new list replaces
        // it: 3 held plus 2 sent gives 5 with append and 2 without.
        List<UserMsgReply> list = append && replies.containsKey(msgId) ? replies.get(msgId) : new ArrayList<>();
        list.addAll(replyList);
        replies.put(msgId, list);
        notifyReplies(msgId);
    }

    public void clearReplyList(Long msgId) {
        replies.remove(msgId);
        notifyReplies(msgId);
    }

    private void notifyReplies(Long msgId) {
        // Nothing is refreshed when no nested list has been bound for that comment id.
        RecyclerView view = replyListViews.get(msgId);
        if (view != null && view.getAdapter() != null) {
            view.getAdapter().notifyDataSetChanged();
        }
    }

    private String alias(String userUuid) {
        ClientSimpleUserInfoApi user = users.get(userUuid);
        // An unknown user or one without an alias shows as an empty name.
        return user != null && user.getUserAlias() != null ? user.getUserAlias() : "";
    }

    private boolean isMine(String userUuid) {
        // The author is compared with the uid of the stored profile; a null uuid never counts as
        // one's own.
        return userUuid != null && userUuid.equals(GlobalPojoFunction.getProfile(context).getuId());
    }

    private void showImage(MsgHolder holder, String imgFileName) {
        // The image area is hidden when there is no file name; otherwise the picture loads from
        // the image base URL plus "/photo/" and the file name.
        holder.imageLayout.setVisibility(imgFileName != null ? View.VISIBLE : View.GONE);
        if (imgFileName != null) {
            Glide.with(context).load(ServiceMediator.getInstance(context).getImageBaseUrl() + "/photo/" + imgFileName).into(holder.image);
        }
    }

    @Override
    public int getItemCount() {
        return msgs.size();
    }

    @Override
    public MsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MsgHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special_column_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MsgHolder holder, int position) {
        UserExerciseMsgApi msg = msgs.get(position);
        Long msgId = msg.getUserExerciseMsgId();
        String author = msg.getCreatedByUserUuid();
        String name = alias(author);
        holder.user.setText(name);
        holder.text.setText(msg.getMessage());
        showImage(holder, msg.getImgFileName());
        holder.user.setOnClickListener(v -> listener.onUserClick(author));
        // The position is read when the button is tapped, not at bind time, so it follows later
        // moves of the row.
        holder.replyButton.setOnClickListener(v -> listener.onReplyToMsg(holder.itemView, msgId, holder.getBindingAdapterPosition(), name));
        // On one's own comment showMenu returns false, so no menu opens and the long press is not
        // consumed.
        holder.itemView.setOnLongClickListener(v -> showMenu(v, author, ReportSource.USER_EXERCISE_MSG, msgId, null));
        holder.replyList.setLayoutManager(new LinearLayoutManager(context));
        // The new ReplyAdapter holds the position as it was at this bind and passes it on with
        // each reply tap.
        holder.replyList.setAdapter(new ReplyAdapter(msgId, holder.getBindingAdapterPosition()));
        // notifyReplies finds this nested list through the comment's id.
        replyListViews.put(msgId, holder.replyList);
    }

    /** Report and block for another's comment or reply, delete for one's own reply. */
    private boolean showMenu(View anchor, String author, ReportSource source, long targetId, UserMsgReply reply) {
        // Item ids pick the action below: 1 deletes, 2 reports, 3 blocks.
        PopupMenu menu = new PopupMenu(context, anchor);
        if (isMine(author)) {
            if (reply == null) {
                // One's own comment offers nothing, since only replies can be deleted here.
                return false;
            }
            menu.getMenu().add(0, 1, 0, R.string.delete);
        } else {
            menu.getMenu().add(0, 2, 0, R.string.post_wall_report);
            menu.getMenu().add(0, 3, 1, R.string.post_wall_block);
        }
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                // Item 1 exists only when reply is non-null, so reply can be read here.
                listener.onDeleteReply(reply.getMsgId(), reply.getUserReplyId());
            } else if (item.getItemId() == 2) {
                listener.onReportClick(source, targetId);
            } else {
                listener.onBlockUser(author);
            }
            return true;
        });
        menu.show();
        return true;
    }

    private class ReplyAdapter extends RecyclerView.Adapter<MsgHolder> {
        private final Long msgId;
        private final int msgPosition;

        ReplyAdapter(Long msgId, int msgPosition) {
            this.msgId = msgId;
            this.msgPosition = msgPosition;
        }

        /**
         * A comment with no entry in the map counts as having no replies.
         */
        private List<UserMsgReply> list() {
            List<UserMsgReply> list = replies.get(msgId);
            return list == null ? new ArrayList<>() : list;
        }

        @Override
        public int getItemCount() {
            return list().size();
        }

        @Override
        public MsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MsgHolder holder = new MsgHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special_column_message, parent, false));
            // Reply rows hide the reply button and nested list, so replies never show replies of
            // their own.
            holder.replyButton.setVisibility(View.GONE);
            holder.replyList.setVisibility(View.GONE);
            return holder;
        }

        @Override
        public void onBindViewHolder(MsgHolder holder, int position) {
            UserMsgReply reply = list().get(position);
            // A reply without a user gets a null author and an empty name; a null author is never
            // one's own, so report and block are offered.
            String author = reply.getUser() != null ? reply.getUser().getUserUuid() : null;
            String name = reply.getUser() != null && reply.getUser().getUserAlias() != null ? reply.getUser().getUserAlias() : "";
            holder.user.setText(name);
            holder.text.setText(reply.getReply());
            showImage(holder, reply.getImgFileName());
            holder.user.setOnClickListener(v -> listener.onUserClick(author));
            // A tap on a reply passes the comment's id and position with the reply author's name.
            holder.itemView.setOnClickListener(v -> listener.onReplyToReply(v, msgId, msgPosition, name));
            // The report target is the reply's own id, with USER_REPLY as its source.
            holder.itemView.setOnLongClickListener(v -> showMenu(v, author, ReportSource.USER_REPLY, reply.getUserReplyId(), reply));
        }
    }
}
