/*
 * The app's handle on the health SDK's life cycle: isInitialized tells whether the SDK runs in
 * this process, restart restarts it with the arguments of the last licensed start, stop stops the
 * client side, stopWithService also stops the SDK's service.
 */
package com.garmin.health;

import android.content.Context;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class HealthSdkControl {
    private HealthSdkControl() {
    }

    public static boolean isInitialized() {
        return ControlCenterBase.isInitialized();
    }

    /** Fails when the SDK was never started with a licence that passed. */
    public static ListenableFuture<Boolean> restart(Context context) {
        if (!HealthSdk.restart(context)) {
            return Futures.immediateFailedFuture(new IllegalStateException("Garmin Health has not been initialized"));
        }
        return Futures.immediateFuture(Boolean.TRUE);
    }

    public static void stop(Context context) {
        ControlCenterBase controlCenter = ControlCenterBase.getRunning();
        if (controlCenter != null) {
            controlCenter.stop(context);
        }
    }

    public static void stopWithService(Context context) {
        stop(context);
        AbstractGarminHealthService.stop(context);
    }
}
