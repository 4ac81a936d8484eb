/*
 * Listener for pairing events of the connection handler.
 */
package com.garmin.health;


public interface PairingListener {
    void onUnpaired(String macAddress);
    void onPaired(SyncDevice device);
    void onPairingStarted(SyncDevice device);
    boolean authenticate(SyncDevice handle, AuthCompletion callback);

    /** Told when the SDK's service has gone, so that no more events come. */
    default void onServiceDisconnected() {}
}
