/*
 * Binding of exercise_input, the comment bar under the record: the reply-to line, the reply photo,
 * the emoji and photo buttons, the text and the send button. Written by hand as the data-binding
 * compiler would; ExerciseBindingMapper builds it for DataBindingUtil.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.aghajari.emojiview.view.AXEmojiEditText;
import com.peltevo.joiisports.R;

public class ExerciseInputBinding extends ViewDataBinding {
    public final View layoutInput;
    public final View layoutReplyTo;
    public final TextView tvReplyTo;
    public final View btnCancelReply;
    public final View layoutReplyPhoto;
    public final ImageView ivReplyPhoto;
    public final View btnRemovePhoto;
    public final View btnEmoji;
    public final View btnPhoto;
    /**
     * etComment is an AXEmojiEditText, so emoji picked from the emoji panel can be typed into the
     * comment.
     */
    public final AXEmojiEditText etComment;
    public final ImageView btnSend;

    public ExerciseInputBinding(Object bindingComponent, View root) {
        // Passing 0 local fields means no observable state is tracked, and onFieldChange always
        // reports no change.
        super(bindingComponent, root, 0);
        // The bar's outer view is the root itself.
        layoutInput = root;
        layoutReplyTo = root.findViewById(R.id.layout_reply_to);
        tvReplyTo = root.findViewById(R.id.tv_reply_to);
        btnCancelReply = root.findViewById(R.id.btn_cancel_reply);
        layoutReplyPhoto = root.findViewById(R.id.layout_reply_photo);
        ivReplyPhoto = root.findViewById(R.id.iv_reply_photo);
        btnRemovePhoto = root.findViewById(R.id.btn_remove_photo);
        btnEmoji = root.findViewById(R.id.btn_emoji);
        btnPhoto = root.findViewById(R.id.btn_photo);
        etComment = root.findViewById(R.id.et_comment);
        btnSend = root.findViewById(R.id.btn_send);
        // The tag lets DataBindingUtil.getBinding(root) find this binding from the view.
        setRootTag(root);
    }

    /**
     * Nothing is bound from data here; callers change the reply line, the photo and the text
     * directly through the public fields.
     */
    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // It returns false for every id, because the layout declares no variables to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
