/*
 * Stand-in for the LeadTek oximeter's BLE library (not served): the link state listener of
 * BleManager.connect on the LeadTek screens. Only the members the app implements.
 */
package connection;

public interface LeadTekConnectionListener {
    void onConnectionFailed();

    void onDeviceConnected();

    void onDeviceConnecting();

    void onDeviceDisconnected();
}
