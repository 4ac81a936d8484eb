/*
 * Finds the SDK's services in this process. Its pairing service stands in for pairing with a
 * watch over Bluetooth, which this build cannot do: every pairing fails.
 */
package com.garmin.health;

import com.garmin.health.bluetooth.PairingFailedException;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public PairingService getPairingService() {
        return (device, session) -> Futures.immediateFailedFuture(PairingFailedException.wrap(new IllegalStateException("No device link"), 1));
    }

    public interface PairingService {
        ListenableFuture pair(ScannedBleDevice device, PairingSession session);
    }
}
