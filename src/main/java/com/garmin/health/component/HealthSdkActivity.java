/*
 * Base activity that ties the health SDK's start and stop to the activity lifecycle and sends
 * every outcome to abstract hooks on the main thread. When SdkLifecycle is supported, onStart
 * observes the SDK start. Otherwise onStart runs prepareSdk and then SdkInitializer on background
 * executors, and onStop observes the stop. Each outcome reaches one of three MainThreadCallback
 * instances. A true result runs a success hook and updates the shared ready flag; anything else
 * goes to handleFailure for that stage. Between onStart and onStop the activity publishes itself
 * through ContextProvider and keeps a receiver registered that reacts to service deaths.
 */
package com.garmin.health.component;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.garmin.health.BackgroundExecutors;
import com.garmin.health.ContextProvider;
import com.garmin.health.LogCollector;
import com.garmin.health.ReceiverRegistrar;
import com.garmin.health.SdkInitializer;
import com.garmin.health.SdkLifecycle;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.InputStream;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

public abstract class HealthSdkActivity extends AppCompatActivity {

    private static final String TAG = HealthSdkActivity.class.getSimpleName();

    /**
     * Listeners walked after each outcome; a CopyOnWriteArraySet lets the walk run while other
     * threads change the set.
     */
    private final CopyOnWriteArraySet callbacks = new CopyOnWriteArraySet();
    /**
     * Set to true after a restart or initialization succeeds and to false after a stop succeeds;
     * it is written only by the callbacks' after-success actions, which run only on the main
     * thread.
     */
    private final AtomicBoolean ready = new AtomicBoolean(false);
    /**
     * Holds a Handler bound to the main looper, set in onCreate.
     */
    private final AtomicReference mainHandler = new AtomicReference();

    /**
     * Receives restart outcomes from onStart and from the receiver after the service binding died;
     * true runs notifyReady and then markReady.
     */
    private final MainThreadCallback restartCallback = new MainThreadCallback(
        ()  -> { notifyReady(); },
        (stage, failure) -> { handleFailure(stage, failure); },
        LifecycleStage.RESTART,
        () -> markReady()
    );

    /**
     * Receives the stop observed in onStop; true runs notifyStopped and then clears ready.
     */
    private final MainThreadCallback stopCallback = new MainThreadCallback(
        ()  -> { notifyStopped(); },
        (stage, failure) -> { handleFailure(stage, failure); },
        LifecycleStage.STOP,
        () -> markNotReady()
    );

    /**
     * Receives first-time initialization from onStart and the re-check the receiver runs after the
     * service process died.
     */
    private final MainThreadCallback initCallback = new MainThreadCallback(
        ()  -> { notifyReady(); },
        (stage, failure) -> { handleFailure(stage, failure); },
        LifecycleStage.INITIALIZATION,
        () -> markInitialized()
    );

    private enum LifecycleStage {
        INITIALIZATION,
        RESTART,
        STOP,
    }

    /**
     * Arguments match the receiver's constructor by position: main executor, application context,
     * getSdkToken in the sdkStateCheck slot, two null checks that the receiver turns into
     * immediate null results, prepareSdk as serviceStateCheck and collectLogs as syncStateCheck.
     */
    private final HealthSdkLifecycleReceiver lifecycleReceiver = new HealthSdkLifecycleReceiver(
        () -> mainExecutor(),
        () -> getApplicationContext(),
        () -> getSdkToken(),
        null,
        null,
        () -> prepareSdk(),
        () -> collectLogs(),
        initCallback,
        restartCallback
    );

    /**
     * Runs on a background thread before SdkInitializer when lifecycle support is missing, and on
     * the main executor when the receiver handles a process death.
     */
    public abstract Void prepareSdk();
    public abstract String getSdkToken();
    /**
     * These hooks are called on the main thread from MainThreadCallback; anything they throw is
     * logged and rethrown.
     */
    public abstract void onReady();
    public abstract void onInitializationFailed(final Throwable failure);
    public abstract void onRestartFailed(final Throwable failure);
    public abstract void onStopped();
    public abstract void onStopFailed(final Throwable failure);

    /**
     * Receives the streams from collectLogs; any stream is null when its capture threw.
     */
    public void onLogsCaptured(InputStream fullLogs, InputStream initLogs, InputStream syncLogs) {
        // Subclasses may override this to process the captured logs.
    }

    /**
     * Identity conversion, so the published supplier returns exactly the captured instance,
     * including null.
     */
    private static Context asContext(Context context) {
        return context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler.set(new Handler(Looper.getMainLooper()));
    }

    @Override
    protected void onStart() {
        // With lifecycle support the SDK's own start is reported to restartCallback; otherwise the
        // activity prepares and initializes the SDK itself.
        if (SdkLifecycle.isSupported()) {
            ListenableFuture<Boolean> futureRestarted = SdkLifecycle.observeStart(this);
            // Main executor delivery lets the callback see the main looper and run hooks directly
            // instead of posting a generic failure.
            Futures.addCallback(futureRestarted, restartCallback, ContextCompat.getMainExecutor(this));
        } else {
            final ListenableFuture<Void> prepareFuture = BackgroundExecutors.getExecutor().submit(() -> prepareSdk());
            // initializeSdk starts only after prepareSdk completes normally; if prepareSdk throws,
            // initFuture fails with that cause and initCallback reports it as INITIALIZATION.
            final ListenableFuture<Boolean> initFuture = Futures.transformAsync(
                prepareFuture,
                value -> initializeSdk(value),
                BackgroundExecutors.getExecutor()
            );
            // Attached once prepareFuture finishes, whether it succeeded or failed, so either
            // outcome reaches initCallback through initFuture.
            prepareFuture.addListener(() -> { attachCallback(initFuture); }, BackgroundExecutors.getExecutor());
        }

        // Published before the receiver is registered; onStop publishes null.
        publishContext(this);

        // Registered on every start and unregistered on every stop, so onStart and onStop must
        // stay paired.
        ReceiverRegistrar.registerReceiver(this, lifecycleReceiver, HealthSdkLifecycleReceiver.lifecycleFilter, true);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Without lifecycle support nothing is observed on stop, so ready keeps the value from the
        // last success.
        if (SdkLifecycle.isSupported()) {
            ListenableFuture<Boolean> futureStopped = SdkLifecycle.observeStop(this);
            Futures.addCallback(futureStopped, stopCallback, ContextCompat.getMainExecutor(this));
        }

        // From here on the ContextProvider supplier yields null until the next onStart.
        publishContext(null);

        unregisterReceiver(lifecycleReceiver);
        super.onStop();
    }

    /**
     * The Void from prepareSdk only orders the steps; a fresh token is read from the subclass.
     */
    private ListenableFuture initializeSdk(Void token) {
        return SdkInitializer.start(this, getSdkToken());
    }

    /**
     * markReady and markInitialized both set the flag, so restart and initialization leave the
     * same state.
     */
    private void markReady() {
        ready.set(true);
    }
    private void markNotReady() { ready.set(false); }
    private void markInitialized() {
        ready.set(true);
    }
    /**
     * MainThreadCallback needs delivery on the main thread; otherwise it replaces the outcome with
     * a generic failure.
     */
    private void attachCallback(ListenableFuture future) {
        Futures.addCallback(future, initCallback, ContextCompat.getMainExecutor(this));
    }
    private void publishContext(Context pub) {
        // The lambda captures pub, so only another publishContext call changes what the supplier
        // returns.
        ContextProvider.setSupplier(() -> {return asContext(pub);});
    }
    /**
     * Given to the receiver, so its callables and callbacks also run on the main thread.
     */
    private Executor mainExecutor() {
        return ContextCompat.getMainExecutor(this);
    }
    /**
     * Example: initFuture failing reaches onInitializationFailed, while a restart returning false
     * reaches onRestartFailed with an IllegalStateException.
     */
    private void handleFailure(final LifecycleStage stage, final Throwable failure) {
        try {
            switch (stage) {
                case INITIALIZATION:
                    onInitializationFailed(failure);
                    break;
                case RESTART:
                    onRestartFailed(failure);
                    break;
                case STOP:
                    onStopFailed(failure);
                    break;
            }
            // No callback type is supported; any registered entry fails here.
            Iterator iterator = callbacks.iterator();
            if (iterator.hasNext()) {
                java.util.Objects.requireNonNull(iterator.next());
                throw null;
            }
        } catch (Throwable e) {
            // Anything thrown is logged and rethrown, so it leaves the callback on the main
            // thread.
            Log.e(TAG, "Partner app threw exception while responding to Health SDK Ready callback.", e);
            throw e;
        }
    }
    private void notifyReady() {
        try {
            // The subclass hook runs before the listener set is examined.
            onReady();
            // No callback type is supported; any registered entry fails here.
            Iterator iterator = callbacks.iterator();
            if (iterator.hasNext()) {
                java.util.Objects.requireNonNull(iterator.next());
                throw null;
            }
        } catch (Throwable e) {
            Log.e(TAG, "Partner app threw exception while responding to Health SDK Ready callback.", e);
            throw e;
        }
    }

    private void notifyStopped() {
        try {
            // No callback type is supported; any registered entry fails here.
            Iterator iterator = callbacks.iterator();
            if (iterator.hasNext()) {
                java.util.Objects.requireNonNull(iterator.next());
                throw null;
            }
            onStopped();
        } catch (Throwable e) {
            Log.e(TAG, "Partner app threw exception while responding to Health SDK Ready callback.", e);
            throw e;
        }
    }

    /**
     * Runs as the receiver's syncStateCheck after the service process died. Each capture is tried
     * on its own, so one failure leaves only that stream null. onLogsCaptured is always called,
     * possibly with three nulls. Returns null to satisfy the Callable.
     */
    private Void collectLogs() {
        InputStream fullLogs = null;
        InputStream initLogs = null;
        InputStream syncLogs = null;
        try {
            fullLogs = LogCollector.captureFullLogs(getApplicationContext());
        } catch (Throwable e) {
            Log.w(HealthSdkActivity.class.getSimpleName(), "Failed to capture full logs after SDK died", e);
        }
        try {
            initLogs = LogCollector.captureInitLogs(getApplicationContext());
        } catch (Throwable e) {
            Log.w(HealthSdkActivity.class.getSimpleName(), "Failed to capture init logs after SDK died", e);
        }
        try {
            syncLogs = LogCollector.captureSyncLogs(getApplicationContext());
        } catch (Throwable e) {
            Log.w(HealthSdkActivity.class.getSimpleName(), "Failed to capture sync logs after SDK died", e);
        }

        onLogsCaptured(fullLogs, initLogs, syncLogs);
        return null;
    }

    /**
     * Adapts a future's outcome to the hooks for one stage. True runs successAction and then
     * afterSuccessAction; false and null become failures for the stage.
     */
    static class MainThreadCallback implements FutureCallback {
        private final Runnable successAction;
        private final BiConsumer<LifecycleStage, Throwable> failureHandler;
        private final LifecycleStage stage;
        private final Runnable afterSuccessAction;

        private MainThreadCallback(
            final Runnable successAction,
            final BiConsumer<LifecycleStage, Throwable> failureHandler,
            final LifecycleStage stage,
            final Runnable afterSuccessAction
        ) {
            this.successAction = successAction;
            this.failureHandler = failureHandler;
            this.stage = stage;
            this.afterSuccessAction = afterSuccessAction;
        }

        /**
         * Used when a result arrives off the main thread; the actual result is not passed on.
         */
        private void reportMainThreadFailure() {
            failureHandler.accept(stage, new RuntimeException("Failed to send callbacks on MainThread"));
        }

        private void dispatchFailure(Throwable throwable) {
            failureHandler.accept(stage, throwable);
        }

        /**
         * Example on the main thread: restartCallback given TRUE calls notifyReady and then
         * markReady; given FALSE it gives handleFailure an IllegalStateException for RESTART;
         * given null, a NullPointerException.
         */
        public void handleResult(Boolean result) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (result == null) {
                    failureHandler.accept(stage, new NullPointerException("Result of Health SDK state operations should never be null."));
                    return;
                }
                if (result) {
                    successAction.run();
                    // Runs only if successAction returned, so a throwing hook leaves the ready
                    // flag unchanged.
                    afterSuccessAction.run();
                } else {
                    failureHandler.accept(stage, new IllegalStateException("Health SDK Operation returned false."));
                }
            } else {
                // Off the main thread the result is dropped and a generic failure is posted to the
                // main looper instead.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(() -> reportMainThreadFailure());
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                failureHandler.accept(stage, throwable);
            } else {
                Throwable exception = new RuntimeException("Failed to send callbacks on MainThread");
                // The original cause is kept as a suppressed exception of the generic one.
                exception.addSuppressed(throwable);
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(() -> dispatchFailure(exception));
            }
        }

        @Override
        public void onSuccess(Object o) {
            // A non-Boolean result throws ClassCastException; null passes through to the null
            // check in handleResult.
            handleResult((Boolean) o);
        }
    }
}
