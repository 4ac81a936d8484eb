/* A Fora meter's link as the pairing screen follows it (bledevice.DataSender's connect). */
package bleconnection;

public interface BleConnectionCallback {
    void onDeviceConnecting();

    void onDeviceConnected();

    void onServiceDiscovered();

    void onDeviceReConnected();

    void onDeviceDisconnected();

    void onDeviceConnectionError(int errorCode);
}
