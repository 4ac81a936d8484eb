/*
 * A Tanita scale that TntBleManager connected (the app's code names the class LiveData): its GATT
 * link, name, address and signal strength, its connection state (BluetoothProfile's: 2 is
 * connected) and the callbacks the screen sets for its replies.
 *
 * The scale itself is a device and is not rebuilt here. Its byte protocol (the characteristics
 * and frames that carry the user settings, the measure count and the results) is stated nowhere
 * in the tree, so the requests that need it (connect with the user uuid, send settings, start
 * measuring, set the measure count) are not sent: each answers onRequestFailed with
 * TntBleManager.ERROR_NOT_SUPPORTED on the callbacks' handler. disconnect() ends the link.
 */
package tntble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;

import java.util.ArrayList;

public class LiveData {
    /** The scale's replies; an error (or state) of -1 means success. */
    public interface PeripheralCallback {
        void onPeripheralInit(LiveData peripheral, int versionMajor, int versionMinor);

        void onMeasureResult(LiveData peripheral, int number, MeasureInfo result, int type, int error);

        void onSettingsReset(LiveData peripheral, int type, int error);

        void onCustomEvent(LiveData peripheral, AppPreferences data, int type, int error);

        void onWlanScan(LiveData peripheral, int mode, ArrayList<?> SSIDs, int state, int error);

        void onWlanConnect(LiveData peripheral, int state, int error);

        void onUserInfoResult(LiveData peripheral, UserInfo userInfo, int type, int error);

        void onSettingsResult(LiveData peripheral, int type, int error, int state);

        void onError(LiveData peripheral, int message, int state);

        void onMeasureCountResult(LiveData peripheral, int count, int type, int error);

        void onUserInfoRead(LiveData peripheral, UserInfo userInfo, int state, int error);

        void onRssiRead(LiveData peripheral, int error);

        void onRequestFailed(LiveData peripheral, int error);
    }

    private final BluetoothGatt gatt;
    private final String name;
    private final int rssi;
    private int connectionState = BluetoothProfile.STATE_CONNECTING;
    private PeripheralCallback callbacks;
    private Handler handler;

    LiveData(BluetoothGatt gatt, String name, int rssi) {
        this.gatt = gatt;
        this.name = name;
        this.rssi = rssi;
    }

    public int getConnectionState() {
        return connectionState;
    }

    void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return gatt.getDevice().getAddress();
    }

    /** The signal strength (dBm) the scan found the scale with. */
    public int getRssi() {
        return rssi;
    }

    /** Replies go to callbacks, run on handler's thread. */
    public void setCallbacks(PeripheralCallback callbacks, Handler handler) {
        this.callbacks = callbacks;
        this.handler = handler;
    }

    /** Ends the link; TntBleManager reports onDisconnected when the platform has closed it. */
    public void disconnect() {
        gatt.disconnect();
    }

    public void connect(String uuid) {
        notSupported();
    }

    public void sendSettings(UserInfo info, int number) {
        notSupported();
    }

    public void startMeasure() {
        notSupported();
    }

    public void setMeasureCount(int count) {
        notSupported();
    }

    private void notSupported() {
        PeripheralCallback callback = callbacks;
        if (callback != null) {
            handler.post(() -> callback.onRequestFailed(this, TntBleManager.ERROR_NOT_SUPPORTED));
        }
    }
}
