/*
 * View binding of gym_heart_rate_device, the gym check-in's heart-rate device page, written by hand as no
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
import android.widget.ViewFlipper;

import androidx.viewbinding.ViewBinding;

import com.peltevo.joiisports.R;

/**
 * Gives the heart-rate device page's views to its caller: device info, a flipper with a connecting
 * image, the heart-rate text, and settings, unpair and start-exercise buttons. Either inflate, for
 * a fresh page, or bind, for a page already in the tree through an include, leads to the same
 * constructor, which looks up each view once.
 */
public class GymHeartRateDeviceBinding implements ViewBinding {
    private final LinearLayout root;
    public final TextView textDeviceInfo;
    public final ViewFlipper flipperConnectionState;
    public final ImageView imageConnecting;
    public final TextView textHeartRate;
    public final Button buttonDeviceSettings;
    public final Button buttonUnpair;
    public final Button buttonStartExercise;

    private GymHeartRateDeviceBinding(LinearLayout root) {
        this.root = root;
        textDeviceInfo = root.findViewById(R.id.textDeviceInfo);
        flipperConnectionState = root.findViewById(R.id.flipperConnectionState);
        imageConnecting = root.findViewById(R.id.imageConnecting);
        textHeartRate = root.findViewById(R.id.textHeartRate);
        buttonDeviceSettings = root.findViewById(R.id.buttonDeviceSettings);
        buttonUnpair = root.findViewById(R.id.buttonUnpair);
        buttonStartExercise = root.findViewById(R.id.buttonStartExercise);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The layout is inflated unattached and then added by hand when attachToParent is true, which
     * needs a non-null parent. Either way the returned binding wraps the inflated root.
     */
    public static GymHeartRateDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.gym_heart_rate_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The view must be the LinearLayout root of gym_heart_rate_device, such as an include's root;
     * otherwise the cast throws ClassCastException.
     */
    public static GymHeartRateDeviceBinding bind(View view) {
        return new GymHeartRateDeviceBinding((LinearLayout) view);
    }
}
