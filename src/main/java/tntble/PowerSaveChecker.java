/*
 * What TntBleManager hands on about a scale it connected (ManagerCallback.onDeviceConnected).
 * TanitaActivity reads none of it (it takes the name and address from the connected LiveData), and
 * without the scale's protocol the link reads no device information.
 */
package tntble;

public class PowerSaveChecker {
}
