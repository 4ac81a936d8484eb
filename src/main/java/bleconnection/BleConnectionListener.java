package bleconnection;

/** Link state of the watch, as BleManager.connect reports it. */
public interface BleConnectionListener {
    void onConnectionStateChanged();

    void onDeviceConnected();

    void onDeviceConnecting();

    void onDeviceDisconnected();
}
