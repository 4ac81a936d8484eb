/*
 * Stand-in for the Fora meter's BLE library (not served): the reply listener of a command sent
 * through BleManager.send. Only the member the app calls.
 */
package blelistener;

public abstract class BleDataListener {
    public abstract void onData(Object data);
}
