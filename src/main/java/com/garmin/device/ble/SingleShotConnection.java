/*
 * Drives one BLE connection attempt to a single device address through a state machine: an
 * optional scan, the GATT connect, optional bonding, service discovery, the Service Changed
 * subscription and the MTU request, then availability and finally exactly one onFinished call.
 * Each step is requested by a Message to a main-looper Handler whose what is the target state's
 * ordinal. handleMessage first rewrites internal codes (timeouts, GATT disconnects, termination
 * requests) into such state messages. applyTransition then accepts only moves allowed by
 * ConnectionState2 before running that state's action. Scan, bond and GATT callbacks change state
 * only through these two methods, so every change passes the same check under stateLock. connect
 * may be called once on a fresh instance, and an instance cannot be restarted.
 */
package com.garmin.device.ble;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothStatusCodes;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.garmin.health.BleUtils;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tracks connection state for a given BluetoothDevice, including
 * scanning, connect, service discovery, service notification, and requesting
 * MTU. Upon reaching the AVAILABLE state, the SingleShotConnection will stay connected
 * until disconnection is requested or an error occurs.
 */
final class SingleShotConnection implements Handler.Callback
{
    /**
     * 5 minutes in milliseconds, scan will automatically time out after this long since startScan().
     */
    private static final long scanTimeoutMillis = TimeUnit.MINUTES.toMillis(5);

    /**
     * Target address, validated in the constructor and compared against every scan result and bond
     * broadcast, since the scan itself uses no filters.
     */
    private final String macAddress;
    private final GattClient gattClient;
    private final ConnectionStatusListener listener;
    /**
     * When non-null, connect starts with SCANNING; when null it goes straight to CONNECTING_GATT
     * with the remote device from the adapter.
     */
    @Nullable private final BluetoothLeScanner scanner;
    /**
     * Non-null only when the constructor's retainBond is true; its presence enables the
     * WAITING_FOR_BOND step in onConnectionStateChange and decides whether connect and finish
     * register and unregister it.
     */
    @Nullable
    private final BondStateReceiver bondStateReceiver;
    private final Context context;
    /**
     * When false, the MTU request is skipped on API 34 and above; below that the MTU is always
     * requested.
     */
    private final boolean directMtuAllowed;
    /**
     * Set by abort and read once in connect as the immediate-connect flag for the no-scanner path,
     * where true means a direct connectGatt with the 30 s timeout.
     */
    private boolean aborted;
    private final Logger logger;
    /**
     * Bound to the main looper with this object as callback, so posted transitions run on the main
     * thread one at a time.
     */
    private final Handler handler;
    /**
     * The FINISHED message prepared by disconnect; when the GATT disconnect callback arrives
     * later, resolveFinishedMessage returns it so the original failure reason is reported instead
     * of an inferred one.
     */
    private final AtomicReference<Message> pendingMessage = new AtomicReference<>();
    /**
     * Guards reads and writes of state; any object works as a monitor, and handleMessage can also
     * run on the timer thread.
     */
    private final Object stateLock = new byte[0];
    private ConnectionState2 state = ConnectionState2.NOT_STARTED;
    /**
     * Runs the backup connect timeout; cancelled in finish, after which it accepts no more tasks.
     */
    private final Timer timer = new Timer();
    /**
     * The latest 120 s backup task from connectGatt2; cancelled on a connection state change or
     * when any timeout message is handled.
     */
    private final AtomicReference<TimerTask> timeoutTask = new AtomicReference<>(null);

    /**
     * Set while a PendingIntent-based scan runs; stopScanning uses it to stop the scan and then
     * clears it.
     */
    private PendingIntent scanPendingIntent;
    /**
     * Receives results forwarded by ScanResultBroadcastReceiver rather than from the scanner
     * directly; clearing it in stopScanning turns later broadcasts into no-ops.
     */
    private ScanCallback scanCallback;
    /**
     * Registered in startScan2 and unregistered in finish.
     */
    private ScanResultBroadcastReceiver scanResultReceiver;

    /**
     * Generic Attribute service.
     */
    private static final UUID GENERIC_ATTRIBUTE_SERVICE =
            UUID.fromString("00001801-0000-1000-8000-00805F9B34FB");

    /**
     * Service Changed characteristic of the Generic Attribute service.
     */
    private static final UUID SERVICE_CHANGED_CHARACTERISTIC =
            UUID.fromString("00002A05-0000-1000-8000-00805F9B34FB");

    /**
     * States of the connection, each listing the states it may be entered from, which is the
     * single check applyTransition uses. NOT_STARTED gets an array holding one null, so its set
     * contains only null, and since state is never null it can never be re-entered. DISCONNECTING
     * cannot be entered from SCANNING or CONNECTING_GATT, so failures there go straight to
     * FINISHED. FINISHED accepts any state except itself, which makes a second finish message
     * harmless.
     */
    private enum ConnectionState2
    {
        /** No operations have run yet. */
        NOT_STARTED(new ConnectionState2[]{null}),
        /**
         * BluetoothLeScanner is scanning for the device.
         */
        SCANNING(NOT_STARTED),
        /**
         * A GATT connection to the device is being established.
         */
        CONNECTING_GATT(NOT_STARTED, SCANNING),
        /**
         * Waiting for the device to finish bonding.
         */
        WAITING_FOR_BOND(CONNECTING_GATT),
        /**
         * The connection is going through service discovery.
         */
        DISCOVERING_SERVICES(CONNECTING_GATT, WAITING_FOR_BOND),
        /**
         * Services were discovered and the device is available.
         */
        AVAILABLE(DISCOVERING_SERVICES),
        /**
         * The connection failed at some point, or the connection is no longer needed.
         * Cleanup is in progress, and ultimately onFinished() should be called.
         */
        DISCONNECTING(WAITING_FOR_BOND, DISCOVERING_SERVICES, AVAILABLE),
        /**
         * The connection is no longer needed, either because there was an error or the operation
         * completed. onFinished() has been called.
         */
        FINISHED(new ConnectionState2[]{null}) {
            // Any earlier state may finish, so every failure path can end here; a repeated
            // FINISHED is refused and only logged in applyTransition.
            @Override public boolean canTransitionFrom(final ConnectionState2 previous) {
                return previous != FINISHED;
            }
        };

        /**
         * Unmodifiable set of allowed predecessor states; it may contain null.
         */
        private final Set<ConnectionState2> mPrevious;

        ConnectionState2(final ConnectionState2... previous)
        {
            // A null varargs array becomes an empty set, allowing no predecessors; an array
            // containing null becomes a set holding null, which HashSet permits.
            final Set<ConnectionState2> set =
                    previous == null ? Collections.<ConnectionState2>emptySet()
                            : new HashSet<>(Arrays.asList(previous));
            mPrevious = Collections.unmodifiableSet(set);
        }

        /**
         * Allows transitions only from the listed previous states.
         * Also see {@link #FINISHED}, where this rule is overridden.
         */
        public boolean canTransitionFrom(final ConnectionState2 previous)
        {
            // For example DISCOVERING_SERVICES.canTransitionFrom(WAITING_FOR_BOND) is true, while
            // AVAILABLE.canTransitionFrom(CONNECTING_GATT) is false because discovery must come
            // first.
            return mPrevious.contains(previous);
        }

        /**
         * Maps a Message.what back to a state and returns null for negatives and for the internal
         * MSG_ codes from 1000 up; applyTransition relies on this to tell state messages apart.
         */
        @Nullable public static ConnectionState2 fromOrdinal(final int ordinal)
        {
            final ConnectionState2[] values = ConnectionState2.values();
            return ordinal >= 0 && ordinal < values.length ? values[ordinal] : null;
        }

        /**
         * Returns a message with its {@code what = ordinal()} and an arbitrary object.
         *
         * @param obj The payload object. See {@link Message#obj}.
         * @param arg1 Any additional data. See {@link Message#arg1}.
         */
        public Message toMessage(@Nullable final Object obj, final int arg1)
        {
            final Message result = Message.obtain();
            // With the ordinal as what, the handler passes the message straight to
            // applyTransition; obj carries a FailureReason or BluetoothDevice, and arg1 a status
            // code or flag.
            result.what = ordinal();
            result.obj = obj;
            result.arg1 = arg1;
            return result;
        }

        /** See {@link #toMessage(Object, int)}. */
        public Message toMessage(@Nullable final Object obj)
        {
            return toMessage(obj, 0);
        }

        /** See {@link #toMessage(Object, int)}. */
        public Message toMessageWithFlag(@Nullable final Object obj, final boolean flag)
        {
            // Encodes the flag as arg1 1 or 0, which applyTransition reads back as msg.arg1 != 0
            // for the immediate-connect argument of connectGatt2.
            return toMessage(obj, flag ? 1 : 0);
        }

        /** See {@link #toMessage(Object, int)}. */
        public Message toEmptyMessage()
        {
            return toMessage(null, 0);
        }
    }

    /**
     * Validates the arguments and builds the GATT client and the main-looper handler; nothing runs
     * until connect. A null context, a null listener or an empty or malformed address throws
     * IllegalArgumentException.
     */
    SingleShotConnection(final Context context, final String macAddress, @Nullable final BluetoothLeScanner scanner,
                         final boolean retainBond, final ConnectionStatusListener connectionStatusListener, final boolean directMtuAllowed)
    {
        if (context == null)
            throw new IllegalArgumentException("context is null");

        if (TextUtils.isEmpty(macAddress) || !BluetoothAdapter.checkBluetoothAddress(macAddress))
            throw new IllegalArgumentException("macAddress is invalid");

        if (connectionStatusListener == null)
            throw new IllegalArgumentException("connectionStatusListener is null");

        // Only the application context is kept; it is used to register receivers, build the scan
        // PendingIntent and call connectGatt.
        this.context = context.getApplicationContext();
        this.macAddress = macAddress;
        this.scanner = scanner;
        this.listener = connectionStatusListener;
        this.directMtuAllowed = directMtuAllowed;
        // GattCallback is handed to GattClient, and connectGatt2 later passes gattClient itself as
        // the BluetoothGattCallback.
        gattClient = new GattClient(this.macAddress, new GattCallback());
        logger = LoggerFactory.getLogger(BleUtils.getLoggerName("SingleShotConnection", this, macAddress));
        handler = new Handler(Looper.getMainLooper(), this);
        // Created only when the bond must be retained; registering it is left to connect.
        bondStateReceiver = retainBond ? new BondStateReceiver() : null;
    }

    /** Tracks bond state. See {@link #createBond(BluetoothDevice)} */
    private class BondStateReceiver extends BroadcastReceiver
    {
        /**
         * Ignores broadcasts for other devices. BOND_BONDED for this device removes the 45 s bond
         * timeout and moves on to DISCOVERING_SERVICES. That state may be entered
         * from WAITING_FOR_BOND and also from CONNECTING_GATT.
         */
        @Override
        public void onReceive(final Context contextParam, final Intent intent)
        {
            final BluetoothDevice bondedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (bondedDevice != null && macAddress.equals(bondedDevice.getAddress()))
            {
                // Infer that the intent action is BluetoothDevice.ACTION_BOND_STATE_CHANGED.
                if (bondedDevice.getBondState() == BluetoothDevice.BOND_BONDED)
                {
                    handler.removeMessages(MSG_CREATE_BOND_TIMEOUT);
                    handler.sendMessage(ConnectionState2.DISCOVERING_SERVICES.toEmptyMessage());
                }
            }
        }
    }

    /**
     * Gets the current connection state.
     */
    private ConnectionState2 getState()
    {
        synchronized (stateLock) { return state; }
    }

    /**
     * Subscribes to Service Changed if the device offers it, then requests the MTU and reports
     * the device as available.
     */
    private void subscribeAndRequestMtu()
    {
        // Wrapped so that both the success path and the tolerated failure below API 34 report
        // availability the same way.
        final Runnable onAvailable = new Runnable()
        {
            @Override
            public void run()
            {
                logger.info("services discovered, device available");
                listener.onAvailable(gattClient);
            }
        };

        final ListenableFuture<Void> subscribe;

        // The Service Changed subscription is attempted only when the device exposes that
        // characteristic; otherwise an already-completed future lets the chain continue at once.
        if (gattClient.getCharacteristicUuids(GENERIC_ATTRIBUTE_SERVICE).contains(SERVICE_CHANGED_CHARACTERISTIC))
        {
            logger.info("subscribing to service changed characteristic");
            subscribe = gattClient.enableNotification(GENERIC_ATTRIBUTE_SERVICE, SERVICE_CHANGED_CHARACTERISTIC, true);
        }
        else
            subscribe = Futures.immediateFuture(null);

        // Chains subscription then MTU: transformAsync runs the MTU step only after the
        // subscription succeeds, and a failed subscription skips it and goes to onFailure. With
        // directExecutor each step runs on whichever thread completes the previous future, so
        // results go back to the state machine only through handler messages.
        Futures.addCallback(
            Futures.transformAsync(subscribe, new AsyncFunction<Void, Void>()
        {
            @Override
            public ListenableFuture<Void> apply(final Void input)
            {
                // On API 34 and above the MTU request is skipped unless directMtuAllowed; below
                // API 34 it always runs.
                if (requiresPackageScope() && !directMtuAllowed)
                {
                    logger.info("Skip direct requestMtu");
                    return Futures.immediateFuture(null);
                }
                else
                    return gattClient.requestMtu();
            }
        }, MoreExecutors.directExecutor()),
        new FutureCallback<Void>()
        {
            @Override
            public void onSuccess(Void result)
            {
                onAvailable.run();
            }

            @Override
            public void onFailure(Throwable t)
            {
                // On API 34 and above any failure in the chain, subscription or MTU, disconnects
                // with REQUEST_MTU_FAILURE; below that the device is still reported available.
                if (requiresPackageScope())
                {
                    logger.warn("requestMtu failed, device not available: " + t.getMessage());
                    handler.sendMessage(ConnectionState2.DISCONNECTING.toMessage(FailureReason.REQUEST_MTU_FAILURE));
                }
                else
                    onAvailable.run();
            }
        }, MoreExecutors.directExecutor());
    }

    /**
     * Schedules the service discovery timeout, or disconnects when the GATT client reports failure.
     */
    private void scheduleServiceDiscoveryRetry()
    {
        // Does not start discovery itself: when gattClient.hasServices() is true it only arms a 15
        // s timeout that onServicesDiscovered removes, and otherwise it disconnects with
        // DISCOVER_SERVICES_FAILURE and status 0.
        if (gattClient.hasServices())
            handler.sendEmptyMessageDelayed(MSG_SERVICE_DISCOVERY_TIMEOUT, 15000L);
        else
            handler.sendMessage(ConnectionState2.DISCONNECTING.toMessage(FailureReason.DISCOVER_SERVICES_FAILURE));
    }

    /**
     * Starts an unfiltered LE scan whose results come back as broadcasts through a PendingIntent,
     * then arms the scan timeout. A match moves to CONNECTING_GATT with the flag set, so
     * connectGatt2 connects directly. A start error or exception finishes with SCAN_FAILED via
     * scanCallback.onScanFailed.
     */
    private void startScan2()
    {
        long timeout = scanTimeoutMillis;
        ScanSettings.Builder builder = new ScanSettings.Builder();
        // Use balanced mode with a shorter timeout during the first 2 minutes after boot
        final long startupTime = SystemClock.elapsedRealtime();
        // elapsedRealtime counts from boot; for example at 60000 ms of uptime the scan runs
        // balanced with a 90000 ms timeout, while at 200000 ms it runs in low power with the
        // 300000 ms default.
        if (startupTime < TimeUnit.MINUTES.toMillis(2))
        {
            builder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
            timeout = TimeUnit.MINUTES.toMillis(1) + TimeUnit.SECONDS.toMillis(30);
            logger.info("startScan after phone restart on Android 8+");
        }
        else
        {
            builder.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);
        }

        builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
        scanCallback = new ScanCallback()
        {
            @Override
            public void onScanFailed(int errorCode)
            {
                // Stops scanning before posting so no further results are forwarded; errorCode
                // travels as arg1 and becomes the status passed to onFinished.
                stopScanning();
                handler.sendMessage(ConnectionState2.FINISHED.toMessage(FailureReason.SCAN_FAILED, errorCode));
            }

            @Override
            public void onScanResult(int callbackType, final ScanResult result)
            {
                logger.info(String.format("device found, name: %s address: %s", result.getDevice().getName(), result.getDevice().getAddress()));
                // Because the scan has no filters, every result is logged and compared with the
                // target address here.
                if (macAddress.equals(result.getDevice().getAddress()))
                {
                    logger.debug("device found using scan method");
                    // The scan timeout is removed before the connect is posted, so a timeout
                    // already queued behind this result cannot finish the connection while the
                    // state is still SCANNING.
                    stopScanning();
                    handler.removeMessages(MSG_SCAN_TIMEOUT);
                    handler.sendMessage(ConnectionState2.CONNECTING_GATT.toMessageWithFlag(result.getDevice(), true));
                }
            }
        };

        try
        {
            // Registered before the scan starts so no early broadcast is missed;
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering to it.
            scanResultReceiver = new ScanResultBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_SCAN_RESULT);
            ContextCompat.registerReceiver(context, scanResultReceiver, filter,
                    ContextCompat.RECEIVER_NOT_EXPORTED);
            Intent intent = new Intent();
            intent.setAction(ACTION_SCAN_RESULT);
            intent.putExtra(EXTRA_MAC_ADDRESS, macAddress);
            if (requiresPackageScope())
            {
                // Limits the broadcast to this app on Android 14+
                intent.setPackage(context.getPackageName());
            }

            // FLAG_MUTABLE is added on Android 12+
            final int pendingIntentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                    PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT :
                    PendingIntent.FLAG_UPDATE_CURRENT;
            // The request code is the address hash, so each address gets its own PendingIntent,
            // and FLAG_UPDATE_CURRENT refreshes the existing one for the same address.
            scanPendingIntent = PendingIntent.getBroadcast(context, macAddress.hashCode(), intent,
                    pendingIntentFlags);
            logger.debug("starting scan with BroadcastReceiver for Android " +
                    Build.VERSION.SDK_INT);
            // Empty filters mean every advertising device is reported; a non-SUCCESS return goes
            // through the same failure path as an asynchronous scan error.
            int scanError = scanner.startScan(Collections.<ScanFilter>emptyList(), builder.build(), scanPendingIntent);
            if (scanError != BluetoothStatusCodes.SUCCESS)
            {
                logger.warn("startScan() returned error: {}", scanError);
                scanCallback.onScanFailed(scanError);
            }
        }
        catch (NullPointerException e)
        {
            // Exceptions from the stack become an internal scan error, which finishes the
            // connection; returning skips arming the timeout.
            logger.warn("suppressing NPE from Android stack", e);
            scanCallback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
            return;
        }
        catch (Exception e)
        {
            logger.warn("suppressing exception from Android stack", e);
            scanCallback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
            return;
        }

        // computeTimeoutMessage turns this into FINISHED with SCAN_TIMEOUT only if the state is
        // still SCANNING when it fires.
        handler.sendEmptyMessageDelayed(MSG_SCAN_TIMEOUT, timeout);
    }

    /**
     * True on API 34 and above; the same check decides the broadcast package, whether the MTU
     * request runs and how its failure is handled.
     */
    private boolean requiresPackageScope()
    {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE);
    }

    /**
     * Stops the running scan while Bluetooth is enabled and clears the scan pending intent
     * and callback. Exceptions from the Android stack are logged and suppressed.
     */
    private void stopScanning()
    {
        // The fields below are cleared even when the adapter is off, so
        // ScanResultBroadcastReceiver ignores any later broadcasts.
        if (scanner != null && BluetoothAdapter.getDefaultAdapter().isEnabled())
        {
            try
            {
                // The PendingIntent form comes first because startScan2 starts the scan that way;
                // the callback form is only a fallback.
                if (scanPendingIntent != null)
                {
                    scanner.stopScan(scanPendingIntent);
                }
                else if (scanCallback != null)
                {
                    scanner.stopScan(scanCallback);
                }
            }
            catch (NullPointerException e)
            {
                logger.warn("suppressing NPE from Android stack", e);
            }
            catch (Exception e)
            {
                logger.warn("suppressing exception from Android stack", e);
            }
        }
        scanPendingIntent = null;
        scanCallback = null;
    }

    private static final String ACTION_SCAN_RESULT = "com.garmin.device.ble.SingleShotConnection.SCAN_RESULT";
    private static final String EXTRA_MAC_ADDRESS = "com.garmin.device.ble.SingleShotConnection.MAC_ADDRESS";

    public class ScanResultBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Reads the field once so a concurrent stopScanning cannot clear it midway through
            // this method; after a stop, broadcasts are ignored.
            ScanCallback callback = scanCallback;
            if (callback != null)
            {
                // -1 marks a missing error extra; any other value is forwarded as a scan failure.
                final int errorCode = intent.getIntExtra(BluetoothLeScanner.EXTRA_ERROR_CODE, -1);
                if (errorCode != -1)
                {
                    callback.onScanFailed(errorCode);
                    return;
                }

                final int callbackType = intent.getIntExtra(BluetoothLeScanner.EXTRA_CALLBACK_TYPE,
                        ScanSettings.CALLBACK_TYPE_FIRST_MATCH);
                // A broadcast may batch several devices; only the first entry with the target
                // address is passed on, and batches without it are dropped.
                List<ScanResult> results = intent.getParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT);
                if (results != null && !results.isEmpty())
                {
                    for (ScanResult result : results)
                    {
                        if (result.getDevice().getAddress().equals(macAddress))
                        {
                            // Currently only interested in the first result
                            callback.onScanResult(callbackType, result);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops the connection at any stage, including pre-connection, pre-discovery, and while available.
     * If the connection is already disconnecting, this has no effect.
     */
    public void onConnectionTerminated()
    {
        logger.info("connection terminated");
        // Posted at the front of the queue so the termination is decided against the current state
        // before transitions already waiting.
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_CONNECTION_TERMINATED));
    }

    void cancelScan()
    {
        // Asynchronous and conditional: the scan ends with MANUAL_SCAN_TERMINATION only if the
        // state is still SCANNING when the message is handled.
        postTransitionFailure(ConnectionState2.SCANNING, FailureReason.MANUAL_SCAN_TERMINATION);
    }

    /**
     * Translates handler messages into state transitions and applies them.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        final ConnectionState2 currentState;
        // Snapshot used to translate internal messages; applyTransition checks again under the
        // lock before changing state.
        synchronized (stateLock) { currentState = state; }

        // Internal codes are rewritten into state messages or null; state messages, whose what
        // equals an ordinal, pass through unchanged.
        switch (msg.what)
        {
        case MSG_FINISHED:
            msg = resolveFinishedMessage(currentState, msg);
            break;
        case MSG_CONNECTION_TERMINATED:
            msg = computeTerminationMessage(currentState);
            break;
        case MSG_TRANSITION_TO_FINISHED:
            msg = matchPendingTransition(currentState, msg);
            break;
        case MSG_CREATE_BOND_TIMEOUT:
        case MSG_SERVICE_DISCOVERY_TIMEOUT:
        case MSG_SCAN_TIMEOUT:
        case MSG_CONNECT_GATT_TIMEOUT:
            msg = computeTimeoutMessage(currentState, msg.what);
            break;
        }

        // A null result means the message was consumed with nothing to do, so true is returned;
        // unknown codes reach applyTransition and return false.
        return msg == null || applyTransition(msg);
    }

    /**
     * Returns a transition message according to <b>currentState</b> or null if <b>currentState</b> can't be terminated.
     *
     * @param currentState The current connection state.
     * @return A new message with the required transition.
     */
    @Nullable
    private Message computeTerminationMessage(final ConnectionState2 currentState)
    {
        // Ignored during DISCONNECTING because disconnect has already scheduled a FINISHED
        // message.
        if (currentState == ConnectionState2.DISCONNECTING)
            return null;

        ConnectionState2 newState = ConnectionState2.DISCONNECTING;
        FailureReason reason = FailureReason.MANUAL_TERMINATION;
        // Where DISCONNECTING is allowed (WAITING_FOR_BOND, DISCOVERING_SERVICES, AVAILABLE), the
        // GATT link is torn down first, with DISCONNECTED as the reason from AVAILABLE. From
        // NOT_STARTED, SCANNING or CONNECTING_GATT it goes straight to FINISHED with
        // MANUAL_TERMINATION.
        if (newState.canTransitionFrom(currentState))
        {
            if (currentState == ConnectionState2.AVAILABLE)
                reason = FailureReason.DISCONNECTED;
        }
        else
            newState = ConnectionState2.FINISHED;

        return newState.toMessage(reason);
    }

    /**
     * Translates a message created by a timeout callback into a new message, if the transition is valid.
     *
     * @see ConnectionState2#canTransitionFrom(ConnectionState2)
     */
    @Nullable
    private Message computeTimeoutMessage(final ConnectionState2 currentState, final int msgWhat)
    {
        final ConnectionState2 expectedState;
        final ConnectionState2 actualState;
        final FailureReason failureReason;

        // The timer backup is cancelled on every timeout message, whatever its kind.
        final TimerTask task = timeoutTask.get();
        if (task != null)
            task.cancel();

        switch (msgWhat)
        {
        case MSG_SCAN_TIMEOUT:
            expectedState = ConnectionState2.SCANNING;
            actualState = ConnectionState2.FINISHED;
            failureReason = FailureReason.SCAN_TIMEOUT;
            break;
        case MSG_CONNECT_GATT_TIMEOUT:
            expectedState = ConnectionState2.CONNECTING_GATT;
            actualState = ConnectionState2.FINISHED;
            failureReason = FailureReason.CONNECT_GATT_TIMEOUT;
            break;
        case MSG_SERVICE_DISCOVERY_TIMEOUT:
            expectedState = ConnectionState2.DISCOVERING_SERVICES;
            actualState = ConnectionState2.DISCONNECTING;
            failureReason = FailureReason.DISCOVER_SERVICES_TIMEOUT;
            break;
        case MSG_CREATE_BOND_TIMEOUT:
            expectedState = ConnectionState2.WAITING_FOR_BOND;
            actualState = ConnectionState2.DISCONNECTING;
            failureReason = FailureReason.CREATE_BOND_TIMEOUT;
            break;
        default:
            return null;
        }

        // Stale timeouts are dropped, so a MSG_CONNECT_GATT_TIMEOUT arriving in
        // DISCOVERING_SERVICES yields null. Scan and connect timeouts finish directly, while
        // discovery and bond timeouts go through DISCONNECTING because a GATT link exists.
        return currentState == expectedState ? actualState.toMessage(failureReason) : null;
    }

    /**
     * Turns a cancelScan request into FINISHED only when the state stored in arg1 is still
     * current. For example, arg1 of SCANNING.ordinal() while in CONNECTING_GATT returns null and
     * the request is dropped. The resulting message carries status 0.
     */
    @Nullable
    private Message matchPendingTransition(final ConnectionState2 currentState, final Message msg)
    {
        return
            (currentState == ConnectionState2.fromOrdinal(msg.arg1))
                ? ConnectionState2.FINISHED.toMessage(msg.obj)
                : null;
    }

    /**
     * Handles a GATT disconnect. If disconnect already stored a FINISHED message, that message and
     * its reason win. Otherwise the reason comes from the state in which the link dropped, and the
     * GATT status in arg1 is kept: status 8 while AVAILABLE gives FINISHED with DISCONNECTED and
     * status 8.
     */
    private Message resolveFinishedMessage(final ConnectionState2 currentState, final Message msg)
    {
        final Message pending = pendingMessage.get();

        if (pending == null)
        {
            FailureReason r;
            switch (currentState)
            {
            case AVAILABLE:
                r = FailureReason.DISCONNECTED;
                break;
            case WAITING_FOR_BOND:
                r = FailureReason.CREATE_BOND_NOT_FINISHED;
                break;
            default:
                r = FailureReason.PREMATURE_DISCONNECT;
                break;
            }

            return ConnectionState2.FINISHED.toMessage(r, msg.arg1);
        }

        return pending;
    }

    /**
     * Internal codes start at 1000 so they never equal a ConnectionState2 ordinal (0 to 7), which
     * fromOrdinal would otherwise read as a state.
     */
    private static final int MSG_FINISHED = 1000;
    private static final int MSG_CONNECTION_TERMINATED = 1001;
    private static final int MSG_TRANSITION_TO_FINISHED = 1002;
    private static final int MSG_SCAN_TIMEOUT = 1003;
    private static final int MSG_CONNECT_GATT_TIMEOUT = 1004;
    private static final int MSG_SERVICE_DISCOVERY_TIMEOUT = 1005;
    private static final int MSG_CREATE_BOND_TIMEOUT = 1006;

    /**
     * Changes {@link #state} and executes the corresponding actions.
     *
     * @return False if the message does not name a ConnectionState2, true otherwise.
     */
    private boolean applyTransition(final Message msg)
    {
        // Returns false for codes that name no state, telling the Handler the message was not
        // handled.
        final ConnectionState2 newState = ConnectionState2.fromOrdinal(msg.what);

        if (newState == null)
            return false;

        boolean transition = false;
        synchronized (stateLock)
        {
            // A refused transition is only logged; the message still counts as handled and no
            // action runs.
            if (newState.canTransitionFrom(state))
            {
                logger.trace("transition {} to {}", state, newState);
                state = newState;
                transition = true;
            }
            else
            {
                logger.warn("ignoring transition {} to {}", state, newState);
            }
        }

        if (!transition)
            return true;

        // Actions run after the lock is released; any follow-up state change they cause arrives as
        // a new message, not as a nested transition.
        switch (newState)
        {
        case AVAILABLE:
            subscribeAndRequestMtu();
            break;
        case WAITING_FOR_BOND:
            // obj carries the BluetoothDevice for bonding and connecting, and a FailureReason for
            // DISCONNECTING and FINISHED.
            createBond((BluetoothDevice)msg.obj);
            break;
        case SCANNING:
            startScan2();
            break;
        case CONNECTING_GATT:
            connectGatt2((BluetoothDevice)msg.obj, msg.arg1 != 0);
            break;
        case DISCOVERING_SERVICES:
            scheduleServiceDiscoveryRetry();
            break;
        case DISCONNECTING:
            disconnect((FailureReason) msg.obj, msg.arg1);
            break;
        case FINISHED:
            finish((FailureReason)msg.obj, msg.arg1);
            break;
        default:
            // Should be unreachable.
            throw new IllegalStateException("Invalid transition to " + newState);
        }

        return true;
    }

    /**
     * Stores the finished message, disconnects the GATT client and posts a copy of the message,
     * delayed while Bluetooth is enabled.
     *
     * @param reason disconnection reason for reporting purposes.
     * @param status error/status code (may be directly passed from the OS).
     */
    private void disconnect(final FailureReason reason, final int status)
    {
        // Stored first so that a disconnect callback handled later resolves to this reason and
        // status.
        final Message msg = ConnectionState2.FINISHED.toMessage(reason, status);

        pendingMessage.set(msg);
        gattClient.disconnect();

        // A separate copy is posted because the stored message must stay available to
        // resolveFinishedMessage, and one Message cannot be queued twice.
        Message copy = new Message();
        copy.copyFrom(msg);

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth on, the copy waits 1500 ms so the disconnect callback can arrive first;
        // either way only the first FINISHED is applied, because FINISHED refuses FINISHED and
        // finish clears the queue.
        if (adapter != null && adapter.isEnabled())
            handler.sendMessageDelayed(copy, 1500L);
        else
            handler.sendMessage(copy);
    }

    /** Posts an asynchronous transition failure that can be ignored by a future transition. */
    private void postTransitionFailure(final ConnectionState2 state, final FailureReason reason)
    {
        // arg1 records the state the failure applies to, and matchPendingTransition compares it
        // with the current state.
        final Message failure = handler.obtainMessage(MSG_TRANSITION_TO_FINISHED, state.ordinal(), 0, reason);
        handler.sendMessage(failure);
    }

    /**
     * Cleans up scanning, receivers, GATT, pending messages and timers, then notifies the listener.
     */
    private void finish(@Nullable final FailureReason reason, final int status)
    {
        // Runs once, on entering FINISHED; scanning and receivers are stopped before GATT is
        // closed, and the listener is told last.
        stopScanning();

        // Registered in connect only when retainBond was set, so this check mirrors that
        // registration.
        if (bondStateReceiver != null)
            context.unregisterReceiver(bondStateReceiver);

        if (scanResultReceiver != null)
        {
            context.unregisterReceiver(scanResultReceiver);
        }

        logger.trace("connection finished: {}; status = {}", reason, describeGattStatus(status));

        gattClient.close();
        // Clearing the queue drops pending timeouts and the delayed FINISHED copy from disconnect,
        // so none of them is applied afterwards.
        handler.removeCallbacksAndMessages(null);
        timer.cancel();
        listener.onFinished(reason, status);
    }

    /**
     * Sets the flag returned by isAborted(); it is also passed as the immediate-connect flag
     * when connecting without a scanner.
     */
    void abort()
    {
        this.aborted = true;
    }

    boolean isAborted()
    {
        return aborted;
    }

    public boolean isGattConnected()
    {
        return gattClient.isConnected();
    }

    public void connect(final long delayMillis)
    {
        if (delayMillis < 0)
            throw new IllegalArgumentException("delay is negative");

        // A second call throws whether the first transition is still queued, possibly delayed, or
        // already applied.
        if (  getState() != ConnectionState2.NOT_STARTED ||
              handler.hasMessages(ConnectionState2.SCANNING.ordinal()) ||
              handler.hasMessages(ConnectionState2.CONNECTING_GATT.ordinal()))
            throw new IllegalStateException("Connection is already started");

        logger.info("connection requested");

        // Registered before any connection attempt so an early bond change is not missed; finish
        // unregisters it.
        if (bondStateReceiver != null)
        {
            final IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            context.registerReceiver(bondStateReceiver, filter);
        }

        final BluetoothAdapter adapter = BleUtils.getBluetoothAdapter(context);

        // Without an enabled adapter the connection finishes at once with BLUETOOTH_UNAVAILABLE,
        // ignoring the delay; FINISHED may follow NOT_STARTED.
        if (adapter == null || !adapter.isEnabled())
        {
            logger.error("connection failed, no BluetoothAdapter available");
            handler.sendMessage(ConnectionState2.FINISHED.toMessage(FailureReason.BLUETOOTH_UNAVAILABLE));
            return;
        }

        // With a scanner the first step is SCANNING; without one it connects directly with aborted
        // as the immediate-connect flag, so false means auto-connect with the 90 s timeout.
        Message fistCall = scanner != null
            ? ConnectionState2.SCANNING.toEmptyMessage()
            : ConnectionState2.CONNECTING_GATT.toMessageWithFlag(adapter.getRemoteDevice(macAddress), aborted);

        // The delay applies to the first transition only.
        handler.sendMessageDelayed(fistCall, delayMillis);
    }

    private void createBond(BluetoothDevice device)
    {
        // Bonding is started only for an unbonded device; for one already bonding, nothing is
        // scheduled and BondStateReceiver moves on when BOND_BONDED arrives.
        if (device.getBondState() == BluetoothDevice.BOND_NONE)
        {
            // False means the request could not be started, which disconnects with
            // CREATE_BOND_FAILURE; otherwise a 45 s timeout waits for BOND_BONDED.
            boolean createBondResult = device.createBond();
            if (!createBondResult)
            {
                Message nextState = ConnectionState2.DISCONNECTING.toMessage(FailureReason.CREATE_BOND_FAILURE);
                handler.sendMessage(nextState);
            }
            else
            {
                handler.sendEmptyMessageDelayed(MSG_CREATE_BOND_TIMEOUT, 45000);
            }
        }
    }

    private void connectGatt2(BluetoothDevice d, boolean immediateConnect)
    {
        final BluetoothGatt gatt;
        final long connectGattTimeoutMs;

        try
        {
            // autoConnect is the inverse of immediateConnect: a scan hit connects directly, while
            // the no-scanner path with aborted false lets the stack connect whenever the device
            // appears. TRANSPORT_LE requests an LE link.
            gatt = d.connectGatt(context, !immediateConnect, gattClient, BluetoothDevice.TRANSPORT_LE);
        }
        catch (NullPointerException e)
        {
            logger.error("connectGatt() threw NullPointerException", e);
            handler.sendMessage(ConnectionState2.FINISHED.toMessage(FailureReason.CONNECT_GATT_NPE));
            return;
        }

        // A null handle, like the NPE above, finishes directly, since no GATT link exists to
        // disconnect.
        if (gatt == null)
        {
            logger.error("connectGatt() received null GATT handle");
            handler.sendMessage(ConnectionState2.FINISHED.toMessage(FailureReason.NULL_GATT_HANDLE));
            return;
        }

        gattClient.setGatt(gatt);

        // After a scan match immediateConnect is true, giving 30000 ms; auto-connect gets 90000
        // ms. The 120000 ms timer below fires after both and acts as a backup.
        if (immediateConnect)
            connectGattTimeoutMs = 30000;
        else
            connectGattTimeoutMs = 90000;

        // Besides the handler timeout, a timer forces a timeout after 2 minutes
        handler.sendEmptyMessageDelayed(MSG_CONNECT_GATT_TIMEOUT, connectGattTimeoutMs);
        final TimerTask task = new TimerTask()
        {
            @Override
            public void run()
            {
                final Message msg = Message.obtain();
                msg.what = MSG_CONNECT_GATT_TIMEOUT;
                // Calls handleMessage directly on the timer thread instead of posting;
                // computeTimeoutMessage still drops it unless the state is CONNECTING_GATT.
                SingleShotConnection.this.handleMessage(msg);
            }
        };
        timer.schedule(task, 120000);
        // Only one backup task is tracked, and the previous one is cancelled so it cannot fire.
        final TimerTask oldTask = timeoutTask.getAndSet(task);
        if (oldTask != null)
        {
            oldTask.cancel();
        }
    }

    private class GattCallback extends BluetoothGattCallback
    {
        @Override public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState)
        {
            final Message msg;

            // A disconnect goes to the front of the queue as MSG_FINISHED with the GATT status in
            // arg1, so resolveFinishedMessage chooses the reason before other queued transitions
            // run.
            if (newState == BluetoothGatt.STATE_DISCONNECTED)
            {
                logger.info("device disconnected with status [{}]", describeGattStatus(status));
                msg = handler.obtainMessage(MSG_FINISHED, status, 0);
                handler.sendMessageAtFrontOfQueue(msg);
                return;
            }

            // Cancel the handler timeout
            handler.removeMessages(MSG_CONNECT_GATT_TIMEOUT);
            // and the timer timeout
            TimerTask task = timeoutTask.get();
            if (task != null)
            {
                task.cancel();
            }

            // Any other report ends both timeouts. Then a failing status finishes with
            // BAD_CONNECT_STATUS, and an unbonded device under bond retention waits for the bond.
            // Otherwise discovery begins.
            if (status != BluetoothGatt.GATT_SUCCESS)
                msg = ConnectionState2.FINISHED.toMessage(FailureReason.BAD_CONNECT_STATUS, status);
            else if (bondStateReceiver != null && g.getDevice().getBondState() != BluetoothDevice.BOND_BONDED)
                msg = ConnectionState2.WAITING_FOR_BOND.toMessage(g.getDevice());
            else
            {
                logger.info("device connected, start discover services");
                msg = ConnectionState2.DISCOVERING_SERVICES.toEmptyMessage();
            }

            handler.sendMessage(msg);
        }

        @Override public void onServicesDiscovered(final BluetoothGatt g, final int status)
        {
            // Removed first so the discovery timeout cannot compete with the result posted below.
            handler.removeMessages(MSG_SERVICE_DISCOVERY_TIMEOUT);
            final Message message;

            // A bad status or an empty service list disconnects, with the status kept in arg1 in
            // the first case; only a non-empty list makes the device AVAILABLE.
            if (status != BluetoothGatt.GATT_SUCCESS)
                message = ConnectionState2.DISCONNECTING.toMessage(FailureReason.BAD_DISCOVER_SERVICES_STATUS, status);
            else
            {
                final List<BluetoothGattService> gattServices = g.getServices();

                if (gattServices == null || gattServices.isEmpty())
                {
                    isGattConnected();
                    message = ConnectionState2.DISCONNECTING.toMessage(FailureReason.NO_SERVICES);
                }
                else
                    message = ConnectionState2.AVAILABLE.toEmptyMessage();
            }

            handler.sendMessage(message);
        }
    }

    /**
     * Describes a GATT status code, followed by the code in parentheses.
     */
    private static String describeGattStatus(final int status)
    {
        final String desc;
        // Codes within the range of GattStatusStrings.messages use that table, others fall back to
        // the fixed names below, and anything else is Unknown; for example -1 gives "Unknown
        // (-1)".
        if (status >= 0 && status < GattStatusStrings.messages.length)
            desc = GattStatusStrings.messages[status];
        else
            switch (status)
            {
            case 128:
                desc = "No Resources";
                break;
            case 129:
                desc = "Internal Error";
                break;
            case 130:
                desc = "Wrong State";
                break;
            case 131:
                desc = "DB Full";
                break;
            case 132:
                desc = "Busy";
                break;
            case 133:
                desc = "Error";
                break;
            case 135:
                desc = "Illegal Parameter";
                break;
            case 137:
                desc = "Auth Fail";
                break;
            default:
                desc = "Unknown";
                break;
            }

        return desc + " (" + status + ")";
    }

    /**
     * List of all reasons that may be reported through {@link ConnectionStatusListener#onFinished(FailureReason, int)}.
     */
    public static enum FailureReason
    {
        /**
         * No BluetoothAdapter is available or Bluetooth is turned off.
         */
        BLUETOOTH_UNAVAILABLE,

        // Scanning errors.
        // ------------------------------------------------------------------------------------------------------------
        /**
         * The scan could not be started or reported an error.
         */
        SCAN_FAILED,
        /**
         * Stops the scan after 5 minutes have elapsed, or 1.5 minutes during the first 2 minutes
         * of phone uptime.
         */
        SCAN_TIMEOUT,

        // Connection errors.
        // ------------------------------------------------------------------------------------------------------------
        NULL_GATT_HANDLE,
        /**
         * No connection state change arrived within 30 s for a direct connect, 90 s for
         * auto-connect, or the 120 s timer backup.
         */
        CONNECT_GATT_TIMEOUT,
        /**
         * connectGatt threw NullPointerException.
         */
        CONNECT_GATT_NPE,
        /**
         * The GATT connection reported a non-success status.
         */
        BAD_CONNECT_STATUS,

        // Bond errors.
        // ------------------------------------------------------------------------------------------------------------

        /** BluetoothDevice failed to start the bonding process */
        CREATE_BOND_FAILURE,

        /** The device failed to send a bonded response */
        CREATE_BOND_TIMEOUT, // 45s

        /**
         * The device disconnected while waiting for the bond to finish.
         */
        CREATE_BOND_NOT_FINISHED,

        // Service discovery errors.
        // ------------------------------------------------------------------------------------------------------------
        DISCOVER_SERVICES_FAILURE,
        /**
         * onServicesDiscovered() was not called in time.
         */
        DISCOVER_SERVICES_TIMEOUT, // 15sec
        /**
         * onServicesDiscovered reported a non-success status, which is passed along as the status.
         */
        BAD_DISCOVER_SERVICES_STATUS,
        /**
         * Discovery succeeded, but the service list was null or empty.
         */
        NO_SERVICES,

        // MTU Errors
        // ------------------------------------------------------------------------------------------------------------
        REQUEST_MTU_FAILURE,

        // Miscellaneous.
        // ------------------------------------------------------------------------------------------------------------
        /** The device disconnected before it became available. */
        PREMATURE_DISCONNECT,

        /** The device disconnected, or the connection was terminated, while available. */
        DISCONNECTED,

        /**
         * Posted by cancelScan and applied only while still SCANNING.
         */
        MANUAL_SCAN_TERMINATION,

        /**
         * Used by onConnectionTerminated in every state except AVAILABLE, which reports
         * DISCONNECTED instead.
         */
        MANUAL_TERMINATION,
    }

}
