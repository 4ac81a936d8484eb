/*
 * View binding of gym_pairing_guide, the gym check-in's pairing guide, written by hand as no
 * view-binding compiler runs here; an <include> of the layout binds it from the included root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.peltevo.joiisports.R;

/**
 * Exposes the pairing guide's step label, illustration, description, two step indicators and next
 * button. Bindings come from inflate for a new page or from bind for an included one. Both end in
 * the private constructor, which finds every view once in the root's subtree.
 */
public class GymPairingGuideBinding implements ViewBinding {
    private final LinearLayout root;
    public final TextView textGuideStep;
    public final ImageView imageGuide;
    public final TextView textGuideDescription;
    /**
     * The indicators are typed as plain View, so callers can change only generic properties such
     * as background or visibility without a cast.
     */
    public final View indicatorFirst;
    public final View indicatorSecond;
    public final Button buttonGuideNext;

    private GymPairingGuideBinding(LinearLayout root) {
        this.root = root;
        textGuideStep = root.findViewById(R.id.textGuideStep);
        imageGuide = root.findViewById(R.id.imageGuide);
        textGuideDescription = root.findViewById(R.id.textGuideDescription);
        indicatorFirst = root.findViewById(R.id.indicatorFirst);
        indicatorSecond = root.findViewById(R.id.indicatorSecond);
        buttonGuideNext = root.findViewById(R.id.buttonGuideNext);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Adds the view to parent only after inflating it unattached. With attachToParent false the
     * parent may be null.
     */
    public static GymPairingGuideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.gym_pairing_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GymPairingGuideBinding bind(View view) {
        return new GymPairingGuideBinding((LinearLayout) view);
    }
}
