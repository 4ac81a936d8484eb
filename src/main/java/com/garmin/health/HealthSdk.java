/*
 * The running health SDK of this process. initialize hands the service its InitArgs the way
 * AbstractGarminHealthService.onStartCommand reads them (extra com.garmin.health.ARGS_EXTRA),
 * with the files path set to the caches directory.
 */
package com.garmin.health;

import android.content.Context;
import android.content.Intent;

import com.garmin.health.internal.InitArgs;

import java.io.File;
import java.util.function.Supplier;

public final class HealthSdk {
    private static final String SERVICE_CLASS = "com.garmin.health.GarminHealthService";

    private final InitArgs initArgs;
    private static volatile InitArgs lastArgs;

    private HealthSdk(InitArgs initArgs) {
        this.initArgs = initArgs;
    }

    public static HealthSdk initialize(Context context, Supplier cachesDir, InitArgs initArgs) {
        InitArgs args = initArgs.toBuilder().setFilesDirPath(((File) cachesDir.get()).getAbsolutePath()).build();
        Intent start = new Intent().setClassName(context, SERVICE_CLASS);
        start.putExtra("com.garmin.health.ARGS_EXTRA", args);
        context.startService(start);
        lastArgs = args;
        return new HealthSdk(args);
    }

    /** Starts the service again with the arguments of the last start; false when there was none. */
    public static boolean restart(Context context) {
        InitArgs args = lastArgs;
        if (args == null) {
            return false;
        }
        Intent start = new Intent().setClassName(context, SERVICE_CLASS);
        start.putExtra("com.garmin.health.ARGS_EXTRA", args);
        context.startService(start);
        return true;
    }
}
