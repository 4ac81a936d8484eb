/*
 * Binding of the scan state block of the measuring dialog (dialog_heart_rate_measure's
 * loading_dialog_layout), written by hand: the state's title and text and its button.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.peltevo.joiisports.R;

public class LoadingDialogBinding implements ViewBinding {
    private final View root;
    public final TextView tvDeviceStateTitle;
    public final TextView tvDeviceState;
    public final Button btnDeviceState;

    private LoadingDialogBinding(View root) {
        this.root = root;
        tvDeviceStateTitle = root.findViewById(R.id.tv_device_state_title);
        tvDeviceState = root.findViewById(R.id.tv_device_state);
        btnDeviceState = root.findViewById(R.id.btn_device_state);
    }

    public static LoadingDialogBinding bind(View root) {
        return new LoadingDialogBinding(root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
