/*
 * The app's handle on the health SDK's life cycle: C tells whether the SDK runs in
 * this process, D restarts it with the arguments of the last licensed start, E stops the
 * client side, F stops the SDK's service.
 */
package com.garmin.health;

import android.content.Context;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class z_2 {
    private z_2() {
    }

    public static boolean C() {
        return ControlCenterBase.isInitialized();
    }

    /** Fails when the SDK was never started with a licence that passed. */
    public static ListenableFuture<Boolean> D(Context context) {
        if (!HealthSdk.restart(context)) {
            return Futures.immediateFailedFuture(new IllegalStateException("Garmin Health has not been initialized"));
        }
        return Futures.immediateFuture(Boolean.TRUE);
    }

    public static void E(Context context) {
        ControlCenterBase controlCenter = ControlCenterBase.getRunning();
        if (controlCenter != null) {
            controlCenter.stop(context);
        }
    }

    public static void F(Context context) {
        E(context);
        AbstractGarminHealthService.stop(context);
    }
}
