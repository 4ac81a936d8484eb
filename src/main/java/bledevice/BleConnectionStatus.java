package bledevice;

/** Why a connection to the watch failed, handed to the caller's GeneralBleErrorListener. */
public enum BleConnectionStatus {
    BLUETOOTH_OFF,
    DEVICE_NOT_FOUND,
    CONNECT_FAILED,
    SERVICE_NOT_FOUND,
    TIMEOUT
}
