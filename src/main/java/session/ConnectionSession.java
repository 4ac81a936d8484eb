/*
 * Whether the heart-rate link is being started or stopped, shared by every BleDeviceManagerService
 * instance: disconnectBle reads isStarting to decide how far to reset.
 */
package session;

public class ConnectionSession {
    private static ConnectionSession instance;
    public volatile boolean isStarting = false;
    public volatile boolean isStopping = false;

    public static synchronized ConnectionSession getInstance() {
        if (instance == null) {
            instance = new ConnectionSession();
        }
        return instance;
    }
}
