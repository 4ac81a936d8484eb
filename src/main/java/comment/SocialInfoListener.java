/*
 * CommentAdapter's listener of the record's like row: the like button and the like count.
 */
package comment;

public class SocialInfoListener {
    public interface OnSocialInfoClickListener {
        void onLikeClick(Long userExerciseId, Boolean isLiked, int likeCount);

        void onLikeCountClick(Long userExerciseId, int likeCount);
    }
}
