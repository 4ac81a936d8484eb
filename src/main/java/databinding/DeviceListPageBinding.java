/*
 * View binding of device_list_page, a device scan's status and finds, written by hand as no
 * view-binding compiler runs here; an <include> of the layout binds it from the included root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.peltevo.joiisports.R;

public class DeviceListPageBinding implements ViewBinding {
    private final LinearLayout root;
    public final ProgressBar progressScan;
    public final TextView textScanStatus;
    public final ListView listDevices;

    private DeviceListPageBinding(LinearLayout root) {
        this.root = root;
        progressScan = root.findViewById(R.id.progressScan);
        textScanStatus = root.findViewById(R.id.textScanStatus);
        listDevices = root.findViewById(R.id.listDevices);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static DeviceListPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.device_list_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeviceListPageBinding bind(View view) {
        return new DeviceListPageBinding((LinearLayout) view);
    }
}
