/*
 * CommentAdapter's listener of the record video's delete button.
 */
package comment;

public class VideoItemListener {
    public interface OnVideoItemClickListener {
        void onVideoDeleteClick(android.widget.VideoView videoView);
    }
}
