/*
 * Stand-in for the SDK's link to the devices (Bluetooth, USB, Wi-Fi on the watch): it keeps the
 * listeners registered with it and knows no device, so device queries find none and device
 * requests fail with "no such device". Nothing can pair here, so no device is ever added. The
 * logged-data queries read the SDK's logging database (GHLoggingDatabaseManager).
 */
package com.garmin.health;

import android.database.Cursor;
import com.garmin.health.customlog.LoggingType;
import com.garmin.health.database.GHLoggingDatabaseManager;
import com.garmin.health.usb.UsbDeviceInfo;
import com.garmin.health.wifi.ScannedAccessPoint;
import com.garmin.health.wifi.ServerConfiguration;
import com.garmin.health.wifi.StoredAccessPoint;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.time.OffsetDateTime;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;

import kotlin.jvm.functions.Function1;

public class ConnectionHandler {
    /**
     * These sets ignore a second add of the same listener, so register returns false then.
     * Iteration sees a snapshot, so adding or removing while another thread iterates is allowed.
     */
    private final Set<DeviceConnectionListener> connectionListeners = new CopyOnWriteArraySet<>();
    private final Set<PairingListener> pairingListeners = new CopyOnWriteArraySet<>();
    private final Set<ScanCallbacks> scanCallbacks = new CopyOnWriteArraySet<>();
    private final Set<SyncApi.SyncEventListener> syncListeners = new CopyOnWriteArraySet<>();
    /**
     * Maps each real-time listener to the data types it asked for. ConcurrentHashMap runs the
     * compute functions below atomically for each key.
     */
    private final Map<RealTimeApi.RealTimeListener, Set> realTimeListeners = new ConcurrentHashMap<>();
    /**
     * volatile, so a delegate set on one thread is seen by every other thread.
     */
    private volatile CompanionDeviceDelegate companionDelegate;

    /**
     * Builds the exception without throwing it, so each caller chooses to throw it, fail a future
     * with it or hand it to a callback.
     */
    private static IllegalStateException noSuchDevice(String macAddress) {
        return new IllegalStateException("No such device: " + macAddress);
    }

    /**
     * No device is known, so any address gives null, and getDevices gives an empty set.
     */
    public SyncDevice getDevice(String macAddress) {
        return null;
    }

    public Set getDevices() {
        return Collections.emptySet();
    }

    /**
     * Returns false when the listener is already registered; each unregister returns false when
     * the listener is absent.
     */
    public boolean registerDeviceConnection(DeviceConnectionListener listener) {
        return connectionListeners.add(listener);
    }

    public boolean unregisterDeviceConnection(DeviceConnectionListener listener) {
        return connectionListeners.remove(listener);
    }

    public boolean registerPairing(PairingListener listener) {
        return pairingListeners.add(listener);
    }

    public boolean unregisterPairing(PairingListener listener) {
        return pairingListeners.remove(listener);
    }

    public boolean registerScan(ScanCallbacks callbacks) {
        return scanCallbacks.add(callbacks);
    }

    public boolean unregisterScan(ScanCallbacks callbacks) {
        return scanCallbacks.remove(callbacks);
    }

    public boolean registerSync(SyncApi.SyncEventListener listener) {
        return syncListeners.add(listener);
    }

    public boolean unregisterSync(SyncApi.SyncEventListener listener) {
        return syncListeners.remove(listener);
    }

    public void registerRealTime(RealTimeApi.RealTimeListener listener, Set dataTypes) {
        // The first registration creates the set and later ones add to it. For example,
        // registering {A} and then {B} leaves the listener with {A, B}.
        realTimeListeners.compute(listener, (key, types) -> {
            Set set = types != null ? types : new CopyOnWriteArraySet();
            set.addAll(dataTypes);
            return set;
        });
    }

    public void unregisterRealTime(RealTimeApi.RealTimeListener listener, Set dataTypes) {
        // An unknown listener is left alone. Returning null drops the entry: from {A, B}, removing
        // {A} leaves {B}, and removing {B} then removes the listener altogether.
        realTimeListeners.computeIfPresent(listener, (key, types) -> {
            types.removeAll(dataTypes);
            return types.isEmpty() ? null : types;
        });
    }

    /**
     * Drops every real-time listener with all of its data types at once.
     */
    public void stopRealTime() {
        realTimeListeners.clear();
    }

    /**
     * Replaces any earlier delegate; null clears it.
     */
    public void setCompanionDelegate(CompanionDeviceDelegate delegate) {
        companionDelegate = delegate;
    }

    /**
     * Fails at once on the caller's thread, for any address, as disableDataTypes does.
     */
    public void enableDataTypes(String macAddress, Set dataTypes) {
        throw noSuchDevice(macAddress);
    }

    public void disableDataTypes(String macAddress, Set dataTypes) {
        throw noSuchDevice(macAddress);
    }

    /**
     * Reports false for any address, as disableReconnection does.
     */
    public boolean enableReconnection(String macAddress) {
        return false;
    }

    public boolean disableReconnection(String macAddress) {
        return false;
    }

    /**
     * The returned future is already failed, so its listeners run straight away with the
     * IllegalStateException.
     */
    public ListenableFuture requestDeviceInfo(String macAddress) {
        return Futures.immediateFailedFuture(noSuchDevice(macAddress));
    }

    public void runDataCommand(byte[] bytes, Consumer<byte[]> result) {
        // No device answers the command.
        result.accept(null);
    }

    // the logged-data queries read the logging database that ControlCenter opened
    public void hasLoggingData(String macAddress, Consumer<Boolean> result) {
        // The range from 0 to Long.MAX_VALUE covers every record stamped at or after the epoch, so
        // any logged data for the device counts.
        result.accept(GHLoggingDatabaseManager.Companion.requireInstance().hasDataInAnyDao(macAddress, 0, Long.MAX_VALUE));
    }

    public void hasLoggingDataInRange(String macAddress, OffsetDateTime start, OffsetDateTime end, Consumer<Boolean> result) {
        result.accept(hasData(macAddress, start, end));
    }

    public boolean hasData(String macAddress, OffsetDateTime start, OffsetDateTime end) {
        // Both ends become epoch seconds, so two times that name the same instant under different
        // offsets give the same bound.
        return GHLoggingDatabaseManager.Companion.requireInstance().hasDataInAnyDao(macAddress, start.toEpochSecond(), end.toEpochSecond());
    }

    public void queryLoggingCursor(String macAddress, String dataName, OffsetDateTime start, OffsetDateTime end,
            LoggingApi.LoggingStatus status, Consumer<Cursor> result) {
        // The consumer always receives a null cursor, so callers must handle null rather than an
        // empty cursor.
        result.accept(null);
    }

    public void queryLoggingCount(String macAddress, LoggingType type, OffsetDateTime start, OffsetDateTime end, Consumer<Integer> result) {
        // The address is wrapped in a one-element array, and the logging type travels as its enum
        // constant name; the count reaches the consumer through countRecords.
        GHLoggingDatabaseManager.Companion.requireInstance().countRecords(new String[]{macAddress}, type.name(), start, end, result);
    }

    public ListenableFuture queryLoggingResult(String macAddress, OffsetDateTime start, OffsetDateTime end, Function1 result) {
        // The fetch and the result function both run on the background executor. The returned
        // future holds what result returns, or fails with what either step throws.
        return BackgroundExecutors.getExecutor().submit(() -> result.invoke(GHLoggingDatabaseManager.Companion.requireInstance()
                .fetchLoggedResults(macAddress, start.toEpochSecond(), end.toEpochSecond())));
    }

    /**
     * Returns false for every device, so no transfer is queried.
     */
    public boolean queryUsbTransfer(UsbDeviceInfo info) {
        return false;
    }

    /**
     * Throws at once on the caller's thread instead of starting a transfer.
     */
    public void startUsbTransfer(UsbTransferCallbacks callbacks, UsbDeviceInfo info) {
        throw new IllegalStateException("No USB device attached");
    }

    /**
     * Completes the callback synchronously with a null result and the "No such device" error, as
     * every Wi-Fi and server-configuration call below does.
     */
    public void getServerConfiguration(String macAddress, CompletionCallback callback) {
        callback.complete(null, noSuchDevice(macAddress));
    }

    public void saveServerConfiguration(String macAddress, ServerConfiguration configuration, CompletionCallback callback) {
        callback.complete(null, noSuchDevice(macAddress));
    }

    public void getWifiState(String macAddress, CompletionCallback callback) {
        callback.complete(null, noSuchDevice(macAddress));
    }

    public void setWifiState(String macAddress, Boolean enabled, CompletionCallback callback) {
        callback.complete(null, noSuchDevice(macAddress));
    }

    public void scanAccessPoints(String macAddress, CompletionCallback callback) {
        callback.complete(null, noSuchDevice(macAddress));
    }

    public void getStoredAccessPoints(String macAddress, CompletionCallback callback) {
        callback.complete(null, noSuchDevice(macAddress));
    }

    public void storeAccessPoint(String macAddress, ScannedAccessPoint point, String password, CompletionCallback callback) {
        callback.complete(null, noSuchDevice(macAddress));
    }

    public void removeAccessPoint(String macAddress, StoredAccessPoint point, CompletionCallback callback) {
        callback.complete(null, noSuchDevice(macAddress));
    }

    public void resetWifi(String macAddress, CompletionCallback callback) {
        callback.complete(null, noSuchDevice(macAddress));
    }

    public void triggerWifiSync(String macAddress, CompletionCallback callback) {
        callback.complete(null, noSuchDevice(macAddress));
    }
}
