/*
 * Binding of exercise_record_detail, the record detail's page (title bar, edit and save buttons,
 * the record list, the emoji popup and the loading covers), written by hand as the data-binding
 * compiler would; ExerciseBindingMapper builds it for DataBindingUtil.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.aghajari.emojiview.view.AXEmojiPopupLayout;
import com.peltevo.joiisports.R;

public class ExerciseRecordDetailBinding extends ViewDataBinding {
    public final LinearLayout layoutContainer;
    public final ExerciseTitleBarBinding titleBar;
    public final View btnCancelEdit;
    public final View btnConfirmEdit;
    public final View btnExerciseDetail;
    public final View btnSave;
    public final RecyclerView rvRecord;
    public final AXEmojiPopupLayout emojiPopup;
    public final View loadingCover;
    public final View layoutInitLoading;

    public ExerciseRecordDetailBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The container is looked up by id; findViewById also matches the root itself when the
        // root carries that id.
        layoutContainer = root.findViewById(R.id.layout_container);
        // The title bar binding searches inside the view with id title_bar, so that view must
        // exist; if it were absent, the nested constructor would call findViewById on null and
        // throw.
        titleBar = new ExerciseTitleBarBinding(root.findViewById(R.id.title_bar));
        btnCancelEdit = root.findViewById(R.id.btn_cancel_edit);
        btnConfirmEdit = root.findViewById(R.id.btn_confirm_edit);
        btnExerciseDetail = root.findViewById(R.id.btn_exercise_detail);
        btnSave = root.findViewById(R.id.btn_save);
        rvRecord = root.findViewById(R.id.rv_record);
        // The emoji popup layout hosts the emoji panel that the comment bar's emoji button opens.
        emojiPopup = root.findViewById(R.id.emoji_popup);
        loadingCover = root.findViewById(R.id.loading_cover);
        layoutInitLoading = root.findViewById(R.id.layout_init_loading);
        // Tagging the root makes DataBindingUtil.getBinding(root) return this binding.
        setRootTag(root);
    }

    /**
     * This and executeBindings do nothing; every view is driven directly through the fields above.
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
        // It returns false for every id because the page has no layout variables.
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
