/*
 * What TntBleManager knows of a connected scale when it reports it
 * (ManagerCallback.onDeviceConnected): its name and address as the platform reports them.
 */
package tntble;

public class PowerSaveChecker {
    public final String name;
    public final String address;

    PowerSaveChecker(String name, String address) {
        this.name = name;
        this.address = address;
    }
}
