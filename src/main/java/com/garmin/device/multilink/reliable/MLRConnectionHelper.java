/*
 * Bridges one link connection to a native reliable-transport layer. Each instance registers in a
 * static map keyed by connection id, tracks its open service handles and keeps a future per
 * outbound blob keyed by transaction id. sendDataBlob calls the native send, which leads to
 * onSendDataBlobStart handing bytes to the MlrWriter and onSendDataBlobComplete settling the
 * future. Inbound packets enter through receiveRawPacket and reach dataCallback directly or after
 * native parsing via onParsedReceivedPacket. Per-handle timers act as a fallback when a configure
 * send never starts, and close or onCloseHandle release handles, timers and pending futures.
 */
package com.garmin.device.multilink.reliable;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.garmin.health.ConnectionClosedException;
import com.garmin.health.HexUtil;
import com.garmin.health.LogFactory;
import com.garmin.health.MlrWriter;
import com.garmin.health.ReliableWriteException;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class handling the native MLR methods for one connection.
 * Connections are registered by their connection ID so that native callbacks can be routed
 * to the matching helper.
 */
public class MLRConnectionHelper {

    /**
     * Static initializers run in source order, so the block below starts the thread before HANDLER
     * asks for its looper.
     */
    private static final HandlerThread HANDLER_THREAD = new HandlerThread("MLR_HandlerThread");
    static {
        HANDLER_THREAD.start();
    }
    private static final Handler HANDLER = new Handler(HANDLER_THREAD.getLooper());

    /**
     * Shared by all instances. The static callbacks find their helper by connection id here, and
     * an id missing from the map makes them log and return early.
     */
    private static final ConcurrentHashMap<Integer, MLRConnectionHelper> CONNECTIONS = new ConcurrentHashMap<>();

    /*
     * Time of the last onSendDataBlobStart call, checked by the configure fallback timer.
     */
    private static final AtomicLong LAST_START_BLOB_TIME = new AtomicLong();

    public static final int MLR_STATUS_OK = 0;

    // Results returned to the native layer for data callbacks.
    private static final int MLR_DATA_RESULT_SUCCESS = 0;
    private static final int MLR_DATA_RESULT_PENDING = 1;
    private static final int MLR_DATA_RESULT_FAILED = 2;

    private static final Logger LOGGER = LoggerFactory.getLogger("ML#MLRConnectionHelper");
    private static final Logger DETAIL_LOGGER = LogFactory.getLogger("MLR");

    /**
     * Guarded by synchronizing on this set; sendConfigureTimers is updated under the same lock in
     * most places.
     */
    private final HashSet<Integer> serviceHandles = new HashSet<Integer>();
    /**
     * Guarded by its own monitor. Each path that settles a future first removes it here, so a late
     * callback for the same transaction finds nothing.
     */
    private final HashMap<Integer, FutureHolder> sendFutures = new HashMap<Integer, FutureHolder>();
    /**
     * Incremented before use, so the first transaction id is 1; ids count per instance.
     */
    private final AtomicInteger transactionId = new AtomicInteger();
    private final MlrWriter writer;
    private final int mlrConnectionId;
    private final BiConsumer<Integer, byte[]> dataCallback;
    private final String macAddress;

    // Configure fallback timers, keyed by service handle.
    private final ConcurrentHashMap<Integer, Timer> sendConfigureTimers =
        new ConcurrentHashMap<>();

    private static native int mlrSendDataBlob(int serviceHandle, int connectionId, byte[] data,
            int transactionId);

    private static native int mlrOpenConnection(int serviceHandle, int connectionId,
            int maxOutboundChunk);

    private static native void mlrCloseConnection(int serviceHandle, int connectionId);

    private static native void mlrReceiveRawPacket(int mlrConnectionId, byte[] data);

    private static native void mlrReadyToSend();

    private static native void mlrReliableRunProtocol();

    /**
     * The protocol step is usually posted to HANDLER rather than run on the caller's thread.
     */
    static void requestReliableRunProtocol() {
        MLRConnectionHelper.mlrReliableRunProtocol();
    }

    /**
     * Builds and logs the message only while MLRInitializer.isDebug() is true, prefixing the MAC
     * address in brackets when one is given.
     */
    private static void detailedLog(String macAddr, String msg) {
        if (MLRInitializer.isDebug()) {
            String fullMsg = macAddr != null ? "[" + macAddr + "] " + msg : msg;
            MLRConnectionHelper.DETAIL_LOGGER.trace(fullMsg);
        }
    }

    /**
     * Always writes to the main logger; the detail logger gets a copy only in debug mode.
     */
    private static void logError(String macAddr, String msg) {
        if (macAddr != null) {
            msg = "[" + macAddr + "] " + msg;
        }
        MLRConnectionHelper.LOGGER.error(msg);
        if (MLRInitializer.isDebug()) {
            MLRConnectionHelper.DETAIL_LOGGER.error(msg);
        }
    }

    /**
     * Logs an event message of the native MLR layer when debugging is enabled.
     * Level 1 is logged as error, level 2 as warning (except run protocol messages).
     *
     * @return True if the message was logged, false otherwise.
     */
    private static boolean logMlrEvent(int mlrEvent, String msg) {
        if (!MLRInitializer.isDebug()) {
            return false;
        }

        // Levels other than 1 and 2 return false, as does every level outside debug mode.
        switch (mlrEvent) {
            case 1:
                MLRConnectionHelper.DETAIL_LOGGER.error(msg);
                return true;
            case 2:
                if (msg.startsWith("MLR_reliable_run_protocol")) {
                    return false;
                }
                MLRConnectionHelper.DETAIL_LOGGER.warn(msg);
                return true;
        }

        return false;
    }

    public MLRConnectionHelper(
        MlrWriter writer,
        String macAddress,
        int mlrConnectionId,
        BiConsumer<Integer, byte[]> dataCallback) {
        this.writer = writer;
        this.mlrConnectionId = mlrConnectionId;
        this.dataCallback = dataCallback;
        this.macAddress = macAddress;

        // A helper already registered under the same id is replaced and only logged; it is not
        // closed here.
        MLRConnectionHelper prevHelper =
                MLRConnectionHelper.CONNECTIONS.put(mlrConnectionId, this);
        if (prevHelper != null) {
            detailedLog(macAddress,
                "New connection created before previous one closed, connectionId: " +
                    mlrConnectionId);
        }
    }

    /** Closes the connection, fails all pending futures, stops all timers and closes all handles. */
    public void close() {
        // Unregistering first means static callbacks arriving during the rest of close no longer
        // find this helper.
        MLRConnectionHelper removedHelper = MLRConnectionHelper.CONNECTIONS.remove(this.mlrConnectionId);
        if (removedHelper != null) {
            detailedLog(removedHelper.macAddress, "close()");
        }

        final List<FutureHolder> futures;
        // Futures are copied and cleared under the lock but failed outside it, so listeners never
        // run while sendFutures is held.
        synchronized (sendFutures) {
            futures = new ArrayList<>(sendFutures.values());
            sendFutures.clear();
        }
        for (FutureHolder holder : futures) {
            holder.future.setException(new ConnectionClosedException("Connection closed"));
        }

        List<Integer> servicesToClose;
        final List<Timer> sendTimers = new ArrayList<>();
        // Handles and timers are taken out together under one lock. A concurrent onCloseHandle
        // then finds no handle and does not call mlrCloseConnection a second time.
        synchronized (serviceHandles) {
            servicesToClose = new ArrayList<>(serviceHandles);
            serviceHandles.clear();
            sendTimers.addAll(sendConfigureTimers.values());
            sendConfigureTimers.clear();
        }
        for (Timer sendTimer : sendTimers) {
            sendTimer.cancel();
        }

        // The native close runs last, after futures are failed and timers cancelled.
        for (Integer service : servicesToClose) {
            mlrCloseConnection(service, this.mlrConnectionId);
        }
    }

    public void onCloseHandle(int serviceHandle) {
        detailedLog(this.macAddress, "onCloseHandle: handle:" + serviceHandle);

        boolean hasHandle;
        Timer sendTimer;
        synchronized (serviceHandles) {
            // Removing under the lock decides ownership: only the caller that actually removed the
            // handle calls mlrCloseConnection.
            hasHandle = serviceHandles.remove(serviceHandle);
            sendTimer = sendConfigureTimers.remove(serviceHandle);
        }

        if (sendTimer != null) {
            sendTimer.cancel();
        }

        if (hasHandle) {
            mlrCloseConnection(serviceHandle, this.mlrConnectionId);
        }

        // Close the first blob send future associated with the closed service
        SettableFuture future = null;
        synchronized (sendFutures) {
            // Iterates a copy of the keys so the removal inside the loop is allowed. HashMap
            // order, not send order, decides which matching future is found first, and other
            // futures for the same handle stay pending.
            final HashSet<Integer> tids = new HashSet<Integer>(sendFutures.keySet());
            for (Integer tid : tids) {
                final FutureHolder holder = sendFutures.get(tid);
                if (holder != null && holder.handle == serviceHandle) {
                    future = holder.future;
                    sendFutures.remove(tid);
                    break;
                }
            }
        }

        // Close it outside of any locks
        if (future != null) {
            future.setException(new ConnectionClosedException("Handle closed"));
        }
    }

    public int onOpenHandle(int serviceHandle, int serviceId, int maxOutboundChunk) {
        // String for logging a service ID
        final String servId = String.format("%02X", serviceId);

        synchronized (serviceHandles) {
            // A duplicate open is logged, but processing continues with the existing entry.
            if (!serviceHandles.add(serviceHandle)) {
                logError(this.macAddress, "onOpenHandle already open: service:" + servId +
                    ", handle:" + serviceHandle);
            }

            // The timer is only created here; sendDataBlob schedules the fallback task on it.
            if (serviceId != 2) {
                // Start a configure fallback timer for every service except service 2.
                this.sendConfigureTimers.put(serviceHandle, new Timer());
            }
        }

        detailedLog(this.macAddress, "onOpenHandle: service:" + servId + ", handle:" + serviceHandle);
        // The handle is registered before this call, so receiveRawPacket already routes its
        // packets to the native layer while the open is in progress.
        int status = mlrOpenConnection(serviceHandle, this.mlrConnectionId, maxOutboundChunk);
        if (status == MLR_STATUS_OK) {
            detailedLog(this.macAddress, "onOpenHandle: service:" + servId + ", handle:" + serviceHandle +
                ", success");
            return status;
        }

        // Failed and therefore we cannot use this service handle as expected, remove it from the list.
        Timer sendTimer;
        // Rolls back both the handle and its timer, so the failed handle neither receives packets
        // nor triggers a configure fallback.
        synchronized (serviceHandles) {
            serviceHandles.remove(serviceHandle);
            sendTimer = sendConfigureTimers.remove(serviceHandle);
        }

        if (sendTimer != null) {
            sendTimer.cancel();
        }

        logError(this.macAddress, "onOpenHandle: service:" + servId + ", handle:" + serviceHandle +
            ", failed:" + status);
        return status;
    }

    public void receiveRawPacket(byte[] data) {
        // The first byte holds the stream ID; with the high bit set, bits 4-6 select the service handle 0x80-0x87.
        final int streamId = data[0] & 0xFF;
        // For a first byte 0xA5, the stream id is 0xA5 and bits 4-6 give 2, so the handle is 0x82.
        // For 0x05 the high bit is clear and the remaining bytes go to dataCallback with stream id
        // 5. An empty array throws at data[0].
        final int serviceId = 0x80 | ((data[0] & 0x70) >> 4); // 0x8k
        final int handle = serviceId & 0xFF;

        // Packets without the high bit set are passed on directly.
        if ((streamId & 0x80) == 0) {
            // The header byte is stripped; only the payload is passed on.
            this.dataCallback.accept(streamId, Arrays.copyOfRange(data, 1, data.length));
            return;
        }

        boolean contains = false;
        synchronized (serviceHandles) {
            contains = serviceHandles.contains(handle);
        }

        // Packets for an open service handle go to MLR.
        if (contains) {
            // Unlike the direct paths, the whole packet, header byte included, goes to the native
            // layer.
            mlrReceiveRawPacket(this.mlrConnectionId, data);
            return;
        }

        // Packets for handles that are not open are passed on directly.
        this.dataCallback.accept(streamId, Arrays.copyOfRange(data, 1, data.length));
    }

    public ListenableFuture sendDataBlob(final int serviceHandle, byte[] data) {
        // The returned future is settled later by onSendDataBlobComplete, onCloseHandle, close or
        // the failure branch below.
        SettableFuture future = SettableFuture.create();
        int currentTransactionId = this.transactionId.incrementAndGet();

        synchronized (this.sendFutures) {
            // The future is registered before the native send, so a completion callback for this
            // transaction can find it.
            this.sendFutures.put(currentTransactionId, new FutureHolder(serviceHandle, future));
        }

        Timer sendConfigureTimer;
        synchronized (this.serviceHandles) {
            sendConfigureTimer = this.sendConfigureTimers.get(serviceHandle);
        }

        // A timer exists only for a handle opened with a service id other than 2 whose timer has
        // not yet been removed, and its presence marks this send as a configure send.
        if (sendConfigureTimer == null) {
            detailedLog(this.macAddress, "sendDataBlob: " +
                "transaction:" + currentTransactionId +
                ", handle:" + serviceHandle +
                ", size:" + data.length);
        } else {
            // Blobs of up to 30 bytes are logged in hex; longer ones are logged only by size.
            String identifier = (data.length <= 30) ? HexUtil.toHex(data) : "[size:" + data.length + "]";
            detailedLog(this.macAddress, "sendDataBlob: " +
                "configure:" + identifier +
                ", transaction:" + currentTransactionId +
                ", handle:" + serviceHandle);

            try {
                // Each configure send schedules one task, and if onSendDataBlobStart cancels the
                // timer first, the task never runs.
                sendConfigureTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            synchronized (MLRConnectionHelper.this.serviceHandles) {
                                // The timer is removed on the first run, so later sends on this
                                // handle are no longer treated as configure sends.
                                MLRConnectionHelper.this.sendConfigureTimers.remove(serviceHandle);
                                sendConfigureTimer.cancel();
                                if (!MLRConnectionHelper.this.serviceHandles.contains(serviceHandle)) {
                                    return;
                                }
                            }

                            // With the last blob start at 1,000,000 ms and now at 1,130,000 ms,
                            // 1,000,000 plus 120,000 is below now, so ready-to-send is signalled.
                            // At 1,100,000 ms the protocol step is posted instead.
                            long now = SystemClock.elapsedRealtime();
                            // If no blob send has started for 2min, signal ready to send,
                            // otherwise request processing
                            if (MLRConnectionHelper.LAST_START_BLOB_TIME.get() + READY_TO_SEND_BLOB_TIMEOUT < now) {
                                logErrorMessage(MLRConnectionHelper.this.macAddress, "send configure did not start " +
                                    "within expected window. mlrReadyToSend since " +
                                    "it has been 2min since last onSendDataBlobStart");
                                requestReadyToSend();
                            } else {
                                logErrorMessage(MLRConnectionHelper.this.macAddress, "send configure did not start " +
                                    "within expected window. requestProcessing anyway");
                                HANDLER.post(() -> requestReliableRunProtocol());
                            }
                        } catch (Throwable e) {
                            logErrorMessage(MLRConnectionHelper.this.macAddress, "send configure failed: " + e.getMessage());
                        }
                    }
                }, CONFIGURE_TIMEOUT);
            } catch (Throwable e) {
                // Reached for example when close or onCloseHandle cancelled the timer first, since
                // a cancelled Timer rejects new tasks; the send still goes ahead.
                logError(this.macAddress, "fallback timer failed: " + e.getMessage());
            }
        }

        final int status = mlrSendDataBlob(serviceHandle, this.mlrConnectionId, data, currentTransactionId);
        // On failure the future is removed and failed at once, and it is still returned, so the
        // caller sees the error through it.
        if (status != MLR_STATUS_OK) {
            synchronized (this.sendFutures) {
                this.sendFutures.remove(currentTransactionId);
            }

            detailedLog(this.macAddress, "sendDataBlob failed: " +
                "status:" + status +
                ", transaction:" + currentTransactionId);
            future.setException(new ReliableWriteException("Reliable write: sendDataBlob failed status:" + status));
        } else {
            if (sendConfigureTimer != null) { // only log on cfg
                detailedLog(this.macAddress, "sendDataBlob: configure: success: handle:" + serviceHandle);
            }
        }

        return future;
    }

    /**
     * Does not wait: the protocol step runs later on the shared handler thread.
     */
    private static void onRequestProcessing() {
        detailedLog(null, "onRequestProcessing");
        // Run the protocol on the MLR handler thread.
        MLRConnectionHelper.HANDLER.post(() -> requestReliableRunProtocol());
    }

    private static void onSendDataBlobComplete(
        final int serviceHandle,
        final int connectionId,
        final int transactionId) {
        final String logMessage =
            "onSendDataBlobComplete: transaction:" + transactionId +
                ", handle:" + serviceHandle +
                ", connectionId:" + connectionId;
        // Settling is skipped when no helper is registered for the id, for example after close.
        final MLRConnectionHelper helper = MLRConnectionHelper.CONNECTIONS.get(connectionId);

        if (helper == null) {
            detailedLog(null, logMessage);
            LOGGER.error("onSendDataBlobComplete: MLR called invalid connection ID");
            return;
        } else {
            detailedLog(helper.macAddress, logMessage);
        }

        FutureHolder holder;
        synchronized (helper.sendFutures) {
            // Returns null when close, onCloseHandle or the send failure path already removed this
            // transaction.
            holder = helper.sendFutures.remove(transactionId);
        }

        if (holder != null) { // Could be closed
            holder.future.set(null);
        }
    }

    private static int onSendDataBlobStart(
        final int serviceHandle,
        final int connectionId,
        byte[] data) {

        // Track the time of the last onSendDataBlobStart globally.
        MLRConnectionHelper.LAST_START_BLOB_TIME.set(SystemClock.elapsedRealtime());

        // The time is recorded before the helper lookup, so even a call for an unknown connection
        // resets the two-minute window checked by every helper's fallback task.
        MLRConnectionHelper helper = MLRConnectionHelper.CONNECTIONS.get(connectionId);
        detailedLog(
            helper == null ? null : helper.macAddress,
            "onSendDataBlobStart: handle:" + serviceHandle + ", connectionId: " + connectionId);

        if (helper == null) {
            LOGGER.error("onSendDataBlobStart: MLR called invalid connection ID");
            return MLR_DATA_RESULT_FAILED;
        }

        // Cancel the configure fallback; sending has started.
        final Timer timer = helper.sendConfigureTimers.remove(serviceHandle);
        // The fallback is cancelled before the data check, so an empty blob still disarms it.
        if (timer != null) {
            timer.cancel();
        }

        if (data == null || data.length == 0) {
            LOGGER.error("onSendDataBlobStart: MLR provided no data to send");
            return MLR_DATA_RESULT_FAILED;
        }

        String macAddress = helper.macAddress;

        // Success and failure of the write both call requestReadyToSend, which calls
        // mlrReadyToSend; exceptions from that call are swallowed.
        final MlrWriter writer = helper.writer;
        // Start the MLR write and signal ready to send once the write completes or fails.
        Futures.addCallback(writer.write(serviceHandle, data),
            new FutureCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    detailedLog(macAddress, "onSendDataBlobStart: success: handle:" + serviceHandle);
                    try {
                        requestReadyToSend();
                    } catch (Throwable e) {
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    LOGGER.error("Failed to write MLR data: handle:" + serviceHandle, t);
                    try {
                        requestReadyToSend();
                    } catch (Throwable e) {
                    }
                }
            }, MoreExecutors.directExecutor());

        // Pending is returned while the write runs; readiness is signalled later from the write
        // callbacks.
        return MLR_DATA_RESULT_PENDING;
    }

    private static int onParsedReceivedPacket(int serviceId, int connectionId, byte[] data) {
        final String message =
            "onParsedReceivedPacket: handle:" + serviceId + ", connectionId:" + connectionId;
        final MLRConnectionHelper helper = MLRConnectionHelper.CONNECTIONS.get(connectionId);

        if (helper == null) {
            detailedLog(null, message);
            LOGGER.error("onParsedReceivedPacket: MLR called invalid connection ID");
            return MLR_DATA_RESULT_FAILED;
        } else {
            detailedLog(helper.macAddress, message);
        }

        if (data == null || data.length == 0) {
            LOGGER.error("onParsedReceivedPacket: MLR provided no parsed data");
            return MLR_DATA_RESULT_FAILED;
        }

        // The service id is handed to dataCallback as the stream id, and the array is passed on
        // without copying.
        final int streamId = serviceId;
        helper.dataCallback.accept(streamId, data);

        return MLR_DATA_RESULT_SUCCESS;
    }

    /**
     * A pending blob send future together with its service handle.
     */
    private static final class FutureHolder {
        final int handle;
        final SettableFuture future;

        FutureHolder(int serviceHandle, SettableFuture future) {
            this.handle = serviceHandle;
            this.future = future;
        }
    }

    static Logger getLogger() {
        return LOGGER;
    }

    static Handler getHandler() {
        return HANDLER;
    }

    static void logDetail(String macAddr, String msg) {
        detailedLog(macAddr, msg);
    }

    static String getMacAddress(MLRConnectionHelper helper) {
        return helper.macAddress;
    }

    static void logErrorMessage(String macAddr, String msg) {
        logError(macAddr, msg);
    }

    /**
     * Returns the live map, not a copy.
     */
    static ConcurrentHashMap getSendConfigureTimers(MLRConnectionHelper helper) {
        return helper.sendConfigureTimers;
    }

    /**
     * Returns the live set; any code using it must synchronize on it, as this class does.
     */
    static HashSet getServiceHandles(MLRConnectionHelper helper) {
        return helper.serviceHandles;
    }

    static void requestReadyToSend() {
        mlrReadyToSend();
    }

    static AtomicLong getLastStartBlobTime() {
        return LAST_START_BLOB_TIME;
    }

    /**
     * Milliseconds before a configure send falls back, 10 seconds.
     */
    private static final long CONFIGURE_TIMEOUT = 10000L;
    /**
     * Milliseconds, two minutes, compared against SystemClock.elapsedRealtime in the fallback
     * task.
     */
    private static final long READY_TO_SEND_BLOB_TIMEOUT = 120000L;
}
