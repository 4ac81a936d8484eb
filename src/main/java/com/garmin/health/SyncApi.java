/*
 * The SDK's sync types: the listener of a device's sync events, the error a failed sync reports
 * and a requested sync, a future that completes when the sync ends.
 */
package com.garmin.health;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Callable;

public final class SyncApi {
    private SyncApi() {}

    public interface SyncEventListener {
        void onSyncStarted(SyncDevice device);
        void onSyncComplete(SyncDevice device);
        void onSyncProgress(SyncDevice device, boolean isRequestComplete, Callable last);
        void onSyncCount(SyncDevice device, int syncCount);
        void onSyncIdle();
        void onSyncFailed(SyncDevice device, DeviceException exception);
    }

    public static class DeviceException extends Exception {
        public DeviceException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public interface SyncRequest extends ListenableFuture<Void> {
        boolean isQueued();
        boolean isRequested();
        boolean isRunning();
        boolean isPaused();
        boolean isComplete();
        long getQueuePosition();
        long getProgress();
        long getTotal();
        long getStartTime();
        long getEndTime();
    }
}
