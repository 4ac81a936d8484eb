/*
 * Stand-in for the Fora meter's BLE library (not served): the link state listener of
 * BleManager.connect on the Fora screens. Only the members the app implements.
 */
package connection;

public interface BleConnectionListener {
    void onConnectFailed();

    void onDeviceConnected();

    void onDeviceConnecting();

    void onDeviceDisconnected();
}
