/*
 * View binding of the record detail's title bar (inside exercise_record_detail): back, title,
 * share and more.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.peltevo.joiisports.R;

public class ExerciseTitleBarBinding implements ViewBinding {
    /**
     * getRoot returns the title bar view passed in, not the page's root.
     */
    private final View root;
    public final View btnBack;
    public final TextView tvTitle;
    public final View btnShare;
    public final View btnMore;

    public ExerciseTitleBarBinding(View root) {
        this.root = root;
        // Each lookup searches only below the title bar, so matching ids elsewhere on the page are
        // never picked up.
        btnBack = root.findViewById(R.id.btn_back);
        tvTitle = root.findViewById(R.id.tv_title);
        btnShare = root.findViewById(R.id.btn_share);
        btnMore = root.findViewById(R.id.btn_more);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
