/*
 * Broadcast receiver that reacts to two service-death actions by re-running SDK work supplied as
 * Callables. Every supplied Callable runs through runOnExecutor on the executor that
 * executorSupplier returns, and its result comes back as a future. A binding death observes a new
 * SDK start and reports to restartCallback. A process death runs all the state checks, builds a
 * ServiceSnapshot from their combined results, passes it to BasePresenter.present and reports to
 * initCallback. Errors while setting this work up are logged and not rethrown.
 */
package com.garmin.health.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.garmin.health.BackgroundExecutors;
import com.garmin.health.SdkLifecycle;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class HealthSdkLifecycleReceiver extends BroadcastReceiver {

    /**
     * Reads the combined results by position: index 1 must be a Context and indexes 0, 2 and 3 must
     * be Strings, while anything past 3 is ignored. A list with fewer than four elements throws
     * IndexOutOfBoundsException.
     */
    static class ServiceSnapshot {
        final Context context;
        final String serviceName;
        final String packageName;
        final String processName;


        private ServiceSnapshot(List snapshot) {
            this.context = (Context) snapshot.get(1);
            this.packageName = (String) snapshot.get(2);
            this.processName = (String) snapshot.get(3);
            this.serviceName = (String) snapshot.get(0);
        }
    }

    /**
     * Called again for every runOnExecutor and addCallback rather than stored once.
     */
    private final Callable executorSupplier;
    private final Callable contextSupplier;
    /**
     * Any of the check Callables may be null; runOnExecutor turns a null one into an immediate
     * null result.
     */
    private final Callable sdkStateCheck;
    private final Callable loggingStateCheck;
    private final Callable sensorStateCheck;
    private final Callable serviceStateCheck;
    private final Callable syncStateCheck;
    private final HealthSdkActivity.MainThreadCallback initCallback;
    private final HealthSdkActivity.MainThreadCallback restartCallback;

    public static final IntentFilter lifecycleFilter;

    static {
        IntentFilter lifecycleFilterInternal = new IntentFilter();
        // Exactly the two actions that onReceive switches on.
        lifecycleFilterInternal.addAction("com.garmin.health.ACTION_SERVICE_BINDING_DIED");
        lifecycleFilterInternal.addAction("com.garmin.health.ACTION_SERVICE_PROCESS_DIED");
        // Built with the copy constructor, so the public filter is a separate instance from the
        // one filled above.
        lifecycleFilter = new IntentFilter(lifecycleFilterInternal);
    }

    public HealthSdkLifecycleReceiver(Callable executorSupplier1,
                                      Callable contextSupplier1,
                                      Callable sdkStateCheck1,
                                      Callable loggingStateCheck1,
                                      Callable sensorStateCheck1,
                                      Callable serviceStateCheck1,
                                      Callable syncStateCheck1,
                                      HealthSdkActivity.MainThreadCallback initCallback1,
                                      HealthSdkActivity.MainThreadCallback restartCallback1) {
        executorSupplier = executorSupplier1;
        contextSupplier = contextSupplier1;
        sdkStateCheck = sdkStateCheck1;
        loggingStateCheck = loggingStateCheck1;
        sensorStateCheck = sensorStateCheck1;
        serviceStateCheck = serviceStateCheck1;
        syncStateCheck = syncStateCheck1;
        initCallback = initCallback1;
        restartCallback = restartCallback1;
    }

    /**
     * Example: a null loggingStateCheck yields a future already holding null without touching the
     * executor. Otherwise the callable's value or exception completes the future. If
     * executorSupplier itself throws, the future fails and the callable never runs.
     */
    private ListenableFuture runOnExecutor(Callable callback) {
        if (callback == null) {
            return Futures.immediateFuture(null);
        }

        SettableFuture future = SettableFuture.create();
        try {
            ((Executor)executorSupplier.call()).execute(() -> {
                try {
                    future.set(callback.call());
                } catch (Exception e) {
                    future.setException(e);
                }
            });
        } catch (Exception e) {
            future.setException(e);
        }
        return future;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onReceive(Context context, Intent intent) {
        // Stays -1 for any other action, so neither case below runs.
        int action = -1;

        // A switch on a null String throws NullPointerException, so a missing action returns
        // first.
        if (intent.getAction() == null) {
            return;
        }

        try {
            switch (intent.getAction()) {
                case "com.garmin.health.ACTION_SERVICE_BINDING_DIED":
                    action = 0;
                    break;
                case "com.garmin.health.ACTION_SERVICE_PROCESS_DIED":
                    action = 1;
                    break;
            }

            switch(action) {
                case 0:
                // Binding died: fetch the context on the executor, then observe a new SDK start
                // with it.
                final ListenableFuture futureContext = runOnExecutor(contextSupplier);
                final ListenableFuture futureStarted = Futures.transformAsync(
                    futureContext,
                    (ctx) -> {
                        if (ctx != null) {
                            ListenableFuture<Boolean> futureRestarted = SdkLifecycle.observeStart((Context) ctx);
                            return futureRestarted;
                        }
                        // Guava fails the transform with a NullPointerException when an
                        // AsyncFunction returns null, so a null context reaches
                        // restartCallback.onFailure.
                        return null;
                    },
                    BackgroundExecutors.getExecutor()
                );
                // The executor here is the activity's main executor, which keeps restartCallback
                // on the main thread.
                Futures.addCallback(futureStarted, restartCallback, (Executor) executorSupplier.call());
                break;

                case 1:
                // Process died: all six checks are submitted in this order, null ones completing
                // at once.
                final List futureStateCheck = new ArrayList();
                futureStateCheck.add(runOnExecutor(serviceStateCheck));
                futureStateCheck.add(runOnExecutor(contextSupplier));
                futureStateCheck.add(runOnExecutor(sdkStateCheck));
                futureStateCheck.add(runOnExecutor(loggingStateCheck));
                futureStateCheck.add(runOnExecutor(sensorStateCheck));
                futureStateCheck.add(runOnExecutor(syncStateCheck));

                final ListenableFuture combinedStates = Futures.allAsList(futureStateCheck);
                // The snapshot is built on a background executor from the combined list.
                final ListenableFuture transformedSnapshot = Futures.transformAsync(
                    combinedStates,
                    snapshot -> BackgroundExecutors.getExecutor().submit(
                        () -> new ServiceSnapshot((List) snapshot)
                    ),
                    BackgroundExecutors.getExecutor()
                );
                // initCallback receives whatever the future from BasePresenter.present resolves
                // to, and it must be a Boolean.
                final ListenableFuture futureSnapshot = Futures.transformAsync(transformedSnapshot, (snapshot) -> {
                    return BasePresenter.present(((ServiceSnapshot) snapshot));
                }, BackgroundExecutors.getExecutor());
                Futures.addCallback(futureSnapshot, initCallback, (Executor) executorSupplier.call());
                break;
            }
        } catch (Exception e) {
            // Only setup errors land here, such as executorSupplier throwing; failures inside the
            // futures go to the callbacks instead.
            Log.e(HealthSdkLifecycleReceiver.class.getSimpleName(), "Error occurred while attempting to parse HealthSdkService state", e);
        }
    }
}
