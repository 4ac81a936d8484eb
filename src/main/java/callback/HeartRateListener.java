/*
 * Readings that BleDeviceManagerService decodes from a heart-rate strap's notifications.
 */
package callback;

public interface HeartRateListener {
    void onHRMReceived(int hrm);

    /** RR interval in 1/1024 s units. */
    void onRRIReceived(int rri);

    void onGSensorReceived(float x, float y, float z);
}
