/*
 * Completes initialize's wait for the foreground helper once it is connected.
 */
package com.garmin.health;

import com.garmin.android.services.ForegroundServiceHelper;
import com.google.common.util.concurrent.SettableFuture;

final class ForegroundServiceListener implements ForegroundServiceHelper.Listener {
    private final SettableFuture finished;

    ForegroundServiceListener(SettableFuture finished) {
        this.finished = finished;
    }

    @Override
    public void onConnected() {
        finished.set(Boolean.TRUE);
    }
}
