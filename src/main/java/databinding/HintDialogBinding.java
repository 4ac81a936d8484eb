/*
 * Binding of SimpleAuthActivity's help dialog, hint_dialog (a plain layout that
 * DataBinderMapperImpl doesn't map), written by hand: its pager, page dots and confirm button.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.peltevo.joiisports.R;

public class HintDialogBinding implements ViewBinding {
    private final View root;
    public final ViewPager viewPager;
    public final LinearLayout indicatorLayout;
    public final Button confirmButton;

    private HintDialogBinding(View root) {
        this.root = root;
        viewPager = root.findViewById(R.id.view_pager);
        indicatorLayout = root.findViewById(R.id.indicator_layout);
        confirmButton = root.findViewById(R.id.confirm_button);
    }

    public static HintDialogBinding bind(View view) {
        return new HintDialogBinding(view);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
