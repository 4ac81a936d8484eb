/*
 * View binding of gym_title_bar, the gym check-in's title bar, written by hand as no
 * view-binding compiler runs here; an <include> of the layout binds it from the included root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.peltevo.joiisports.R;

public class GymTitleBarBinding implements ViewBinding {
    private final LinearLayout root;
    public final Button buttonBack;
    public final TextView textTitle;
    public final Button buttonNext;

    private GymTitleBarBinding(LinearLayout root) {
        this.root = root;
        buttonBack = root.findViewById(R.id.buttonBack);
        textTitle = root.findViewById(R.id.textTitle);
        buttonNext = root.findViewById(R.id.buttonNext);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static GymTitleBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.gym_title_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GymTitleBarBinding bind(View view) {
        return new GymTitleBarBinding((LinearLayout) view);
    }
}
