/*
 * CommentAdapter's listener of a tap on one of the record's photos.
 */
package comment;

public class RecordPhotoListener {
    public interface OnPhotoItemClickListener {
        void onPhotoClick(com.peltevo.joiisports.pojo.RecordPhotoInfo photo);
    }
}
