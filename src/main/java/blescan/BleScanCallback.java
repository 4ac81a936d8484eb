/* What a device scan of the Fora pairing screen reports (bledevice.DataSender's scan). */
package blescan;

import android.bluetooth.BluetoothDevice;

public interface BleScanCallback {
    void onDeviceScanned(BluetoothDevice device, int rssi);

    void onDeviceLost(BluetoothDevice device);
}
