/*
 * State of the raw GATT heart-rate link that BleDeviceManagerService reports to the client that
 * set it.
 */
package callback;

public interface BleConnectionCallback {
    void onServiceDiscovered();

    void onDeviceConnected();

    void onDeviceDisconnected();

    void onDeviceReConnected();

    void onDeviceConnecting();

    void onDeviceConnectionError(int error);
}
