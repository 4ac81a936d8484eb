package bleconnection;

import bledevice.BleConnectionStatus;

/** Called once when BleManager.connect gives up. */
public interface GeneralBleErrorListener {
    void onError(BleConnectionStatus status);
}
