/*
 * Pairs a scanned Bluetooth device and returns a logging service bound to the resulting device
 * handle, and also handles logging starts and device authentication. PairingService runs the
 * blocking pair call on a background executor and reports either a LoggingService or a GHException
 * to the caller's ResultListener. LoggingService starts logging on that handle and turns each
 * LoggingOutcome into acceptLoggingConfiguration or acceptLoggingError. When delivering a result fails with
 * RemoteException, logging is restarted once and the new outcome is discarded. AuthPairingService
 * passes authentication to the api object and completes the callback with -1 when that call throws
 * RemoteException.
 */
package com.garmin.health;

import android.os.RemoteException;

import com.garmin.health.bluetooth.PairingFailedException;
import com.garmin.health.customlog.LoggingConfiguration;
import com.garmin.health.customlog.LoggingError;
import com.garmin.health.customlog.LoggingType;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import kotlin.Unit;

/**
 * Implementation of the Garmin Health Service.
 */
public class GarminHealthService extends AbstractGarminHealthService {

    /**
     * Static, so one list is shared by every instance, and clearCallbacks empties it for all of
     * them at once.
     */
    private static final CopyOnWriteArrayList callbacks = new CopyOnWriteArrayList<>();

    @Override
    protected void clearCallbacks() {
        callbacks.clear();
    }

    /**
     * GarminHealthService implementation of the AbstractGarminHealthService.NamedServiceBase.
     */
    public abstract static class NamedService extends NamedServiceBase {

        public NamedService(String clientTag) {
            super(clientTag);
        }
    }

    protected static class PairingService extends FunctionServiceBase {
        /**
         * Pairing sessions in progress, keyed by the nanoTime of their start.
         */
        private final ConcurrentHashMap usbListeners = new ConcurrentHashMap();

        public PairingService(Function f) {
            super(f);
        }

        /**
         * Blocks on get() until pairing finishes, so it must run off the caller's thread. On
         * success the handle is wrapped in a LoggingService. Every failure reaches the listener as
         * a GHException holding a PairingFailedException.
         */
        private void pairDevice(ScannedBleDevice device, PairingSession session, ResultListener listener) {
            try {
                SyncDevice handle = (SyncDevice) ServiceLocator.getInstance().getPairingService().pair(device, session).get();
                listener.acceptDevice(new LoggingService(handle));
            }
            catch (Throwable e) {
                try {
                    // The cause is checked rather than e itself, so a PairingFailedException
                    // wrapped by the get() call keeps its own error code. If e is itself a
                    // PairingFailedException, it falls to the else branch, where wrap returns it
                    // unchanged.
                    if (e.getCause() instanceof PairingFailedException) {
                        listener.onError(new GHException(e.getCause()));
                    }
                    else {
                        // Code 1 gives the "Unknown, Check Nested Exception" message. The original
                        // throwable survives only as text in the exception's detail.
                        listener.onError(new GHException(PairingFailedException.wrap(e, 1)));
                    }
                } catch (RemoteException exc) {
                    handleRemoteException(exc);
                }
            }
        }

        @Override
        public void startPairing(ResultListener listener, PairingRequest request, ScannedBleDevice device) {
            // The nanoTime value becomes the key under which this session is stored in
            // usbListeners.
            long timeStamp = System.nanoTime();
            PairingSession pairingSession = new PairingSession(request);
            // pairDevice blocks, so it is handed to the executor and startPairing returns at once;
            // the outcome arrives only through the listener.
            usbListeners.put(timeStamp, pairingSession);
            BackgroundExecutors.getExecutor().execute(() -> {
                try {
                    pairDevice(device, pairingSession, listener);
                } finally {
                    usbListeners.remove(timeStamp);
                }
            });
        }

        @Override
        public StateHandle getDefaultState() {
            return null;
        }

        @Override
        public ServiceListener createListener() {
            return new ServiceListener.DefaultListener() {};
        }
    }

    /**
     * Wraps the DeviceHandle produced by pairing. Each start method returns 30 whether or not
     * logging actually started.
     */
    protected static class LoggingService extends DeviceServiceBase {

        public LoggingService(SyncDevice handle) {
            super(handle);
        }

        @Override
        public int startLogging(LoggingType type, ResultListener listener) {
            // With a null device nothing starts and the listener is never called, but 30 is still
            // returned.
            if (device != null) {
                device.start(type, (result) -> handleLoggingResult(listener, result));
            }
            return 30;
        }

        @Override
        public int startLoggingAsync(LoggingType type, boolean canCancel, ResultListener listener) {
            if (device != null) {
                // Results are routed to retryLogging, which restarts logging once if delivering to
                // the listener fails.
                device.startAsync(type, canCancel, (result) -> retryLogging(listener, type, result));
            }
            return 30;
        }

        @Override
        public boolean isConnected() {
            return device.isConnected();
        }

        @Override
        public int startLoggingWithRetry(LoggingType type, boolean canCancel, int maxAttempts, ResultListener listener) {
            if (device != null) {
                device.startWithRetry(type, canCancel, maxAttempts, (result) -> retryLoggingWithCount(listener, type, maxAttempts, result));
            }
            return 30;
        }

        /**
         * Any result that is not a LoggingSuccess is cast to LoggingFailure. The method returns
         * null to satisfy the Unit-returning function type.
         */
        private static Unit handleLoggingResult(ResultListener listener, LoggingOutcome result) {
            try {
                if (result instanceof LoggingSuccess) {
                    listener.acceptLoggingConfiguration((LoggingConfiguration) ((LoggingSuccess) result).getValue());
                }
                else {
                    listener.acceptLoggingError((LoggingError) ((LoggingFailure) result).getError());
                }
            } catch (RemoteException exc) {
                handleRemoteException(exc);
            }
            return null;
        }

        /**
         * Same dispatch as handleLoggingResult, except that a RemoteException restarts logging
         * with canCancel false.
         */
        private Unit retryLogging(ResultListener listener, LoggingType type, LoggingOutcome result) {
            try {
                if (result instanceof LoggingSuccess) {
                    listener.acceptLoggingConfiguration((LoggingConfiguration) ((LoggingSuccess) result).getValue());
                }
                else {
                    listener.acceptLoggingError((LoggingError) ((LoggingFailure) result).getError());
                }
            } catch (RemoteException exc) {
                handleRemoteException(exc);
                // The restart's result goes to discardResult, so a second failed delivery cannot
                // trigger another restart; there is at most one restart per failure.
                device.startAsync(type, false, LoggingService::discardResult);
            }
            return null;
        }

        private Unit retryLoggingWithCount(ResultListener listener, LoggingType type, int maxAttempts, LoggingOutcome result) {
            try {
                if (result instanceof LoggingSuccess) {
                    listener.acceptLoggingConfiguration((LoggingConfiguration) ((LoggingSuccess) result).getValue());
                }
                else {
                    listener.acceptLoggingError((LoggingError) ((LoggingFailure) result).getError());
                }
            } catch (RemoteException exc) {
                handleRemoteException(exc);
                // Reuses the same maxAttempts, and discards the outcome, for the same reason as
                // retryLogging.
                device.startWithRetry(type, false, maxAttempts, LoggingService::discardRetryResult);
            }
            return null;
        }

        /**
         * No-op sink that ends the restart chain.
         */
        private static Unit discardResult(LoggingOutcome result) {
            return null;
        }

        private static Unit discardRetryResult(LoggingOutcome result) {
            return null;
        }
    }

    /**
     * Authenticates devices through the remote service for GarminHealthService.
     */
    public static class AuthPairingService extends ClientServiceBase {
        public AuthPairingService(ClientContext context) {
            super(context);
        }

        /**
         * Returns the api's own result on success. On RemoteException it returns false after
         * completing the callback itself.
         */
        @Override
        public boolean authenticate(SyncDevice handle, AuthCompletion callback) {
            boolean result;
            try {
                result = clientContext.authenticate(DeviceServiceBase.wrapDevice(handle), new AuthCallbackAdapter(callback));
            } catch (RemoteException e) {
                handleRemoteException(e);
                // -1 reports the failed remote call to the caller
                callback.complete(-1);
                result = false;
            }
            return result;
        }
    }
}
