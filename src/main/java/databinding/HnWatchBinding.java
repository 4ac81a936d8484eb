/*
 * Binding of HnWatchActivity's setting screen, hn_watch (a plain layout that DataBinderMapperImpl
 * doesn't map), written by hand: what the watch reports and the command buttons.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.peltevo.joiisports.R;

/**
 * Holds the watch screen's three readouts (battery, version and device name) and seven command
 * buttons (connect, disconnect, sync, pairing, scan, unbind and reset), each found once in the
 * inflated tree.
 */
public class HnWatchBinding implements ViewBinding {
    private final View root;
    public final TextView tvBattery;
    public final TextView tvVersion;
    public final TextView tvDeviceName;
    public final Button btnConnect;
    public final Button btnDisconnect;
    public final Button btnSync;
    public final Button btnPairing;
    public final Button btnScan;
    public final Button btnUnbind;
    public final Button btnReset;

    /**
     * The root is kept as a plain View, so the layout's root may be any view type. Ids missing
     * from it leave the matching fields null.
     */
    private HnWatchBinding(View root) {
        this.root = root;
        tvBattery = root.findViewById(R.id.tv_battery);
        tvVersion = root.findViewById(R.id.tv_version);
        tvDeviceName = root.findViewById(R.id.tv_device_name);
        btnConnect = root.findViewById(R.id.btn_connect);
        btnDisconnect = root.findViewById(R.id.btn_disconnect);
        btnSync = root.findViewById(R.id.btn_sync);
        btnPairing = root.findViewById(R.id.btn_pairing);
        btnScan = root.findViewById(R.id.btn_scan);
        btnUnbind = root.findViewById(R.id.btn_unbind);
        btnReset = root.findViewById(R.id.btn_reset);
    }

    public static HnWatchBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and unattached, so the caller must set getRoot() as the content
        // view or add it to a container.
        return new HnWatchBinding(inflater.inflate(R.layout.hn_watch, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
