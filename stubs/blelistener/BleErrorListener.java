/*
 * Stand-in for the Fora meter's BLE library (not served): the error listener of a command sent
 * through BleManager.send (a failed frame check or no link). Only the member the app calls.
 */
package blelistener;

public abstract class BleErrorListener {
    public abstract void onError(Object message);
}
