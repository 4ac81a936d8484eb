/*
 * The SDK's start and stop as a partner activity sees them. Once the SDK's service runs, its start
 * can be observed (SERVICE_START / SERVICE_START_FAILED broadcasts); before that the activity
 * initialises the SDK itself. Stopping the activity stops the SDK's service.
 */
package com.garmin.health;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

public final class SdkLifecycle {
    private SdkLifecycle() {}

    public static boolean isSupported() {
        return AbstractGarminHealthService.isServiceRunning();
    }

    /** True at once while the service runs; else the outcome of the next start broadcast. */
    public static ListenableFuture<Boolean> observeStart(Context context) {
        SettableFuture<Boolean> started = SettableFuture.create();
        IntentFilter filter = new IntentFilter("com.garmin.health.GarminHealthService.SERVICE_START");
        filter.addAction("com.garmin.health.GarminHealthService.SERVICE_START_FAILED");
        Context appContext = context.getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                boolean first;
                if (intent.getAction().contains("FAILED")) {
                    Throwable error = (Throwable) intent.getSerializableExtra("com.garmin.health.EXCEPTION_EXTRA");
                    first = started.setException(error != null ? error : new IllegalStateException("Health SDK start failed"));
                } else {
                    first = started.set(true);
                }
                if (first) {
                    c.unregisterReceiver(this);
                }
            }
        };
        ReceiverRegistrar.registerReceiver(appContext, receiver, filter, true);
        if (AbstractGarminHealthService.isServiceRunning() && started.set(true)) {
            appContext.unregisterReceiver(receiver);
        }
        return started;
    }

    /** Stops the SDK's service; true once it is stopped. */
    @SuppressWarnings("unchecked")
    public static ListenableFuture<Boolean> observeStop(Context context) {
        return Futures.transform((ListenableFuture<Object>) AbstractGarminHealthService.stop(context),
                stopped -> Boolean.TRUE.equals(stopped), MoreExecutors.directExecutor());
    }
}
