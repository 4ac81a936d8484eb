/*
 * The exercise record detail's list under its header: the record's comment (editable by its owner
 * in edit mode, with the privacy choice), its photos (a tap opens one) and video, its like row,
 * the extra count rows, then its messages, each with its replies. Taps go to the listeners the
 * screen sets.
 */
package comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peltevo.healthcenter.api.joiisport.UserExerciseMsgApi;
import com.peltevo.healthcenter.enums.ReportSource;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.data.postwall.UserMsgReply;
import com.peltevo.joiisports.pojo.RecordPhotoInfo;
import com.peltevo.joiisports.pojo.socialinfo.ClientUserExerciseStatistics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each row is built in code: every holder is one vertical LinearLayout that onBindViewHolder
 * empties and refills, so all row types share one holder shape.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** What a tap inside a message row asks of the screen. */
    public interface OnItemInListClickListener {
        /**
         * parentView is the whole message row and msgPosition the message's index in the message
         * list, not its adapter position.
         */
        void onReplyClick(View parentView, Long replyToMsgId, int msgPosition, String msgAuthorName);

        /**
         * replyView is the tapped reply, but the id, position and author passed are those of the
         * message it belongs to.
         */
        void onNestedReplyClick(View replyView, Long replyToMsgId, int msgPosition, String msgAuthorName);

        void onDeleteReply(Long msgId, Long replyId);

        void onBlockUser(String userUuid);

        /**
         * Message rows call this with ReportSource.USER_EXERCISE_MSG and the message id.
         */
        void showReportDialog(ReportSource source, Long id);

        void openUserProfile(String userUuid);
    }

    /** The rows before the extra items and the messages: comment, media, likes. */
    private static final int FIXED_ROWS = 3;
    /**
     * The first three type values double as positions: getItemViewType returns the position itself
     * for the first FIXED_ROWS rows, and notifyItemChanged is called with these constants, so they
     * must stay 0, 1 and 2 in the row order.
     */
    private static final int ROW_COMMENT = 0;
    private static final int ROW_MEDIA = 1;
    private static final int ROW_SOCIAL = 2;
    /**
     * ROW_EXTRA and ROW_MESSAGE are view types only; their rows start at FIXED_ROWS and at
     * FIXED_ROWS plus the extra count.
     */
    private static final int ROW_EXTRA = 3;
    private static final int ROW_MESSAGE = 4;

    private final Context context;
    /**
     * Not final, so setListViewOnItemInListClickListener can swap the listener the constructor
     * got.
     */
    private OnItemInListClickListener itemListener;
    /**
     * The constructor keeps the caller's list itself, so the adds in setMessages and the clear in
     * clearMessages change that same list.
     */
    private final List<UserExerciseMsgApi> messages;
    private final List<Object> extraItems = new ArrayList<>();
    private final List<RecordPhotoInfo> photos = new ArrayList<>();
    /**
     * Replies of each message by message id; each ReplyAdapter looks its list up here whenever it
     * counts or binds.
     */
    private final Map<Long, List<UserMsgReply>> replies = new HashMap<>();
    /**
     * Filled by bindMessage with the reply list it built last for each message id; a rebind
     * replaces the entry.
     */
    private final Map<Long, RecyclerView> replyViews = new HashMap<>();
    private SocialInfoListener.OnSocialInfoClickListener socialListener;
    private RecordMessageListener.OnRecordMessageClickListener messageListener;
    private RecordPhotoListener.OnPhotoItemClickListener photoListener;
    private VideoItemListener.OnVideoItemClickListener videoListener;
    private AddLayoutListener.OnAddLayoutClickListener addListener;
    private ClientUserExerciseStatistics socialInfo;
    /**
     * The committed comment text; while editing, the live text is in commentEdit until getComment
     * copies it here.
     */
    private String comment = "";
    /**
     * Index into the record_detail_privacy array, the same positions the spinner uses.
     */
    private int privacy = 0;
    private boolean privacyEditable = false;
    private boolean editMode = false;
    private boolean active = true;
    private boolean finishRecord = false;
    private boolean owner = false;
    private String userId;
    private File videoFile;
    private long targetMsgId;
    /**
     * Non-null only while the comment row is bound in edit mode; bindComment sets and clears it.
     */
    private EditText commentEdit;
    /**
     * One spinner for the adapter's whole life, moved into each new comment row on every bind.
     */
    private Spinner privacyView;

    public CommentAdapter(Context context, OnItemInListClickListener itemListener, List<UserExerciseMsgApi> messages) {
        this.context = context;
        this.itemListener = itemListener;
        this.messages = messages;
        privacyView = new Spinner(context);
        privacyView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item,
                context.getResources().getStringArray(R.array.record_detail_privacy)));
        // Hidden until setPrivacyEditable(true) shows it; while hidden, getPrivacy returns the
        // stored value.
        privacyView.setVisibility(View.GONE);
    }

    public void setListViewOnItemInListClickListener(OnItemInListClickListener listener) {
        itemListener = listener;
    }

    public void setOnSocialInfoClickListener(SocialInfoListener.OnSocialInfoClickListener listener) {
        socialListener = listener;
    }

    public void setOnRecordMessageClickListener(RecordMessageListener.OnRecordMessageClickListener listener) {
        messageListener = listener;
    }

    public void setOnPhotoItemClickListener(RecordPhotoListener.OnPhotoItemClickListener listener) {
        photoListener = listener;
    }

    public void setOnVideoItemClickListener(VideoItemListener.OnVideoItemClickListener listener) {
        videoListener = listener;
    }

    public void setOnAddLayoutClickListener(AddLayoutListener.OnAddLayoutClickListener listener) {
        addListener = listener;
    }

    /**
     * New messages are appended after those already held; to replace the list, call clearMessages
     * first. Each element is cast to UserExerciseMsgApi, and a null list only refreshes the rows.
     */
    public void setMessages(List newMessages, List msgList, long targetMsgId) {
        this.targetMsgId = targetMsgId;
        if (newMessages != null) {
            for (Object message : newMessages) {
                messages.add((UserExerciseMsgApi) message);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * No rows are refreshed here; the setMessages call after it does that.
     */
    public void clearMessages() {
        messages.clear();
        replyViews.clear();
    }

    public void setReplies(Long msgId, List<UserMsgReply> replyList) {
        // The replies are copied, so later changes to the caller's list are not shown until
        // setReplies runs again.
        replies.put(msgId, new ArrayList<>(replyList));
        notifyDataSetChanged();
    }

    public void clearReplies(Long msgId) {
        // Without an entry, the message's reply list reads as empty.
        replies.remove(msgId);
        notifyDataSetChanged();
    }

    /** The reply list view of each message shown, by message id. */
    public Map<Long, RecyclerView> getReplyViews() {
        // The live map is returned, not a copy.
        return replyViews;
    }

    /**
     * Rows are not refreshed here; the extra rows change on the next full refresh.
     */
    public void setExtraItems(ArrayList items) {
        extraItems.clear();
        if (items != null) {
            // Each extra row shows String.valueOf of its item.
            extraItems.addAll(items);
        }
    }

    /**
     * Not refreshed here; bindSocial reads the new value when the like row is next bound.
     */
    public void setSocialInfo(ClientUserExerciseStatistics socialInfo) {
        this.socialInfo = socialInfo;
    }

    /** Flips the like of the record checkId names; false when the record shown is another. */
    public boolean refreshLike(Long checkId) {
        // Only the record now shown can be flipped: a null checkId, null social info or another
        // record id returns false and changes nothing.
        if (socialInfo == null || checkId == null || !checkId.equals(socialInfo.getUserExerciseId())) {
            return false;
        }
        // A null isILike counts as not liked. Example: isILike null and likeCnt 4 give liked true
        // and 5; isILike true and likeCnt 0 give false and max(0, -1) = 0.
        boolean liked = !Boolean.TRUE.equals(socialInfo.getIsILike());
        int count = socialInfo.getLikeCnt() == null ? 0 : socialInfo.getLikeCnt();
        socialInfo.setIsILike(liked);
        socialInfo.setLikeCnt(Math.max(0, count + (liked ? 1 : -1)));
        return true;
    }

    public String getComment() {
        // Reading in edit mode also commits the box's text into comment, which setComment then
        // compares against.
        if (editMode && commentEdit != null) {
            comment = commentEdit.getText().toString();
        }
        return comment;
    }

    public void setComment(String comment) {
        // While editing, text typed into the box since the comment was last set is kept when the
        // record is shown again; the box takes the new comment only while it holds the last one.
        if (editMode && commentEdit != null && !commentEdit.getText().toString().equals(this.comment)) {
            return;
        }
        // Null becomes an empty string, so comment is never null.
        this.comment = comment == null ? "" : comment;
        if (commentEdit != null) {
            commentEdit.setText(this.comment);
        }
        notifyItemChanged(ROW_COMMENT);
    }

    public int getPrivacy() {
        // Only a visible spinner is read; a hidden one leaves the last value set.
        if (privacyView.getVisibility() == View.VISIBLE) {
            privacy = privacyView.getSelectedItemPosition();
        }
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
        // A value outside the spinner's range is stored but not selected. Example: setPrivacy(5)
        // with fewer than six entries keeps privacy 5 and the old selection, and a visible spinner
        // then makes getPrivacy return that old selection instead.
        if (privacy >= 0 && privacy < privacyView.getCount()) {
            privacyView.setSelection(privacy);
        }
    }

    public View getPrivacyView() {
        return privacyView;
    }

    public void setPrivacyEditable(boolean editable) {
        privacyEditable = editable;
        // Only true changes visibility; false leaves the spinner as it is and only affects whether
        // bindComment enables it.
        privacyView.setVisibility(editable ? View.VISIBLE : privacyView.getVisibility());
    }

    public void setEditMode(boolean editMode) {
        // Leaving edit mode first copies the typed text into comment, before the rebind below
        // drops the box.
        if (this.editMode && !editMode) {
            getComment();
        }
        this.editMode = editMode;
        // Rebinding swaps the comment row between the edit box and plain text.
        notifyItemChanged(ROW_COMMENT);
    }

    public boolean isEditing() {
        return editMode;
    }

    /**
     * This and the next three setters only store a flag; rows already on screen keep their old
     * state until they are bound again.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void setFinishRecord(boolean finishRecord) {
        this.finishRecord = finishRecord;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoFile(File videoFile) {
        this.videoFile = videoFile;
        notifyItemChanged(ROW_MEDIA);
    }

    public void removeVideo() {
        videoFile = null;
        notifyItemChanged(ROW_MEDIA);
    }

    public void setPhotos(List<RecordPhotoInfo> recordPhotos) {
        photos.clear();
        // The photos are copied into the adapter's own list.
        photos.addAll(recordPhotos);
        notifyItemChanged(ROW_MEDIA);
    }

    /** The number of photos the record has, counted against its ten. */
    public int getPhotoCount() {
        return photos.size();
    }

    @Override
    public int getItemCount() {
        // Example: two extra items and five messages give 10 rows: 0 to 2 fixed, 3 and 4 extras, 5
        // to 9 messages.
        return FIXED_ROWS + extraItems.size() + messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < FIXED_ROWS) {
            return position;
        }
        // With two extras, positions 3 and 4 are ROW_EXTRA and position 5 onward is ROW_MESSAGE.
        return position < FIXED_ROWS + extraItems.size() ? ROW_EXTRA : ROW_MESSAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout row = (LinearLayout) holder.itemView;
        // Holders are reused across positions and types, so the old row's views are removed before
        // the new ones are added.
        row.removeAllViews();
        switch (getItemViewType(position)) {
            case ROW_COMMENT:
                bindComment(row);
                break;
            case ROW_MEDIA:
                bindMedia(row);
                break;
            case ROW_SOCIAL:
                bindSocial(row);
                break;
            case ROW_EXTRA:
                // Example: position 4 with extras shows extraItems[1].
                row.addView(text(String.valueOf(extraItems.get(position - FIXED_ROWS))));
                break;
            default:
                // Example: position 7 with two extras is message 7 - 3 - 2 = 2.
                bindMessage(row, position - FIXED_ROWS - extraItems.size());
        }
    }

    private void bindComment(LinearLayout row) {
        if (editMode) {
            // A rebuilt row keeps the text typed into the box it replaces.
            String text = commentEdit != null ? commentEdit.getText().toString() : comment;
            // A new box is made on every bind, so commentEdit always names the box now on screen.
            commentEdit = new EditText(context);
            commentEdit.setText(text);
            row.addView(commentEdit);
        } else {
            // Cleared so getComment and setComment stop reading a box that is no longer shown.
            commentEdit = null;
            row.addView(text(comment));
        }
        // The single spinner must leave its last row first; adding a view that already has a
        // parent throws IllegalStateException.
        if (privacyView.getParent() != null) {
            ((ViewGroup) privacyView.getParent()).removeView(privacyView);
        }
        // Enabled if privacy is editable or the comment is being edited; its visibility is set
        // only by setPrivacyEditable.
        privacyView.setEnabled(privacyEditable || editMode);
        row.addView(privacyView);
    }

    private void bindMedia(LinearLayout row) {
        for (final RecordPhotoInfo photo : photos) {
            ImageView image = new ImageView(context);
            image.setAdjustViewBounds(true);
            // Each photo is loaded from the file named imgFileName inside the photoPath directory.
            Glide.with(context).load(new File(photo.getPhotoPath(), photo.getImgFileName())).into(image);
            image.setOnClickListener(v -> {
                if (photoListener != null) {
                    photoListener.onPhotoClick(photo);
                }
            });
            row.addView(image);
        }
        // A video is shown only when its file still exists on disk.
        if (videoFile != null && videoFile.exists()) {
            VideoView video = new VideoView(context);
            video.setVideoPath(videoFile.getAbsolutePath());
            row.addView(video);
            if (owner && videoListener != null) {
                // The delete tap hands over the VideoView made just above.
                row.addView(button(R.string.record_detail_delete, v -> videoListener.onVideoDeleteClick(video)));
            }
        }
        if (owner && addListener != null) {
            row.addView(button(R.string.record_detail_add_photo, v -> addListener.onAddClick()));
        }
    }

    private void bindSocial(LinearLayout row) {
        // No like row at all while social info is missing or finishRecord is set.
        if (socialInfo == null || finishRecord) {
            return;
        }
        final Long recordId = socialInfo.getUserExerciseId();
        // The liked flag and count are fixed when the row is bound; the tap below uses these
        // values.
        final boolean liked = Boolean.TRUE.equals(socialInfo.getIsILike());
        final int likes = socialInfo.getLikeCnt() == null ? 0 : socialInfo.getLikeCnt();
        row.addView(button(liked ? R.string.record_detail_unlike : R.string.record_detail_like, v -> {
            if (socialListener != null) {
                // refreshLike flips the stored state and the rebind shows it; the listener gets
                // the new state. Example: not liked with 3 likes becomes liked with 4, and
                // onLikeClick gets true and 4. Without a listener the tap does nothing.
                refreshLike(recordId);
                notifyItemChanged(ROW_SOCIAL);
                socialListener.onLikeClick(recordId, !liked, liked ? likes - 1 : likes + 1);
            }
        }));
        TextView count = text(context.getString(R.string.record_detail_likes, likes));
        count.setOnClickListener(v -> {
            if (socialListener != null) {
                socialListener.onLikeCountClick(recordId, likes);
            }
        });
        row.addView(count);
    }

    private void bindMessage(LinearLayout row, final int index) {
        final UserExerciseMsgApi message = messages.get(index);
        final Long msgId = message.getUserExerciseMsgId();
        final String author = message.getCreatedByUserUuid();
        TextView messageText = text(message.getMessage());
        messageText.setOnClickListener(v -> {
            if (itemListener != null && active) {
                // Message taps are ignored while the adapter is inactive.
                itemListener.onReplyClick(row, msgId, index, author);
            }
        });
        row.addView(messageText);
        // A message is the viewer's own only when userId matches its creator's uuid; with no
        // userId nothing counts as own.
        boolean mine = userId != null && userId.equals(author);
        // Delete shows for the viewer's own messages and, for the record's owner, on every
        // message.
        if ((mine || owner) && messageListener != null) {
            row.addView(button(R.string.record_detail_delete, v -> messageListener.onDeleteClick(msgId)));
        }
        // Report shows on every message that is not the viewer's own, so with no userId every
        // message gets it.
        if (!mine && itemListener != null) {
            row.addView(button(R.string.record_detail_report, v -> itemListener.showReportDialog(ReportSource.USER_EXERCISE_MSG, msgId)));
        }
        // A new nested list is made on each bind, and replyViews then points to this one for the
        // message.
        RecyclerView replyList = new RecyclerView(context);
        replyList.setLayoutManager(new LinearLayoutManager(context));
        // The message's index is captured here as the reply rows' msgPosition.
        replyList.setAdapter(new ReplyAdapter(msgId, index, author));
        replyViews.put(msgId, replyList);
        row.addView(replyList);
    }

    /** The replies of one message; a tap answers the reply's author. */
    private class ReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Long msgId;
        private final int msgPosition;
        private final String msgAuthor;

        ReplyAdapter(Long msgId, int msgPosition, String msgAuthor) {
            this.msgId = msgId;
            this.msgPosition = msgPosition;
            this.msgAuthor = msgAuthor;
        }

        /**
         * The list is looked up on every call, so replies set later show when this nested list is
         * bound again.
         */
        private List<UserMsgReply> list() {
            List<UserMsgReply> list = replies.get(msgId);
            // A message with no replies gets a new empty list, so it shows no reply rows.
            return list == null ? new ArrayList<>() : list;
        }

        @Override
        public int getItemCount() {
            return list().size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each reply row is a bare TextView; onBindViewHolder sets its text.
            return new RecyclerView.ViewHolder(text("")) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final UserMsgReply reply = list().get(position);
            TextView view = (TextView) holder.itemView;
            view.setText(reply.getReply());
            view.setOnClickListener(v -> {
                if (itemListener != null && active) {
                    // A reply tap is ignored while inactive and passes the message's author, not
                    // the reply's.
                    itemListener.onNestedReplyClick(v, msgId, msgPosition, msgAuthor);
                }
            });
            view.setOnLongClickListener(v -> {
                // A long press deletes only the viewer's own replies; returning true consumes the
                // press, false lets other replies ignore it.
                if (itemListener != null && userId != null && reply.getUser() != null
                        && userId.equals(reply.getUser().getUserUuid())) {
                    itemListener.onDeleteReply(msgId, reply.getUserReplyId());
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * Plain text view used by every row type, including each reply row.
     */
    private TextView text(String value) {
        TextView view = new TextView(context);
        view.setText(value);
        return view;
    }

    /**
     * The button's label comes from a string resource id.
     */
    private Button button(int textId, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(textId);
        button.setOnClickListener(listener);
        return button;
    }
}
