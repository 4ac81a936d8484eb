/*
 * CommentAdapter's listener of the add-photo cell under the record's photos.
 */
package comment;

public class AddLayoutListener {
    public interface OnAddLayoutClickListener {
        void onAddClick();
    }
}
