/*
 * CommentAdapter's listener of a message's delete button.
 */
package comment;

public class RecordMessageListener {
    public interface OnRecordMessageClickListener {
        void onDeleteClick(Long msgId);
    }
}
