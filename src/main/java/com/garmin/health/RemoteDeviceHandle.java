/*
 * A device of the SDK's service as the app sees it: each SyncDevice call goes to the service's
 * RemoteDevice. A lost service is reported (AbstractGarminHealthService.handleRemoteException) and
 * answered with nothing: null, zero, false or an empty set. Logging requests answer their callback
 * with a LoggingSuccess holding the service's value, or a LoggingFailure with its LoggingError.
 */
package com.garmin.health;

import android.os.RemoteException;

import com.garmin.device.realtime.AccelerometerSamplingRate;
import com.garmin.health.customlog.AccelerometerConfiguration;
import com.garmin.health.customlog.ActigraphyConfiguration;
import com.garmin.health.customlog.LoggingConfiguration;
import com.garmin.health.customlog.LoggingError;
import com.garmin.health.customlog.LoggingType;
import com.garmin.health.customlog.ZeroCrossingConfiguration;
import com.garmin.health.settings.SupportStatus;
import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Wraps one RemoteDevice so each SyncDevice call is a single forwarded call with a fixed answer
 * for a lost service. Plain queries run through ask, which catches RemoteException and returns the
 * fallback the caller passed. Logging commands run through askLogging together with an
 * outcomeListener, so the one result callback hears either the service's typed answer or a
 * failure. requestCount and requestSync turn a callback answer and a handle into futures. The only
 * state is the remote reference, which every call shares, and no call depends on another having
 * run first.
 */
public class RemoteDeviceHandle implements SyncDevice {
    /**
     * Set once in the constructor; every method, including the nested sync request's creation,
     * goes through this one reference.
     */
    private final RemoteDevice remote;

    public RemoteDeviceHandle(RemoteDevice remote) {
        this.remote = remote;
    }

    /**
     * Lets method references such as remote::getAddress, which throw the checked RemoteException,
     * be passed around, as a plain Supplier could not throw it.
     */
    private interface RemoteCall<T> {
        T call() throws RemoteException;
    }

    /**
     * Only RemoteException is caught; any other exception from the call reaches the caller
     * unchanged. For primitive getters the fallback is boxed and unboxed on return, so getUnitId
     * passes 0L and yields 0 when the service is lost.
     */
    private static <T> T ask(RemoteCall<T> call, T whenLost) {
        try {
            return call.call();
        } catch (RemoteException e) {
            // The loss is reported before the fallback is returned, so callers that only see null
            // or zero still leave a trace of the failure.
            AbstractGarminHealthService.handleRemoteException(e);
            return whenLost;
        }
    }

    /** Turns the service's answer to a logging request into the LoggingOutcome the callback takes. */
    private static ResultListener outcomeListener(String name, Function1<LoggingOutcome, Unit> result) {
        // Only six answers are mapped here. The four configuration answers become LoggingSuccess,
        // and the two error paths become LoggingFailure. The name labels the request the listener
        // belongs to.
        return new GarminHealthService.NamedService(name) {
            @Override
            public void acceptLoggingConfiguration(LoggingConfiguration configuration) {
                result.invoke(new LoggingSuccess(configuration));
            }

            @Override
            public void acceptAccelerometerConfiguration(AccelerometerConfiguration configuration) {
                result.invoke(new LoggingSuccess(configuration));
            }

            @Override
            public void acceptZeroCrossingConfiguration(ZeroCrossingConfiguration configuration) {
                result.invoke(new LoggingSuccess(configuration));
            }

            @Override
            public void acceptActigraphyConfiguration(List configurations) {
                // The actigraphy answer is a list, and it is wrapped whole rather than split into
                // separate outcomes.
                result.invoke(new LoggingSuccess(configurations));
            }

            @Override
            public void acceptLoggingError(LoggingError error) {
                result.invoke(new LoggingFailure(error));
            }

            @Override
            public void onError(GHException error) {
                // The GHException itself is not passed on; the callback only sees
                // UNKNOWN_WITH_EXCEPTION, as for a lost service.
                result.invoke(new LoggingFailure(LoggingError.UNKNOWN_WITH_EXCEPTION));
            }
        };
    }

    /**
     * The call's return value is ignored, because the real answer arrives later through the
     * listener. On RemoteException the callback is invoked here directly, so it still hears a
     * failure when the listener will never be called.
     */
    private static void askLogging(RemoteCall<?> call, Function1<LoggingOutcome, Unit> result) {
        try {
            call.call();
        } catch (RemoteException e) {
            AbstractGarminHealthService.handleRemoteException(e);
            result.invoke(new LoggingFailure(LoggingError.UNKNOWN_WITH_EXCEPTION));
        }
    }

    /**
     * A null list, from a lost service or from the service itself, becomes the empty set.
     * Otherwise the list is copied into a new HashSet, so duplicates collapse: for example [A, A,
     * B] gives {A, B}.
     */
    private static Set toSet(List list) {
        return list == null ? Collections.emptySet() : new HashSet(list);
    }

    @Override
    public String getAddress() {
        return ask(remote::getAddress, null);
    }

    @Override
    public long getUnitId() {
        return ask(remote::getUnitId, 0L);
    }

    @Override
    public String getFriendlyName() {
        return ask(remote::getFriendlyName, null);
    }

    @Override
    public DeviceModel getModel() {
        return ask(remote::getModel, null);
    }

    @Override
    public String getFirmwareVersion() {
        return ask(remote::getFirmwareVersion, null);
    }

    @Override
    public int getSoftwareVersion() {
        return ask(remote::getSoftwareVersion, 0);
    }

    @Override
    public int getBatteryLevel() {
        return ask(remote::getBatteryLevel, 0);
    }

    @Override
    public boolean isConnected() {
        return ask(remote::isConnected, false);
    }

    @Override
    public boolean isSyncing() {
        return ask(remote::isSyncing, false);
    }

    @Override
    public ConnectionState getConnectionState() {
        return ask(remote::getConnectionState, null);
    }

    @Override
    public SetupState getSetupState() {
        return ask(remote::getSetupState, null);
    }

    @Override
    public Set getSupportedFeatures() {
        // ask falls back to null rather than an empty set so that toSet handles both the lost and
        // the null case in one place.
        return toSet(ask(remote::getSupportedFeatures, null));
    }

    @Override
    public Set getEnabledFeatures() {
        return toSet(ask(remote::getEnabledFeatures, null));
    }

    @Override
    public SupportStatus getLoggingSupport() {
        return ask(remote::getLoggingSupport, null);
    }

    @Override
    public SupportStatus getRealTimeSupport() {
        return ask(remote::getRealTimeSupport, null);
    }

    @Override
    public SupportStatus getWifiSupport() {
        return ask(remote::getWifiSupport, null);
    }

    @Override
    public SupportStatus getZeroCrossingSupport() {
        return ask(remote::getZeroCrossingSupport, null);
    }

    @Override
    public void start(LoggingType type, Function1<LoggingOutcome, Unit> result) {
        // The listener is built inside the lambda, so it exists only when the call actually runs;
        // the same result callback serves both the listener and the RemoteException path.
        askLogging(() -> remote.startLogging(type, outcomeListener("startLogging", result)), result);
    }

    @Override
    public void startAsync(LoggingType type, boolean canCancel, Function1<LoggingOutcome, Unit> result) {
        askLogging(() -> remote.startLoggingAsync(type, canCancel, outcomeListener("startLoggingAsync", result)), result);
    }

    @Override
    public void startWithRetry(LoggingType type, boolean canCancel, int maxAttempts, Function1<LoggingOutcome, Unit> result) {
        askLogging(() -> remote.startLoggingWithRetry(type, canCancel, maxAttempts, outcomeListener("startLoggingWithRetry", result)), result);
    }

    @Override
    public void getAccelerometerConfiguration(Function1<LoggingOutcome, Unit> result) {
        askLogging(() -> remote.requestAccelerometerConfiguration(outcomeListener("getAccelerometerConfiguration", result)), result);
    }

    @Override
    public void setAccelerometerLogging(boolean enabled, Function1<LoggingOutcome, Unit> result) {
        askLogging(() -> remote.setAccelerometerLogging(enabled, outcomeListener("setAccelerometerLogging", result)), result);
    }

    @Override
    public void getActigraphyConfiguration(Function1<LoggingOutcome, Unit> result) {
        askLogging(() -> remote.requestActigraphyConfiguration(outcomeListener("getActigraphyConfiguration", result)), result);
    }

    @Override
    public void setActigraphyConfiguration(ActigraphyConfiguration configuration, ActigraphyConfiguration configuration1,
            ActigraphyConfiguration configuration2, Function1<LoggingOutcome, Unit> result) {
        askLogging(() -> remote.setActigraphyConfiguration(configuration, configuration1, configuration2,
                outcomeListener("setActigraphyConfiguration", result)), result);
    }

    @Override
    public void getZeroCrossingConfiguration(Function1<LoggingOutcome, Unit> result) {
        askLogging(() -> remote.requestZeroCrossingConfiguration(outcomeListener("getZeroCrossingConfiguration", result)), result);
    }

    @Override
    public void setZeroCrossingLogging(boolean enabled, short minutes, Function1<LoggingOutcome, Unit> result) {
        askLogging(() -> remote.setZeroCrossingLogging(enabled, minutes, outcomeListener("setZeroCrossingLogging", result)), result);
    }

    @Override
    public void setAccelerometerSamplingRate(AccelerometerSamplingRate rate) {
        // The setter has no value to return, so the lambda returns null to fit RemoteCall. A lost
        // service is only reported here, and the caller is not told.
        ask(() -> {
            remote.setAccelerometerSamplingRate(rate);
            return null;
        }, null);
    }

    /** The service answers Integer.MIN_VALUE for "no count", which the future gives as null. */
    @Override
    public ListenableFuture requestCount() {
        // The future is completed later, from whichever thread the service uses to answer the
        // listener.
        SettableFuture count = SettableFuture.create();
        try {
            remote.requestCount(new GarminHealthService.NamedService("requestCount") {
                @Override
                public void acceptInteger(int result) {
                    // Any other value is boxed and passed through, so an answer of 5 gives 5.
                    count.set(result == Integer.MIN_VALUE ? null : result);
                }

                @Override
                public void onError(GHException error) {
                    // The GHException's cause is surfaced when there is one; otherwise a generic
                    // IllegalStateException marks the failure.
                    count.setException(error.getCause() != null ? error.getCause() : new IllegalStateException("The count request failed."));
                }
            });
        } catch (RemoteException e) {
            AbstractGarminHealthService.handleRemoteException(e);
            // Unlike the logging calls, the future fails with the RemoteException itself, so
            // waiters see the loss directly.
            count.setException(e);
        }
        return count;
    }

    @Override
    public SyncApi.SyncRequest requestSync() {
        // With no handle there is nothing to follow, so the caller gets null instead of a request.
        SyncRequestHandle handle = ask(remote::requestSync, null);
        return handle == null ? null : new RemoteSyncRequest(handle);
    }

    /** A sync request of the service, followed through its handle; its id is the service's key. */
    private static class RemoteSyncRequest extends ForwardingListenableFuture.SimpleForwardingListenableFuture<Void>
            implements TrackedSyncRequest {
        /**
         * Polled on every status getter below; each poll is a fresh call to the service.
         */
        private final SyncRequestHandle handle;

        RemoteSyncRequest(SyncRequestHandle handle) {
            // super needs the future before this field is set, which is why future is static and
            // takes the handle as an argument.
            super(future(handle));
            this.handle = handle;
        }

        private static ListenableFuture<Void> future(SyncRequestHandle handle) {
            // If the future handle cannot be fetched, an already-failed future is returned, so
            // anyone waiting fails at once instead of waiting forever.
            FutureHandle futureHandle = ask(handle::getFuture, null);
            // The double cast through the raw type views the handle's future as
            // ListenableFuture<Void>; it is unchecked.
            return futureHandle == null
                    ? Futures.<Void>immediateFailedFuture(new RemoteException("The sync request could not be followed."))
                    : (ListenableFuture<Void>) (ListenableFuture) futureHandle.getFuture();
        }

        @Override
        public long getRequestId() {
            // -1 marks a lost service.
            return ask(handle::getId, -1L);
        }

        @Override
        public boolean isQueued() {
            return ask(handle::isQueued, false);
        }

        @Override
        public boolean isRequested() {
            return ask(handle::isRequested, false);
        }

        @Override
        public boolean isRunning() {
            return ask(handle::isRunning, false);
        }

        @Override
        public boolean isPaused() {
            return ask(handle::isPaused, false);
        }

        @Override
        public boolean isComplete() {
            return ask(handle::isComplete, false);
        }

        @Override
        public long getQueuePosition() {
            // A lost service reads as position 0, which looks the same as a real position of 0.
            return ask(handle::getQueuePosition, 0L);
        }

        @Override
        public long getProgress() {
            // Progress and total both fall back to 0, so a long division of progress by total
            // throws ArithmeticException after the service is lost.
            return ask(handle::getProgress, 0L);
        }

        @Override
        public long getTotal() {
            return ask(handle::getTotal, 0L);
        }

        @Override
        public long getStartTime() {
            return ask(handle::getStartTime, 0L);
        }

        @Override
        public long getEndTime() {
            // As with the start time, 0 here can mean either a lost service or no value from the
            // service.
            return ask(handle::getEndTime, 0L);
        }
    }
}
