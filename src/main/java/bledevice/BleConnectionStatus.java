package bledevice;

/** Why a connection to the watch failed, handed to the caller's GeneralBleErrorListener. */
public enum BleConnectionStatus {
    BLUETOOTH_OFF("Bluetooth is off"),
    DEVICE_NOT_FOUND("device not found"),
    CONNECT_FAILED("connection failed"),
    SERVICE_NOT_FOUND("not a supported device"),
    TIMEOUT("connection timed out");

    // the text the Fora and LeadTek screens show for a status
    private final String message;

    BleConnectionStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
