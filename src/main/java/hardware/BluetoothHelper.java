/*
 * The phone's Bluetooth adapter as the exercise screen asks about it: whether it is switched on
 * (the Garmin set-up is skipped while it is off). Written from its caller, StartExerciseFragment.
 */
package hardware;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public class BluetoothHelper {
    private static BluetoothHelper instance;

    public static synchronized BluetoothHelper getInstance() {
        if (instance == null) {
            instance = new BluetoothHelper();
        }
        return instance;
    }

    /** False when the phone has no Bluetooth adapter or it is switched off. */
    public boolean isBluetoothEnabled(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
