/*
 * Runs the SDK's background Android service and the binder interface that client processes call
 * into. On the client side, initialize asks whether the service is already alive; if not, it
 * starts it, optionally through a foreground-service broker, and blocks on a broadcast that
 * carries back the service-side InitArgs before it builds its own control center. On the service
 * side, onStartCommand builds the control center once and registers sync and connection callbacks
 * that turn events into broadcasts. onBind then hands out a FunctionServiceBase stub wired to that
 * control center. Every remote listener a client registers is wrapped in a proxy and kept in one
 * of the static id-keyed maps; it is removed again when a call back into the client throws
 * RemoteException, or when clearInterfaces empties everything. The nested proxies translate
 * between in-process callbacks and binder interfaces, turning nulls and failures into sentinel
 * values or GHException.
 */
package com.garmin.health;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.Debug;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;
import android.util.Log;

import ch.qos.logback.classic.Logger;

import com.garmin.android.services.ForegroundServiceHelper;
import com.garmin.android.services.NotificationChannelConfiguration;
import com.garmin.android.services.NotificationData;
import com.garmin.android.services.ServiceConfiguration;
import com.garmin.device.realtime.AccelerometerSamplingRate;
import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.device.realtime.RealTimeResult;
import com.garmin.health.bluetooth.FailureCode;
import com.garmin.health.customlog.AccelerometerConfiguration;
import com.garmin.health.customlog.ActigraphyConfiguration;
import com.garmin.health.customlog.LoggingConfiguration;
import com.garmin.health.customlog.LoggingError;
import com.garmin.health.customlog.LoggingResult;
import com.garmin.health.customlog.LoggingType;
import com.garmin.health.customlog.ZeroCrossingConfiguration;
import com.garmin.health.internal.InitArgs;
import com.garmin.health.service.AbstractServiceDeviceManager;
import com.garmin.health.service.result.ConnectIqItemsResult;
import com.garmin.health.service.result.StringSetResult;
import com.garmin.health.settings.SupportStatus;
import com.garmin.health.usb.ConnectionStateMap;
import com.garmin.health.usb.UsbDeviceInfo;
import com.garmin.health.usb.UsbError;
import com.garmin.health.utilities.DataType;
import com.garmin.health.utilities.UpdateFile;
import com.garmin.health.wifi.ScannedAccessPoint;
import com.garmin.health.wifi.ServerConfiguration;
import com.garmin.health.wifi.StoredAccessPoint;
import com.google.common.base.Throwables;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.io.File;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class AbstractGarminHealthService extends Service implements ComponentCallbacks2 {
    /**
     * Shared by every instance and by the static helpers. It is null until initialize or
     * onStartCommand assigns it, and while it is null the log helpers write straight to
     * android.util.Log instead.
     */
    protected static GarminLogger logger;
    private static Supplier aliveQuestioner;
    /**
     * Set to true only at the very end of a successful first onStartCommand and back to false in
     * onDestroy. isServiceRunning reports it as it stands, so it describes this process only.
     */
    private static boolean serviceRunning;
    /**
     * The binder the running service handed out on its last bind, null before any bind and after
     * onDestroy. ServiceClient calls through it, client and service being one process here.
     */
    private static volatile ServiceBinder boundBinder;
    static ServiceAliveResponder serviceAliveResponder;
    /**
     * Holds the DeviceConnectionAdapter registered with the connection handler, keyed by the
     * remote callback's id. unregisterConnectionListener and clearInterfaces use it to find that
     * exact adapter again.
     */
    private static final ConcurrentHashMap deviceConnectionCallbacks = new ConcurrentHashMap<>();
    /**
     * Holds the pairing listener built for each ClientContext, keyed by the context's id. An entry
     * is added only after the connection handler accepted the registration.
     */
    private static final ConcurrentHashMap clientServiceCallbacks = new ConcurrentHashMap<>();
    protected static final ConcurrentHashMap pairingCallbacks = new ConcurrentHashMap<>();
    /**
     * Holds ScanCallbackProxy instances, keyed by the remote ScanListener's id and put there by
     * registerScanListener.
     */
    protected static final ConcurrentHashMap dataListeners = new ConcurrentHashMap<>();
    /**
     * Holds the device-info futures handed out by requestDeviceInfo, keyed by a System.nanoTime
     * id. Each entry removes itself when its future completes.
     */
    protected static final ConcurrentHashMap cursorFutures = new ConcurrentHashMap<>();
    /**
     * Holds the sync requests started through requestSync, keyed by request id. An entry stays
     * until its request completes or clearInterfaces runs.
     */
    protected static final ConcurrentHashMap syncFutures = new ConcurrentHashMap<>();
    /**
     * A copy-on-write set, so unregisterUsbConnection can remove proxies while it iterates; the
     * iterator walks a snapshot taken when the loop starts.
     */
    protected static final CopyOnWriteArraySet usbConnectionListeners = new CopyOnWriteArraySet<>();
    /**
     * Holds the SyncEventProxy for each remote SyncCallback, keyed by the callback's id.
     */
    private static final ConcurrentHashMap syncListeners = new ConcurrentHashMap<>();
    /**
     * Holds the RealTimeCallbackProxy for each remote real-time listener, keyed by id.
     * removeRealTimeListener stops real-time streaming once this map becomes empty.
     */
    private static final ConcurrentHashMap realTimeListeners = new ConcurrentHashMap<>();
    // Debug messages logged before the logger exists; null once they have been flushed.
    static AtomicReference pendingLogs = new AtomicReference<>(new ArrayList());
    /**
     * Null until the first successful onStartCommand. Once it is non-null, every later start
     * command rebroadcasts its stored InitArgs instead of initializing again, and onBind,
     * onLowMemory and clearInterfaces all depend on it being set.
     */
    protected ControlCenterBase controlCenterBase;
    /**
     * Copied from the control center during onStartCommand and passed to the binder stub in
     * onBind. A bind before a successful start therefore hands the stub null.
     */
    protected SettableFuture deviceManagerFuture;
    protected DeviceDefinitionProvider definitionProvider;
    /**
     * Trim level read from InitArgs at start. When onTrimMemory receives exactly this level, the
     * stub writes a heap dump; null means no dump is ever written.
     */
    private Integer dumpOnTrimLevel;
    /**
     * Registered with the connection handler in onStartCommand and unregistered in onDestroy. The
     * context is read lazily through a method reference because a Service has no base context yet
     * while its fields are being initialized.
     */
    private final SyncCallbacks syncCallbacks = new SyncCallbacks(this::getApplicationContext);
    private final DeviceCallbacks deviceCallbacks = new DeviceCallbacks(this::getApplicationContext);
    /**
     * The last id passed to updateClientId. It starts as null, so the first call compares the new
     * id against null.
     */
    private final AtomicReference clientId = new AtomicReference<>(null);
    /**
     * One stub per service instance. Every onBind refreshes its fields and returns this same
     * object.
     */
    private final FunctionServiceBase serviceStub;

    public AbstractGarminHealthService() {
        AbstractGarminHealthService service = this;
        // The stub gets a callback into this instance's updateClientId, so a client reporting its
        // id through the binder reaches the service that owns the stub.
        serviceStub = FunctionServiceBase.create((Function<Long, Boolean>) id -> service.updateClientId((long) id));
    }

    /**
     * Every message always goes to logcat first. Once the logger exists, the first call also
     * replays the cached messages in their original order before logging the new one.
     */
    static void logDebug(String msg) {
        Log.d("GarminHealth", msg);
        if (logger != null) {
            // getAndSet(null) makes the drain atomic: of two threads racing here, exactly one
            // receives the list and the other sees null, so no cached line is replayed twice.
            List pending = (List) pendingLogs.getAndSet(null);
            if (pending != null) {
                for (String pendingLog : (List<String>) pending) {
                    logger.debug(pendingLog);
                }
            }
            logger.debug(msg);
            return;
        }
        ((List) pendingLogs.get()).add(String.format("CACHED(%d): %s", Long.valueOf(System.currentTimeMillis()), msg));
    }

    /**
     * msg is a format string. Before the logger exists, it is expanded with String.format and
     * written to logcat after a one-line notice that the logger was not ready.
     */
    protected static void logWarning(String msg, Object... args) {
        GarminLogger logger = AbstractGarminHealthService.logger;
        if (logger == null) {
            Log.w("Garmin Health", "Logger not initialized before messages were sent.");
            Log.e("GarminHealthService", String.format(msg, args));
            return;
        }
        logger.error(msg, args);
    }

    private boolean updateClientId(long newId) {
        logDebug("updateClientId=" + newId);
        // getAndSet always stores newId and returns the previous value, which is null the first
        // time this runs.
        if (!Objects.equals((Long) clientId.getAndSet(Long.valueOf(newId)), Long.valueOf(newId))) {
            logDebug("id changed");
            clearInterfaces();
            return true;
        }
        return false;
    }

    /**
     * Returns at once. The alive check and stopService run on the background executor, and the
     * future yields whatever stopInternal returns, or fails if that throws.
     */
    public static ListenableFuture stop(Context context) {
        logDebug("stop() no further logs...");
        logInfo("stop()");
        return BackgroundExecutors.getExecutor().submit(() -> stopInternal(context));
    }

    static ServiceBinder getBoundBinder() {
        return boundBinder;
    }

    public static boolean isServiceRunning() {
        return serviceRunning;
    }

    /**
     * Builds one multi-line report and logs it at info level. The runtime section and the debug
     * section each have their own try block, so a failure in one still lets the other be reported.
     */
    private void logMemoryStats() {
        StringBuilder builder = new StringBuilder();
        builder.append("SDK Service Memory Stats:\n");
        try {
            Runtime runtime = Runtime.getRuntime();
            long maxMemory = runtime.maxMemory();
            long totalMemory = runtime.totalMemory();
            long freeMemory = runtime.freeMemory();
            builder.append("Runtime Memory Info:\n");
            builder.append("Max Memory: ");
            // Byte counts are divided by 1048576 (1024 × 1024) with integer division; for example,
            // 268435456 bytes prints as 256 MB and 1048575 bytes prints as 0 MB.
            builder.append(maxMemory / 1048576L);
            builder.append(" MB\n");
            builder.append("Allocated Memory: ");
            builder.append(totalMemory / 1048576L);
            builder.append(" MB\n");
            builder.append("Free Memory: ");
            builder.append(freeMemory / 1048576L);
            builder.append(" MB\n\n");
        } catch (Throwable e) {
            logError("An error occurred attempting to access runtime memory statistics", e);
        }
        try {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            Debug.getMemoryInfo(info);
            builder.append("Debug Memory Info:\n");
            builder.append("Total PSS: ");
            // Debug.MemoryInfo reports these totals in kilobytes, so dividing by 1024 gives whole
            // megabytes; for example, 153600 kB prints as 150 MB.
            builder.append(info.getTotalPss() / 1024);
            builder.append(" MB\n");
            builder.append("Total Private Dirty: ");
            builder.append(info.getTotalPrivateDirty() / 1024);
            builder.append(" MB\n");
            builder.append("Total Shared Dirty: ");
            builder.append(info.getTotalSharedDirty() / 1024);
            builder.append(" MB\n");
        } catch (Throwable e) {
            logError("An error occurred attempting to access debug memory statistics", e);
        }
        logInfo(builder.toString());
    }

    /**
     * These static accessors give the nested binder and proxy classes access to the private shared
     * maps.
     */
    static ConcurrentHashMap getDeviceConnectionCallbacks() {
        return deviceConnectionCallbacks;
    }

    static ConcurrentHashMap getClientServiceCallbacks() {
        return clientServiceCallbacks;
    }

    static ConcurrentHashMap getSyncListeners() {
        return syncListeners;
    }

    static ConcurrentHashMap getRealTimeListeners() {
        return realTimeListeners;
    }

    /**
     * Reports a failed start three ways. It broadcasts the error so a waiting initialize call can
     * fail its future, stops only this start request through stopSelf(startId), and returns 2
     * (START_NOT_STICKY), so the system does not restart the service on its own.
     */
    private int failStart(Throwable throwable, int startId) {
        Intent intent = new Intent("com.garmin.health.GarminHealthService.SERVICE_START_FAILED");
        // The exception is unwrapped one level so the client sees the underlying error rather than
        // its wrapper. It travels as a Serializable extra, which initialize reads back with
        // getSerializableExtra.
        intent.putExtra("com.garmin.health.EXCEPTION_EXTRA", throwable.getCause() != null ? throwable.getCause() : throwable);
        getBaseContext().sendBroadcast(intent);
        stopSelf(startId);
        return 2;
    }

    private static NotificationChannelConfiguration createNotificationChannelConfiguration(Context context, InitArgs initArgs) {
        String name = initArgs.getNotificationChannelName();
        String description = initArgs.getNotificationChannelDescription();
        // The channel id is the app's package name plus a fixed suffix, so each host app gets its
        // own channel.
        String id = context.getPackageName() + ".GARMIN_HEALTH_SERVICE_CHANNEL";
        return new NotificationChannelConfiguration(name, description, id);
    }

    /**
     * Blocks the calling thread until the service broadcasts success or failure. With a foreground
     * service, it first waits for the broker as well. It returns a control center built from the
     * service's InitArgs, or throws InitException.
     */
    public static ControlCenterBase initialize(ConnectionFactory connectionFactory, Context context, InitArgs initArgs) throws Exception {
        // Assigned first so that the debug lines cached before this point are flushed into it on
        // the next logDebug call.
        logger = GarminLogger.getLogger(AbstractGarminHealthService.class);
        logDebug("initialize()");
        // A null answer, which means the alive query failed, is treated as "not running" because
        // only Boolean.TRUE passes this test. An already running service is bound with the
        // caller's own args rather than the service's.
        if (isServiceAlive(context) == Boolean.TRUE) {
            logWarning("The Health SDK Service was running, when we expected it to not be. Attempting to bind to running service.");
            logDebug("Service already alive, calling HealthServiceConnect.bindService()");
            return connectionFactory.create(context, initArgs);
        }
        // Completed by the receiver below, with the service-side InitArgs or with the exception
        // sent by failStart.
        SettableFuture sdkServiceInitFuture = SettableFuture.create();
        logDebug("Setup sdkServiceInitFuture");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garmin.health.GarminHealthService.SERVICE_START");
        filter.addAction("com.garmin.health.GarminHealthService.SERVICE_START_FAILED");
        logDebug("Setup Health Service Initialization Intent...");
        // The receiver is registered before the service is started; otherwise a fast start could
        // broadcast before anyone is listening and the wait below would never end.
        ReceiverRegistrar.registerReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context applicationContext, Intent intent) {
                AbstractGarminHealthService.logDebug("Health Initialization Receiver onReceive");
                // Matching "FAILED" inside the action string tells SERVICE_START_FAILED apart from
                // SERVICE_START, the only two actions in the filter.
                if (intent.getAction().contains("FAILED")) {
                    AbstractGarminHealthService.logDebug("Setup Health Service Initialization Intent... FAILED");
                    Throwable err = (Throwable) intent.getSerializableExtra("com.garmin.health.EXCEPTION_EXTRA");
                    sdkServiceInitFuture.setException(err);
                    try {
                        applicationContext.stopService(intent);
                    } catch (Throwable ignore) {}
                    AbstractGarminHealthService.logDebug("Calling stopService on failed Service start...");
                } else {
                    AbstractGarminHealthService.logDebug("Setup Health Service Initialization Intent... SUCCESS");
                    InitArgs updatedInitArgs = (InitArgs) intent.getParcelableExtra("com.garmin.health.INIT_ARGS_EXTRA");
                    sdkServiceInitFuture.set(updatedInitArgs);
                    AbstractGarminHealthService.logDebug("Setting service initialization completion... ");
                }
                // The receiver is one-shot: it unregisters itself after the first start or failure
                // broadcast, so later starts need a fresh initialize call.
                applicationContext.unregisterReceiver(this);
                AbstractGarminHealthService.logDebug("Unregistered service start future.");
            }
        }, filter, true);
        // ARGS_EXTRA carries the caller's InitArgs to onStartCommand, which reads it back with
        // getParcelableExtra.
        Intent intent = new Intent(context, GarminHealthService.class);
        intent.putExtra("com.garmin.health.ARGS_EXTRA", initArgs);
        logDebug("Setup GarminHealthService intent...");
        if (initArgs.isUsingForegroundService()) {
            logDebug("args.usingForegroundService()=true");
            SettableFuture finished = SettableFuture.create();
            logDebug("Setup finishedFuture");
            NotificationData defaultNotification = createForegroundNotification(context, initArgs);
            NotificationChannelConfiguration notificationChannelConfig = createNotificationChannelConfiguration(context, initArgs);
            logDebug("Retrieved NotificationData");
            ForegroundServiceHelper fgsHelper = ForegroundServiceHelper.INSTANCE;
            // The broker is started only when it is not already connected; otherwise the service
            // is started through the existing broker straight away.
            if (!fgsHelper.isServiceConnected()) {
                logDebug("ForegroundServiceHelper.INSTANCE.isServiceConnected()=false");
                ForegroundServiceListener listener = new ForegroundServiceListener(finished);
                logDebug("Initialized foreground service listener...");
                // A ServiceConfiguration is passed only on API level 29 and later; older levels
                // hand the helper null.
                ServiceConfiguration serviceConfiguration = Build.VERSION.SDK_INT >= 29 ? new ServiceConfiguration(16) : null;
                logDebug("Starting foreground service broker...");
                fgsHelper.startBroker(context, defaultNotification, notificationChannelConfig, listener, serviceConfiguration);
                logDebug("Awaiting foreground service broker start...");
                // Waits at most 10 seconds for the listener to complete the future. A timeout or a
                // failure inside it surfaces here as InitException through Futures.getChecked.
                Futures.getChecked(finished, InitException.class, 10L, TimeUnit.SECONDS);
                logDebug("Foreground service broker start successfully!");
            }
            logDebug("Starting service with foreground service helper..");
            fgsHelper.startService(context, intent, null);
            logDebug("Finished starting service with foreground service helper..");
        } else {
            logDebug("Manually starting service..");
            context.startService(intent);
        }
        logDebug("Waiting for sdkServiceInitFuture");
        // This wait has no timeout: it ends only when the receiver sees a start or failure
        // broadcast. A failure is rethrown as InitException by getChecked.
        InitArgs updatedInitArgs = (InitArgs) Futures.getChecked(sdkServiceInitFuture, InitException.class);
        logDebug("sdkServiceInitFuture returned initArgs");
        // A null value here means the success broadcast carried no INIT_ARGS_EXTRA.
        if (updatedInitArgs == null) {
            logDebug("Updated init args null, failing.");
            throw new InitException("Initialization arguments returned from SDK Service initialization were [NULL].");
        }
        // Built from the args the service returned, not the caller's, so the client works with the
        // service-side values.
        ControlCenterBase controlCenter = connectionFactory.create(context, updatedInitArgs);
        logDebug("Called HealthServiceConnection#bindService()");
        logDebug("returning initialize()");
        return controlCenter;
    }

    /**
     * Synchronized, so concurrent alive checks run one after another. Each call blocks until the
     * query callback completes the future. A failure while waiting is logged and turned into null,
     * which callers treat as not alive.
     */
    public static synchronized Boolean isServiceAlive(Context context) {
        SettableFuture question = SettableFuture.create();
        FindMyService.Companion.queryServiceRunning(context, (Function1<Boolean, Unit>) running -> completeFuture(question, running));
        try {
            return (Boolean) Futures.getChecked(question, Exception.class);
        } catch (Exception e) {
            logError("Error checking if service is alive", e);
            return null;
        }
    }

    /**
     * Lets a caller poll a binder without handling RemoteException; a failing binder reads as not
     * initialized.
     */
    private static Boolean isInitializedSafe(ServiceBinder binder) {
        try {
            return binder.isInitialized();
        } catch (RemoteException ignored) {
            return Boolean.FALSE;
        }
    }

    /**
     * The argument is in seconds, not milliseconds, and is read in UTC; for example, 3600 gives
     * one hour past the epoch at offset Z.
     */
    public static OffsetDateTime toOffsetDateTime(long epochSecond) {
        return OffsetDateTime.ofInstant(Instant.ofEpochSecond(epochSecond), ZoneOffset.UTC);
    }

    /**
     * Adapts a Kotlin callback, which must return Unit, to completing a Guava SettableFuture.
     */
    private static Unit completeFuture(SettableFuture future, Boolean result) {
        future.set(result);
        return Unit.INSTANCE;
    }

    /**
     * Installed as LoggingBridge.logSink. Messages that arrive while the logger is still null are
     * dropped, not cached.
     */
    private static Unit forwardExternalLog(String msg) {
        GarminLogger logger = AbstractGarminHealthService.logger;
        if (logger != null) {
            logger.logExternal(msg, true);
        }
        return Unit.INSTANCE;
    }

    public static void handleRemoteException(RemoteException remoteException) {
        handleRemoteExceptionWithId(remoteException, null);
    }

    /**
     * The id is a short tag naming the call site, such as "sl:oss"; a null id is logged as the
     * text "null". Each RemoteException subtype gets its own message, and nothing is rethrown, so
     * the caller always carries on after this returns.
     */
    public static void handleRemoteExceptionWithId(RemoteException remoteException, String id) {
        if (id == null) {
            id = "null";
        }
        if (remoteException instanceof DeadObjectException) {
            logError("Garmin Health SDK attempted communication with a remote process that has died. id=" + id, remoteException);
            return;
        }
        if (remoteException instanceof TransactionTooLargeException) {
            logError("Garmin Health SDK attempted communication between processes that was too large for the binder buffer. id="
                    + id, remoteException);
            return;
        }
        logError("Garmin Health SDK encountered a remote exception not otherwise identified. id=" + id, remoteException);
    }

    /**
     * Has three paths: logcat with the throwable when there is no logger, logger.error without a
     * throwable when throwable is null, and logger.error with it otherwise. On the fallback path
     * msg goes through String.format, so a literal percent sign must be written as %%.
     */
    protected static void logError(String msg, Throwable throwable, Object... args) {
        GarminLogger logger = AbstractGarminHealthService.logger;
        if (logger == null) {
            Log.w("Garmin Health", "Logger not initialized before messages were sent.");
            Log.e("GarminHealthService", String.format(msg, args), throwable);
            return;
        }
        if (throwable == null) {
            logger.error(msg, args);
            return;
        }
        logger.error(msg, throwable, args);
    }

    /**
     * msg is a format string. Before the logger exists, it is expanded with String.format and
     * written to logcat at debug level.
     */
    protected static void logInfo(String msg, Object... args) {
        GarminLogger logger = AbstractGarminHealthService.logger;
        if (logger == null) {
            Log.w("Garmin Health", "Logger not initialized before messages were sent.");
            Log.d("GarminHealthService", String.format(msg, args));
            return;
        }
        logger.info(msg, args);
    }

    private static NotificationData createForegroundNotification(Context context, InitArgs initArgs) {
        // -1 is the fallback when ResourceDefaults has no "health_logo" entry. It is also the
        // default handed to getNotificationIcon below.
        int logoResourceId = (Integer) ResourceDefaults.values.getOrDefault("health_logo", -1);
        String title = initArgs.getForegroundNotificationTitle();
        String message = initArgs.getForegroundNotificationMessage();
        int requestedLogoId = initArgs.getForegroundNotificationIconOr(logoResourceId);
        // Use the requested icon only when it resolves to a drawable.
        try {
            context.getDrawable(requestedLogoId);
            logoResourceId = requestedLogoId;
        } catch (Throwable ignore) {}
        return NotificationData.Companion.initialNotification(10717, title, message, logoResourceId);
    }

    /**
     * Returns what Context.stopService reported. The foreground broker is stopped only when the
     * service was found alive; otherwise the method logs a warning and returns false without
     * touching the broker.
     */
    private static Boolean stopInternal(Context context) throws RemoteException {
        // Only Boolean.TRUE passes, so a failed alive query (null) takes the not-running path.
        if (isServiceAlive(context) == Boolean.TRUE) {
            logDebug("stop(): isAlive=true");
            logInfo("Stopping Garmin Health SDK Service...");
            logDebug("stop(): Stopping GarminHealthService");
            boolean stopped = context.stopService(new Intent(context, GarminHealthService.class));
            logDebug("stop(): Unregistering service alive questioner.");
            logInfo("Services have been requested to stop. Service termination may require a while to complete.");
            logDebug(String.format("stop(): Returning success=%s", stopped));
            logDebug("stop(): terminating ForegroundServiceHelper");
            ForegroundServiceHelper.INSTANCE.stopService(context);
            return stopped;
        }
        logDebug("stop(): isAlive=false");
        logWarning("Health SDK Service was not running when stopService() was called.");
        return Boolean.FALSE;
    }

    /**
     * Runs the subclass hook first, then unregisters every stored proxy from the connection
     * handler and empties all the static maps. One try block covers the whole sequence, so an
     * exception partway through leaves the remaining maps as they were and is only logged. It
     * reads controlCenterBase, so it relies on a successful earlier start.
     */
    private void clearInterfaces() {
        logDebug("clearInterfaces");
        try {
            clearCallbacks();
            for (DeviceConnectionAdapter adapter : (Collection<DeviceConnectionAdapter>) deviceConnectionCallbacks.values()) {
                controlCenterBase.getConnectionHandler().unregisterDeviceConnection(adapter);
            }
            deviceConnectionCallbacks.clear();
            for (ClientServiceBase clientService : (Collection<ClientServiceBase>) clientServiceCallbacks.values()) {
                controlCenterBase.getConnectionHandler().unregisterPairing(clientService);
            }
            clientServiceCallbacks.clear();
            for (ScanCallbackProxy scanProxy : (Collection<ScanCallbackProxy>) dataListeners.values()) {
                controlCenterBase.getConnectionHandler().unregisterScan(scanProxy);
            }
            for (SyncEventProxy eventProxy : (Collection<SyncEventProxy>) syncListeners.values()) {
                controlCenterBase.getConnectionHandler().unregisterSync(eventProxy);
            }
            for (RealTimeCallbackProxy realTimeProxy : (Collection<RealTimeCallbackProxy>) realTimeListeners.values()) {
                // Every RealTimeDataType is passed because a proxy may have been registered for
                // any subset of types.
                controlCenterBase.getConnectionHandler().unregisterRealTime(realTimeProxy, EnumSet.allOf(RealTimeDataType.class));
            }
            realTimeListeners.clear();
            dataListeners.clear();
            cursorFutures.clear();
            syncFutures.clear();
            pairingCallbacks.clear();
            usbConnectionListeners.clear();
            syncListeners.clear();
            logDebug("All Listeners cleared without error");
        } catch (Throwable e) {
            logDebug(String.format("Error clearing listeners... [%s]", Throwables.getStackTraceAsString(e)));
            logInfo(String.format("Error in onNoRebind [%s]", Throwables.getStackTraceAsString(e)));
        }
    }

    public static void setAliveQuestioner(ServiceBinder binder) {
        // The supplier captures the binder and queries it on each get rather than once; passing
        // null clears the questioner.
        aliveQuestioner = binder == null ? null : () -> isInitializedSafe(binder);
    }

    /**
     * Relies on a previous successful onStartCommand, because the control center, device manager
     * future and definition provider all come from it. serviceBind runs before the stub is wired,
     * and the same stub is returned on every bind with its fields refreshed.
     */
    @Override
    public IBinder onBind(Intent intent) {
        logDebug("onBind()");
        logDebug(String.format("onBind() intent=[%s]", intent));
        logInfo("onBind()");
        logInfo("GarminHealthService binding to Application");
        logDebug("calling ControlCenter#serviceBind()");
        controlCenterBase.serviceBind(getApplicationContext());
        logDebug("ControlCenter#serviceBind() returned");
        FunctionServiceBase.attachControlCenter(serviceStub, controlCenterBase);
        logDebug("Set ControlCenter");
        serviceStub.setDeviceManagerFuture(deviceManagerFuture);
        logDebug("Set DeviceDefinitionProvider");
        serviceStub.setDefinitionProvider(definitionProvider);
        logDebug("Set RequestManagerCapabilities");
        serviceStub.setAppContext(getApplicationContext());
        logDebug("Set AppContext");
        logDebug("returning onBind()");
        boundBinder = serviceStub;
        return serviceStub;
    }

    /**
     * serviceRunning is cleared first, so isServiceRunning reports false during teardown. The null
     * check covers a service that is destroyed after a failed start, when no control center was
     * ever built.
     */
    @Override
    public void onDestroy() {
        logDebug("onDestroy()");
        logInfo("onDestroy()");
        serviceRunning = false;
        boundBinder = null;
        super.onDestroy();
        aliveQuestioner = null;
        ControlCenterBase controlCenter = controlCenterBase;
        if (controlCenter != null) {
            controlCenter.getConnectionHandler().unregisterSync(syncCallbacks);
            controlCenterBase.getConnectionHandler().unregisterDeviceConnection(deviceCallbacks);
            controlCenterBase.stop(getApplicationContext());
        }
        logDebug("called ControlCenter#stop()");
        logDebug("returning onDestroy()");
    }

    /**
     * Called by the system and also by onTrimMemory for the more severe trim levels.
     */
    @Override
    public void onLowMemory() {
        logDebug("onLowMemory()");
        controlCenterBase.onLowMemory(getApplicationContext());
    }

    @Override
    public void onRebind(Intent intent) {
        logDebug("onRebind()");
    }

    /**
     * Initializes at most once per service instance. Args come from the intent, or from the
     * existing control center when the intent is null. Repeat starts only rebroadcast the stored
     * args, and every failure goes through failStart. Every path returns 2 (START_NOT_STICKY).
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logDebug("onStartCommand()");
        logInfo("onStartCommand()");
        InitArgs initArgs;
        if (intent == null) {
            logDebug("onStartCommand null intent");
            // With a null intent, args can only come from an existing control center; without one,
            // this start fails.
            if (controlCenterBase == null) {
                logDebug("null control center with null intent, failing");
                return failStart(new IllegalStateException("License provided was null at service creation"), startId);
            }
            logDebug("Retrieving initargs from ControlCenter");
            initArgs = controlCenterBase.getInitArgs();
        } else {
            logDebug("Retrieving initargs from Intent parcel");
            initArgs = (InitArgs) intent.getParcelableExtra("com.garmin.health.ARGS_EXTRA");
        }
        if (initArgs == null) {
            logDebug("InitArgs null, failing");
            return failStart(new IllegalStateException("License provided was null at service creation"), startId);
        }
        // Repeat start: nothing is re-created. The service-side args are broadcast again so that a
        // newly waiting initialize call can finish.
        if (controlCenterBase != null) {
            logDebug("ControlCenter non-null, continuing without ore action");
            Intent startedIntent = new Intent("com.garmin.health.GarminHealthService.SERVICE_START");
            startedIntent.putExtra("com.garmin.health.INIT_ARGS_EXTRA", controlCenterBase.getInitArgs());
            getBaseContext().sendBroadcast(startedIntent);
            logDebug("Sent service started broadcast for already running service...");
            return 2;
        }
        // Logging is configured before anything else on the service side. The logger is then
        // replaced with the service's own, and the next logDebug flushes the cached lines into it.
        GarminLogger.initialize(getApplicationContext(), initArgs, true);
        LoggingBridge.setLoggerFactory((Function1<String, Logger>) LogbackLoggerFactory::getLogger);
        LoggingBridge.logSink = (Function1<String, Unit>) msg -> forwardExternalLog(msg);
        logger = GarminLogger.getLogger(GarminHealthService.class);
        logDebug("Inited GLogger");
        logInfo("GARMIN HEALTH %s SDK SERVICE v%s", initArgs.getSdkTypeName(), InitArgs.getSdkVersion());
        logInfo("onStartCommand(contextClass=%s, healthServicePid=%d)", getApplicationContext().getClass().getSimpleName(),
                android.os.Process.myPid());
        // Read on every first start, so a restart picks up the level from the new args.
        dumpOnTrimLevel = initArgs.getDumpOnTrimLevel();
        if (initArgs.getBase64License() != null) {
            // The control center is built from a copy marked as service-side, leaving the client's
            // args unchanged. The sync and connection callbacks are registered only after it
            // exists.
            InitArgs serviceArgs = initArgs.toBuilder().setIsService(true).build();
            try {
                controlCenterBase = ControlCenter.create(this, null, serviceArgs);
                logDebug("Setup ControlCenter");
                deviceManagerFuture = controlCenterBase.getDeviceManagerFuture();
                definitionProvider = controlCenterBase.getDefinitionProvider();
                logDebug("Retrieved interfaces from ControlCenter");
                controlCenterBase.getConnectionHandler().registerSync(syncCallbacks);
                controlCenterBase.getConnectionHandler().registerDeviceConnection(deviceCallbacks);
            } catch (InitException e) {
                logDebug(String.format("Failed to init Health SDK on Service side [%s]", Throwables.getStackTraceAsString(e)));
                return failStart(e.getCause() != null ? e.getCause() : e, startId);
            }
            // The alive responder is registered only after the control center exists, and before
            // the success broadcast.
            ServiceAliveResponder.register(getApplicationContext());
            logDebug("Registered ServiceAliveResponder");
            Intent startedIntent = new Intent("com.garmin.health.GarminHealthService.SERVICE_START");
            startedIntent.putExtra("com.garmin.health.INIT_ARGS_EXTRA", controlCenterBase.getInitArgs());
            getBaseContext().sendBroadcast(startedIntent);
            logDebug("Sent service started broadcast...");
            logDebug("returning onStartCommand()");
            // Set last, so it becomes true only after every step above has succeeded.
            serviceRunning = true;
            return 2;
        }
        logDebug("Failed init due to null license...");
        return failStart(new IllegalStateException("License provided was null at service creation"), startId);
    }

    /**
     * Levels RUNNING_MODERATE, UI_HIDDEN and BACKGROUND only log. Levels RUNNING_LOW,
     * RUNNING_CRITICAL, MODERATE and COMPLETE log memory statistics and then call onLowMemory. Any
     * other value does neither.
     */
    @Override
    public void onTrimMemory(int level) {
        logDebug(String.format("onTrimMemory(level=%d)", Integer.valueOf(level)));
        logInfo(String.format("onTrimMemory() level=%d", Integer.valueOf(level)));
        switch (level) {
            case TRIM_MEMORY_RUNNING_MODERATE:
            case TRIM_MEMORY_UI_HIDDEN:
            case TRIM_MEMORY_BACKGROUND:
                logDebug("onTrimMemory() no call to memory low yet...");
                logInfo("onTrimMemory() no call to memory low yet...");
                break;
            case TRIM_MEMORY_RUNNING_LOW:
            case TRIM_MEMORY_RUNNING_CRITICAL:
            case TRIM_MEMORY_MODERATE:
            case TRIM_MEMORY_COMPLETE:
                logDebug("onTrimMemory() calling memory low...");
                logMemoryStats();
                logInfo("onTrimMemory() calling memory low...");
                onLowMemory();
                break;
            default:
                break;
        }
        // Separately from the switch, a heap dump is written only on an exact match with the
        // configured level; for example, a configured 80 dumps only on TRIM_MEMORY_COMPLETE.
        Integer dumpLevel = this.dumpOnTrimLevel;
        if (dumpLevel != null && dumpLevel.intValue() == level) {
            try {
                // dumpHeap catches its own failures and returns a string starting with "ERROR$",
                // which is ignored here; this catch only handles RemoteException from the binder
                // signature.
                this.serviceStub.dumpHeap();
            } catch (RemoteException e) {
                logError("Error occurred attempting to dump SDK service heap", e);
            }
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        logDebug("onUnbind()");
        logDebug(String.format("onUnbind() intent=[%s]", intent));
        logDebug("returning onUnbind()");
        // Returning true makes the system call onRebind, not onBind, when a client binds again
        // after every client had unbound.
        return true;
    }

    /**
     * Hook for subclasses, called at the start of clearInterfaces before the shared maps are
     * emptied.
     */
    protected abstract void clearCallbacks();

    /**
     * Service-owned sync listener that turns sync started, completed and failed events into
     * broadcasts limited to this package. Progress, count and idle events are ignored.
     */
    private class SyncCallbacks implements SyncApi.SyncEventListener {
        private String clientId = null;
        private final Supplier context;

        private SyncCallbacks(Supplier context) {
            this.context = context;
        }

        /**
         * Computed once on first use and then cached, so the application context is read only when
         * the first event arrives, long after construction.
         */
        private String getClientId() {
            if (clientId == null) {
                clientId = HealthSdkDevice.Companion.getPackageId((Context) context.get());
            }
            return clientId;
        }

        @Override
        public void onSyncStarted(SyncDevice device) {
            Intent deviceIntent = new Intent("com.garmin.health.ACTION_SYNC_STARTED");
            deviceIntent.setPackage(AbstractGarminHealthService.this.getPackageName());
            HealthSdkDevice.Companion.putDevice(deviceIntent, device, null, null);
            // The second argument is a receiver permission, so only receivers that hold the
            // permission named by the package id get this broadcast.
            AbstractGarminHealthService.this.sendBroadcast(deviceIntent, getClientId());
        }

        @Override
        public void onSyncComplete(SyncDevice device) {
            Intent deviceIntent = new Intent("com.garmin.health.ACTION_SYNC_COMPLETE");
            deviceIntent.setPackage(AbstractGarminHealthService.this.getPackageName());
            HealthSdkDevice.Companion.putDevice(deviceIntent, device, null, null);
            AbstractGarminHealthService.this.sendBroadcast(deviceIntent, getClientId());
        }

        @Override
        public void onSyncProgress(SyncDevice device, boolean isRequestComplete, Callable last) {}

        @Override
        public void onSyncCount(SyncDevice device, int syncCount) {}

        @Override
        public void onSyncIdle() {}

        @Override
        public void onSyncFailed(SyncDevice device, SyncApi.DeviceException exception) {
            Intent deviceIntent = new Intent("com.garmin.health.ACTION_SYNC_FAILED");
            deviceIntent.setPackage(AbstractGarminHealthService.this.getPackageName());
            // Unlike started and complete, the failure broadcast also carries the DeviceException.
            HealthSdkDevice.Companion.putDevice(deviceIntent, device, exception, null);
            AbstractGarminHealthService.this.sendBroadcast(deviceIntent, getClientId());
        }
    }

    /**
     * Service-owned connection listener that turns connected, disconnected and connection-failed
     * events into package-scoped broadcasts that require the package id as a permission.
     */
    private class DeviceCallbacks implements DeviceConnectionListener {
        private String clientId = null;
        private final Supplier context;

        private DeviceCallbacks(Supplier context) {
            this.context = context;
        }

        private String getClientId() {
            if (clientId == null) {
                clientId = HealthSdkDevice.Companion.getPackageId((Context) context.get());
            }
            return clientId;
        }

        @Override
        public void onConnectionFailed(SyncDevice device, FailureCode failureCode) {
            Intent deviceIntent = new Intent("com.garmin.health.ACTION_DEVICE_CONNECTION_FAILED");
            deviceIntent.setPackage(AbstractGarminHealthService.this.getPackageName());
            // Only the connection-failed broadcast carries the FailureCode; the other two pass
            // null for it.
            HealthSdkDevice.Companion.putDevice(deviceIntent, device, null, failureCode);
            AbstractGarminHealthService.this.sendBroadcast(deviceIntent, getClientId());
        }

        @Override
        public void onConnected(SyncDevice device) {
            Intent deviceIntent = new Intent("com.garmin.health.ACTION_DEVICE_CONNECTED");
            deviceIntent.setPackage(AbstractGarminHealthService.this.getPackageName());
            HealthSdkDevice.Companion.putDevice(deviceIntent, device, null, null);
            AbstractGarminHealthService.this.sendBroadcast(deviceIntent, getClientId());
        }

        @Override
        public void onDisconnected(SyncDevice device) {
            Intent deviceIntent = new Intent("com.garmin.health.ACTION_DEVICE_DISCONNECTED");
            deviceIntent.setPackage(AbstractGarminHealthService.this.getPackageName());
            HealthSdkDevice.Companion.putDevice(deviceIntent, device, null, null);
            AbstractGarminHealthService.this.sendBroadcast(deviceIntent, getClientId());
        }
    }

    /**
     * Binder implementation returned by onBind. Remote calls are routed to the control center's
     * connection handler, and asynchronous results come back through the deliver helpers, which
     * turn them into ResultListener calls. controlCenter must be set through attachControlCenter
     * before any call, because most methods dereference it.
     */
    protected abstract static class FunctionServiceBase extends ServiceBinder.Stub {
        protected ControlCenterBase controlCenter;
        protected SettableFuture deviceManagerFuture;
        protected DeviceDefinitionProvider definitionProvider;
        protected Context appContext;
        /**
         * Guards removeRealTimeListener, so that removing a listener and checking whether the map
         * is now empty happen as one step.
         */
        private final Object[] lock = new Object[0];
        /**
         * Callback into the owning service's updateClientId, given at construction.
         */
        private final Function clientIdCheck;

        @Override
        public RemoteDevice getDevice(String macAddress) {
            SyncDevice device = controlCenter.getConnectionHandler().getDevice(macAddress);
            if (device == null) {
                return null;
            }
            return DeviceServiceBase.wrapDevice(device);
        }

        @Override
        public boolean hasData(String macAddress, long startTime, long endTime) {
            // Both bounds arrive as epoch seconds and are read in UTC before the data store query.
            return controlCenter.dataStore.hasData(macAddress, AbstractGarminHealthService.toOffsetDateTime(startTime),
                    AbstractGarminHealthService.toOffsetDateTime(endTime));
        }

        public FunctionServiceBase(Function clientIdCheck) {
            this.clientIdCheck = clientIdCheck;
        }

        /**
         * The shape shared by the deliver helpers that take an error: a non-null err goes to
         * onError wrapped in GHException, and anything else is passed to the matching accept
         * method. RemoteException is logged through handleRemoteException; any other throwable is
         * logged with a fixed message.
         */
        private static void deliverServerConfiguration(ResultListener listener, ServerConfiguration configuration, Throwable err) {
            try {
                if (err != null) {
                    listener.onError(new GHException(err));
                    return;
                }
                listener.acceptServerConfiguration(configuration);
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
            } catch (Throwable e) {
                AbstractGarminHealthService.logError("Error occurred attempting to configure HSA data over BLE sync", e);
            }
        }

        private static void deliverStoredAccessPoint(ResultListener listener, StoredAccessPoint point, Throwable err) {
            try {
                if (err != null) {
                    listener.onError(new GHException(err));
                    return;
                }
                listener.acceptStoredAccessPoint(point);
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
            } catch (Throwable e) {
                AbstractGarminHealthService.logError("Error occurred attempting to configure HSA data over BLE sync", e);
            }
        }

        /**
         * Forwards the result as it arrives. A RemoteException is dropped silently, with no
         * logging.
         */
        private static void deliverDataAvailable(ResultListener listener, Boolean available) {
            try {
                listener.acceptBoolean(available);
            } catch (RemoteException ignored) {}
        }

        private static void deliverWifiState(ResultListener listener, Boolean state, Throwable err) {
            try {
                if (err != null) {
                    listener.onError(new GHException(err));
                    return;
                }
                listener.acceptBoolean(state);
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
            } catch (Throwable e) {
                AbstractGarminHealthService.logError("Error occurred attempting to configure HSA data over BLE sync", e);
            }
        }

        private static void deliverLoggingCount(ResultListener listener, Integer count) {
            try {
                // acceptInteger takes a primitive, so a null count is sent as -1.
                listener.acceptInteger(count == null ? -1 : count.intValue());
            } catch (RemoteException ignored) {}
        }

        private static void deliverLoggingCursor(ResultListener listener, String dataName, Cursor cursor) {
            try {
                // A non-null cursor is wrapped in CursorProxy so the client reads rows over
                // binder; a null cursor is passed on as null.
                listener.acceptLoggingCursor(cursor == null ? null : new CursorProxy(dataName, cursor));
            } catch (RemoteException ignored) {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        private static void deliverError(ResultListener listener, Throwable err) {
            try {
                listener.onError(new GHException(err));
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
            }
        }

        /**
         * Sends each point in its own call and then a null point to mark the end; for example, two
         * stored points give three calls: p1, p2, null. If err is set, only onError is called.
         */
        private static void deliverStoredAccessPoints(ResultListener listener, List points, Throwable err) {
            try {
                if (err != null) {
                    listener.onError(new GHException(err));
                    return;
                }
                for (StoredAccessPoint point : (List<StoredAccessPoint>) points) {
                    listener.acceptStoredAccessPoint(point);
                }
                listener.acceptStoredAccessPoint(null);
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
            } catch (Throwable e) {
                AbstractGarminHealthService.logError("Error occurred attempting to configure HSA data over BLE sync", e);
            }
        }

        private void setControlCenter(ControlCenterBase controlCenter) {
            this.controlCenter = controlCenter;
        }

        private static void deliverSavedServerConfiguration(ResultListener listener, ServerConfiguration configuration, Throwable err) {
            try {
                if (err != null) {
                    listener.onError(new GHException(err));
                    return;
                }
                listener.acceptServerConfiguration(configuration);
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
            } catch (Throwable e) {
                AbstractGarminHealthService.logError("Error occurred attempting to configure HSA data over BLE sync", e);
            }
        }

        private static void deliverRangeDataAvailable(ResultListener listener, Boolean available) {
            try {
                listener.acceptBoolean(available);
            } catch (RemoteException ignored) {}
        }

        private static void deliverWifiStateUpdate(ResultListener listener, Boolean state, Throwable err) {
            try {
                if (err != null) {
                    listener.onError(new GHException(err));
                    return;
                }
                listener.acceptBoolean(state);
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
            } catch (Throwable e) {
                AbstractGarminHealthService.logError("Error occurred attempting to configure HSA data over BLE sync", e);
            }
        }

        /**
         * The same streaming protocol as stored points: one call per scanned point, then a null
         * terminator, or only onError when err is set.
         */
        private static void deliverScannedAccessPoints(ResultListener listener, List points, Throwable err) {
            try {
                if (err != null) {
                    listener.onError(new GHException(err));
                    return;
                }
                for (ScannedAccessPoint point : (List<ScannedAccessPoint>) points) {
                    listener.acceptScannedAccessPoint(point);
                }
                listener.acceptScannedAccessPoint(null);
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
            } catch (Throwable e) {
                AbstractGarminHealthService.logError("Error occurred attempting to configure HSA data over BLE sync", e);
            }
        }

        private static void deliverWifiReset(ResultListener listener, Boolean result, Throwable err) {
            try {
                if (err != null) {
                    listener.onError(new GHException(err));
                    return;
                }
                listener.acceptBoolean(result);
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
            } catch (Throwable e) {
                AbstractGarminHealthService.logError("Error occurred attempting to configure HSA data over BLE sync", e);
            }
        }

        private static void deliverAccessPointRemoval(ResultListener listener, Boolean result, Throwable err) {
            try {
                if (err != null) {
                    listener.onError(new GHException(err));
                    return;
                }
                listener.acceptBoolean(result);
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
            } catch (Throwable e) {
                AbstractGarminHealthService.logError("Error occurred attempting to configure HSA data over BLE sync", e);
            }
        }

        private static void deliverWifiSyncResult(ResultListener listener, Boolean result, Throwable err) {
            try {
                if (err != null) {
                    listener.onError(new GHException(err));
                    return;
                }
                listener.acceptBoolean(result);
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
            } catch (Throwable e) {
                AbstractGarminHealthService.logError("Error occurred attempting to configure HSA data over BLE sync", e);
            }
        }

        /**
         * Used as an adapter's removal hook after its client died. The entry leaves the map first,
         * so a second failing callback finds nothing left to unregister.
         */
        private void removeConnectionListener(long id) {
            DeviceConnectionListener listener = (DeviceConnectionListener) AbstractGarminHealthService.getDeviceConnectionCallbacks().remove(Long.valueOf(id));
            if (listener != null) {
                controlCenter.getConnectionHandler().unregisterDeviceConnection(listener);
            }
        }

        /**
         * Removal hook for SyncEventProxy; the map entry is removed before the handler is told to
         * unregister it.
         */
        private void removeSyncListener(long id) {
            SyncApi.SyncEventListener listener = (SyncApi.SyncEventListener) AbstractGarminHealthService.getSyncListeners().remove(Long.valueOf(id));
            if (listener != null) {
                controlCenter.getConnectionHandler().unregisterSync(listener);
            }
        }

        /**
         * Runs as a completion listener, so a device-info future stays in cursorFutures only while
         * it is pending.
         */
        private static void removeDeviceInfoFuture(long id) {
            AbstractGarminHealthService.cursorFutures.remove(Long.valueOf(id));
        }

        private void unregisterScanCallback(long id) {
            ScanCallbacks callbacks = (ScanCallbacks) AbstractGarminHealthService.dataListeners.remove(Long.valueOf(id));
            if (callbacks != null) {
                controlCenter.getConnectionHandler().unregisterScan(callbacks);
            }
        }

        static void attachControlCenter(FunctionServiceBase service, ControlCenterBase controlCenter) {
            service.setControlCenter(controlCenter);
        }

        /**
         * Used as the removal hook of DeviceDelegateWrapper: once the remote delegate dies, the
         * handler's delegate is cleared.
         */
        private void clearCompanionDelegate() {
            controlCenter.getConnectionHandler().setCompanionDelegate(null);
        }

        /**
         * Always builds the PairingService subclass and passes the client id check through to it.
         */
        public static FunctionServiceBase create(Function clientIdCheck) {
            return new GarminHealthService.PairingService(clientIdCheck);
        }

        /**
         * Protocol: the part count first via acceptInteger, then one acceptLoggingResult per part.
         * A result with data is split by LoggingResultSplitter; for example, a split into three
         * parts gives acceptInteger(3) followed by three part calls.
         */
        private static Unit deliverLoggingResult(ResultListener listener, LoggingResult result) {
            try {
                if (result != null && result.hasData()) {
                    List parts = LoggingResultSplitter.split(result);
                    int partCount = parts.size();
                    listener.acceptInteger(partCount);
                    AbstractGarminHealthService.logInfo("Sending LoggingResult in %d Parts. Estimated size = %d bytes",
                            partCount, result.estimateSize());
                    for (LoggingResult part : (List<LoggingResult>) parts) {
                        listener.acceptLoggingResult(part);
                    }
                    return Unit.INSTANCE;
                }
            } catch (RemoteException e) {
                // A RemoteException partway through is logged and not retried, so the client may
                // receive fewer parts than were announced.
                AbstractGarminHealthService.handleRemoteException(e);
                return Unit.INSTANCE;
            }
            // An empty result is reported as zero parts followed by a null part.
            try {
                listener.acceptInteger(0);
                listener.acceptLoggingResult(null);
            } catch (RemoteException ignored) {}
            return Unit.INSTANCE;
        }

        /**
         * When the last listener is removed, real-time streaming is stopped through the handler
         * for every device.
         */
        private void removeRealTimeListener(long id, String macAddress) {
            synchronized (lock) {
                ConcurrentHashMap listeners = AbstractGarminHealthService.getRealTimeListeners();
                RealTimeCallbackProxy proxy = (RealTimeCallbackProxy) listeners.remove(Long.valueOf(id));
                if (proxy != null) {
                    controlCenter.getConnectionHandler().unregisterRealTime(proxy, EnumSet.allOf(RealTimeDataType.class));
                    if (listeners.isEmpty()) {
                        controlCenter.getConnectionHandler().stopRealTime();
                    }
                }
            }
        }

        public void setAppContext(Context appContext) {
            this.appContext = appContext;
        }

        @Override
        public void registerCompanionDelegate(CompanionDelegateCallback callback) {
            FunctionServiceBase service = this;
            DeviceDelegateWrapper delegate = new DeviceDelegateWrapper(callback, () -> service.clearCompanionDelegate());
            try {
                controlCenter.getConnectionHandler().setCompanionDelegate(delegate);
            } catch (Exception e) {
                AbstractGarminHealthService.logError("Attempt to register Companion device delegate failed", e);
            }
        }

        @Override
        public void saveServerConfiguration(String macAddress, ServerConfiguration configuration, ResultListener listener) {
            // CompletionCallback passes the result and the error to the BiConsumer, and the
            // deliver helper chooses between onError and acceptServerConfiguration.
            controlCenter.getConnectionHandler().saveServerConfiguration(macAddress, configuration,
                    new CompletionCallback((BiConsumer<ServerConfiguration, Throwable>) (result, err) -> deliverSavedServerConfiguration(listener, result, err)));
        }

        @Override
        public boolean registerPairingListener(ClientContext clientContext) throws RemoteException {
            long id = clientContext.getId();
            GarminHealthService.AuthPairingService clientService = new GarminHealthService.AuthPairingService(clientContext);
            boolean registered = controlCenter.getConnectionHandler().registerPairing(clientService);
            if (registered) {
                AbstractGarminHealthService.getClientServiceCallbacks().put(id, clientService);
            }
            return registered;
        }

        @Override
        public void queryLoggingCursor(String macAddress, String dataName, long startTime, long endTime, String status, ResultListener listener) {
            ConnectionHandler handler = controlCenter.getConnectionHandler();
            Instant instant = Instant.ofEpochSecond(startTime);
            ZoneOffset offset = ZoneOffset.UTC;
            handler.queryLoggingCursor(macAddress, dataName, OffsetDateTime.ofInstant(instant, offset),
                    OffsetDateTime.ofInstant(Instant.ofEpochSecond(endTime), offset), LoggingApi.LoggingStatus.valueOf(status),
                    (Consumer<Cursor>) cursor -> deliverLoggingCursor(listener, dataName, cursor));
        }

        @Override
        public boolean unregisterPairingListener(ClientContext clientContext) throws RemoteException {
            long id = clientContext.getId();
            ConcurrentHashMap clientServices = AbstractGarminHealthService.getClientServiceCallbacks();
            ClientServiceBase clientService = (ClientServiceBase) clientServices.get(id);
            boolean unregistered;
            if (clientService != null) {
                unregistered = controlCenter.getConnectionHandler().unregisterPairing(clientService);
            } else {
                unregistered = false;
            }
            if (unregistered) {
                clientServices.remove(Long.valueOf(id));
            }
            return unregistered;
        }

        @Override
        public boolean registerConnectionListener(DeviceConnectionCallback callback) throws RemoteException {
            long id = callback.getId();
            FunctionServiceBase service = this;
            DeviceConnectionAdapter adapter = new DeviceConnectionAdapter(callback, () -> service.removeConnectionListener(id));
            boolean registered = controlCenter.getConnectionHandler().registerDeviceConnection(adapter);
            if (registered) {
                AbstractGarminHealthService.getDeviceConnectionCallbacks().put(id, adapter);
            }
            return registered;
        }

        public void setDefinitionProvider(DeviceDefinitionProvider definitionProvider) {
            this.definitionProvider = definitionProvider;
        }

        @Override
        public void queryLoggingCount(String macAddress, String type, long startTime, long endTime, ResultListener listener) {
            ConnectionHandler handler = controlCenter.getConnectionHandler();
            LoggingType loggingType = LoggingType.valueOf(type);
            Instant instant = Instant.ofEpochSecond(startTime);
            ZoneOffset offset = ZoneOffset.UTC;
            handler.queryLoggingCount(macAddress, loggingType, OffsetDateTime.ofInstant(instant, offset),
                    OffsetDateTime.ofInstant(Instant.ofEpochSecond(endTime), offset),
                    (Consumer<Integer>) count -> deliverLoggingCount(listener, count));
        }

        public void setDeviceManagerFuture(SettableFuture deviceManagerFuture) {
            this.deviceManagerFuture = deviceManagerFuture;
        }

        @Override
        public boolean updateClientId(long id) {
            return (Boolean) this.clientIdCheck.apply(id);
        }

        @Override
        public GHException enableDataTypes(String macAddress, List dataTypes) {
            try {
                controlCenter.getConnectionHandler().enableDataTypes(macAddress, new HashSet<>(dataTypes));
                return null;
            } catch (Throwable e) {
                return new GHException(e);
            }
        }

        @Override
        public boolean unregisterConnectionListener(DeviceConnectionCallback callback) throws RemoteException {
            long id = callback.getId();
            ConcurrentHashMap connectionCallbacks = AbstractGarminHealthService.getDeviceConnectionCallbacks();
            DeviceConnectionAdapter adapter = (DeviceConnectionAdapter) connectionCallbacks.get(id);
            boolean unregistered;
            if (adapter != null) {
                unregistered = controlCenter.getConnectionHandler().unregisterDeviceConnection(adapter);
            } else {
                unregistered = false;
            }
            if (unregistered) {
                connectionCallbacks.remove(Long.valueOf(id));
            }
            return unregistered;
        }

        @Override
        public boolean unregisterScanListener(ScanListener listener) throws RemoteException {
            long id = listener.getId();
            ConcurrentHashMap scanListeners = AbstractGarminHealthService.dataListeners;
            ScanCallbackProxy proxy = (ScanCallbackProxy) scanListeners.get(id);
            boolean unregistered;
            if (proxy != null) {
                unregistered = controlCenter.getConnectionHandler().unregisterScan(proxy);
            } else {
                unregistered = false;
            }
            if (unregistered) {
                scanListeners.remove(Long.valueOf(id));
            }
            return unregistered;
        }

        @Override
        public void getServerConfiguration(String macAddress, ResultListener listener) {
            controlCenter.getConnectionHandler().getServerConfiguration(macAddress,
                    new CompletionCallback((BiConsumer<ServerConfiguration, Throwable>) (configuration, err) -> deliverServerConfiguration(listener, configuration, err)));
        }

        @Override
        public void hasLoggingDataInRange(String macAddress, long startTime, long endTime, ResultListener listener) {
            controlCenter.getConnectionHandler().hasLoggingDataInRange(macAddress, AbstractGarminHealthService.toOffsetDateTime(startTime),
                    AbstractGarminHealthService.toOffsetDateTime(endTime),
                    (Consumer<Boolean>) available -> deliverRangeDataAvailable(listener, available));
        }

        @Override
        public GHException disableDataTypes(String macAddress, List dataTypes) {
            try {
                controlCenter.getConnectionHandler().disableDataTypes(macAddress, new HashSet<>(dataTypes));
                return null;
            } catch (Throwable e) {
                return new GHException(e);
            }
        }

        @Override
        public boolean queryUsbTransfer(UsbDeviceInfo info) {
            try {
                return controlCenter.getConnectionHandler().queryUsbTransfer(info);
            } catch (Exception e) {
                AbstractGarminHealthService.logError("Attempt to query USB Transfer Failed", e);
                return false;
            }
        }

        @Override
        public void removeAccessPoint(String macAddress, StoredAccessPoint point, ResultListener listener) {
            controlCenter.getConnectionHandler().removeAccessPoint(macAddress, point,
                    new CompletionCallback((BiConsumer<Boolean, Throwable>) (result, err) -> deliverAccessPointRemoval(listener, result, err)));
        }

        @Override
        public void updateWifiState(String macAddress, int state, ResultListener listener) {
            // 1 enables, 0 disables, any other value only queries the current state.
            Boolean enabled;
            if (state == 1) {
                enabled = Boolean.TRUE;
            } else if (state == 0) {
                enabled = Boolean.FALSE;
            } else {
                enabled = null;
            }
            if (enabled == null) {
                controlCenter.getConnectionHandler().getWifiState(macAddress,
                        new CompletionCallback((BiConsumer<Boolean, Throwable>) (result, err) -> deliverWifiState(listener, result, err)));
                return;
            }
            controlCenter.getConnectionHandler().setWifiState(macAddress, enabled,
                    new CompletionCallback((BiConsumer<Boolean, Throwable>) (result, err) -> deliverWifiStateUpdate(listener, result, err)));
        }

        @Override
        public String dumpHeap() throws RemoteException {
            try {
                File dumpsDir = new File(appContext.getFilesDir(), "dumps");
                if (!dumpsDir.exists()) {
                    dumpsDir.mkdirs();
                }
                String pathName = new File(dumpsDir,
                        String.format("sdk-service-dump-%d.hprof", Long.valueOf(System.currentTimeMillis())))
                        .getAbsolutePath();
                Debug.dumpHprofData(pathName);
                return pathName;
            } catch (Throwable e) {
                return String.format("ERROR$%s", e.getMessage());
            }
        }

        @Override
        public void hasLoggingData(String macAddress, ResultListener listener) {
            // The handler's answer goes to acceptBoolean; a RemoteException while delivering it is
            // dropped silently.
            controlCenter.getConnectionHandler().hasLoggingData(macAddress, (Consumer<Boolean>) available -> deliverDataAvailable(listener, available));
        }

        @Override
        public void scanAccessPoints(String macAddress, ResultListener listener) {
            controlCenter.getConnectionHandler().scanAccessPoints(macAddress,
                    new CompletionCallback((BiConsumer<List, Throwable>) (points, err) -> deliverScannedAccessPoints(listener, points, err)));
        }

        @Override
        public boolean registerScanListener(ScanListener listener) throws RemoteException {
            long id = listener.getId();
            FunctionServiceBase service = this;
            ScanCallbackProxy proxy = new ScanCallbackProxy(listener, () -> service.unregisterScanCallback(id));
            boolean registered = controlCenter.getConnectionHandler().registerScan(proxy);
            if (registered) {
                AbstractGarminHealthService.dataListeners.put(id, proxy);
            }
            return registered;
        }

        @Override
        public void getStoredAccessPoints(String macAddress, ResultListener listener) {
            controlCenter.getConnectionHandler().getStoredAccessPoints(macAddress,
                    new CompletionCallback((BiConsumer<List, Throwable>) (points, err) -> deliverStoredAccessPoints(listener, points, err)));
        }

        @Override
        public FutureHandle requestDeviceInfo(String macAddress) {
            long id = System.nanoTime();
            ListenableFuture future = controlCenter.getConnectionHandler().requestDeviceInfo(macAddress);
            AbstractGarminHealthService.cursorFutures.put(id, future);
            future.addListener(() -> removeDeviceInfoFuture(id), BackgroundExecutors.getExecutor());
            return FutureHandles.create(id, future);
        }

        @Override
        public DataChannel getDataChannel() {
            return new DataChannel.Stub() {
                @Override
                public void cancel() {}

                @Override
                public void send(List items, DataChannelCallback callback) {}
            };
        }

        @Override
        public List getDeviceAddresses() {
            List addresses = new ArrayList<>();
            Set devices = controlCenter.getConnectionHandler().getDevices();
            if (devices == null) {
                return Collections.EMPTY_LIST;
            }
            for (SyncDevice device : (Set<SyncDevice>) devices) {
                addresses.add(device.getAddress());
            }
            return addresses;
        }

        @Override
        public void resetWifi(String macAddress, ResultListener listener) {
            controlCenter.getConnectionHandler().resetWifi(macAddress,
                    new CompletionCallback((BiConsumer<Boolean, Throwable>) (result, err) -> deliverWifiReset(listener, result, err)));
        }

        @Override
        public void queryLoggingResult(String macAddress, long startTime, long endTime, ResultListener listener) {
            // Results arrive through the Kotlin callback and are delivered in parts, while a
            // failure of the returned future is routed to deliverError on the background executor.
            Futures.addCallback(controlCenter.getConnectionHandler()
                    .queryLoggingResult(macAddress, AbstractGarminHealthService.toOffsetDateTime(startTime), AbstractGarminHealthService.toOffsetDateTime(endTime),
                    (Function1<LoggingResult, Unit>) result -> deliverLoggingResult(listener, result)),
                    (BackgroundExecutors.FailureCallback) err -> deliverError(listener, err), BackgroundExecutors.getExecutor());
        }

        @Override
        public GHException startUsbTransfer(UsbTransferService transferService, UsbDeviceInfo info) {
            UsbTransferProxy proxy = new UsbTransferProxy(transferService);
            try {
                controlCenter.getConnectionHandler().startUsbTransfer(proxy, info);
                return null;
            } catch (Throwable e) {
                UsbApi.GarminUsbException usbException = UsbErrorMapper.toUsbException(e);
                if (usbException == null) {
                    usbException = new UsbApi.GarminUsbException(e, UsbError.OTHER);
                }
                AbstractGarminHealthService.logError("Attempt to do USB Transfer Failed", usbException);
                return new GHException(usbException);
            }
        }

        @Override
        public void getWifiSupportStatus(String macAddress, ResultListener listener) {
            SyncDevice device = controlCenter.getConnectionHandler().getDevice(macAddress);
            if (device == null) {
                deliverWifiSyncResult(listener, null, new IllegalStateException("No device with address " + macAddress));
            } else {
                deliverWifiSyncResult(listener, device.getWifiSupport() == SupportStatus.SUPPORTED, null);
            }
        }

        @Override
        public void triggerWifiSync(String macAddress, ResultListener listener) {
            controlCenter.getConnectionHandler().triggerWifiSync(macAddress,
                    new CompletionCallback((BiConsumer<Boolean, Throwable>) (result, err) -> deliverWifiSyncResult(listener, result, err)));
        }

        @Override
        public byte[] runDataCommand(byte[] bytes) {
            try {
                SettableFuture future = SettableFuture.create();
                controlCenter.getConnectionHandler().runDataCommand(bytes, (Consumer<byte[]>) future::set);
                return (byte[]) future.get();
            } catch (Throwable e) {
                AbstractGarminHealthService.logError("Attempt to run dc failed...", e);
                return null;
            }
        }

        @Override
        public boolean isInitialized() {
            return ControlCenterBase.isInitialized();
        }

        @Override
        public void storeAccessPoint(String macAddress, ScannedAccessPoint point, String password, ResultListener listener) {
            controlCenter.getConnectionHandler().storeAccessPoint(macAddress, point, password,
                    new CompletionCallback((BiConsumer<StoredAccessPoint, Throwable>) (stored, err) -> deliverStoredAccessPoint(listener, stored, err)));
        }

        @Override
        public GHException registerRealTimeListener(RealTimeApi.RemoteRealTimeListener listener, List dataTypes) {
            try {
                long id = listener.getId();
                FunctionServiceBase service = this;
                RealTimeCallbackProxy proxy = new RealTimeCallbackProxy(listener, (Consumer<String>) macAddress -> service.removeRealTimeListener(id, macAddress));
                controlCenter.getConnectionHandler().registerRealTime(proxy, new HashSet<>(dataTypes));
                AbstractGarminHealthService.getRealTimeListeners().put(id, proxy);
                return null;
            } catch (Throwable e) {
                return new GHException(e);
            }
        }

        @Override
        public boolean disableReconnection(String macAddress) {
            try {
                return controlCenter.getConnectionHandler().disableReconnection(macAddress);
            } catch (Throwable e) {
                AbstractGarminHealthService.logError("Attempt to disableReconnection failed..", e);
                return false;
            }
        }

        @Override
        public boolean enableReconnection(String macAddress) {
            try {
                return controlCenter.getConnectionHandler().enableReconnection(macAddress);
            } catch (Throwable e) {
                AbstractGarminHealthService.logError("Attempt to enableReconnection failed..", e);
                return false;
            }
        }

        @Override
        public boolean registerSyncListener(SyncCallback callback) throws RemoteException {
            long id = callback.getId();
            FunctionServiceBase service = this;
            SyncEventProxy proxy = new SyncEventProxy(callback, () -> service.removeSyncListener(id));
            boolean registered = controlCenter.getConnectionHandler().registerSync(proxy);
            if (registered) {
                AbstractGarminHealthService.getSyncListeners().put(id, proxy);
            }
            return registered;
        }

        @Override
        public boolean unregisterSyncListener(SyncCallback callback) throws RemoteException {
            // An unknown id returns false; the entry is dropped only when the handler confirms.
            long id = callback.getId();
            ConcurrentHashMap listeners = AbstractGarminHealthService.getSyncListeners();
            SyncEventProxy proxy = (SyncEventProxy) listeners.get(id);
            boolean unregistered;
            if (proxy != null) {
                unregistered = controlCenter.getConnectionHandler().unregisterSync(proxy);
            } else {
                unregistered = false;
            }
            if (unregistered) {
                listeners.remove(Long.valueOf(id));
            }
            return unregistered;
        }

        @Override
        public GHException unregisterRealTimeListener(RealTimeApi.RemoteRealTimeListener listener, List dataTypes) {
            try {
                long id = listener.getId();
                ConcurrentHashMap listeners = AbstractGarminHealthService.getRealTimeListeners();
                RealTimeCallbackProxy proxy = (RealTimeCallbackProxy) listeners.get(id);
                if (proxy != null) {
                    controlCenter.getConnectionHandler().unregisterRealTime(proxy, new HashSet<>(dataTypes));
                    listeners.remove(Long.valueOf(id));
                    return null;
                }
                return null;
            } catch (Throwable e) {
                return new GHException(e);
            }
        }
    }

    /**
     * Forwards connection events to one remote callback, wrapping the device first. Any
     * RemoteException runs the removal hook, which drops this adapter from the map and from the
     * handler, and then logs the failure with a short call-site tag.
     */
    private static class DeviceConnectionAdapter implements DeviceConnectionListener {
        private final DeviceConnectionCallback callback;
        private final Runnable removal;

        public DeviceConnectionAdapter(DeviceConnectionCallback callback, Runnable removal) {
            this.callback = callback;
            this.removal = removal;
        }

        @Override
        public void onConnectionFailed(SyncDevice device, FailureCode failureCode) {
            try {
                callback.onConnectionFailed(DeviceServiceBase.wrapDevice(device), failureCode);
            } catch (RemoteException e) {
                removal.run();
                AbstractGarminHealthService.handleRemoteExceptionWithId(e, "dcsl:odcf");
            }
        }

        @Override
        public void onConnected(SyncDevice device) {
            try {
                callback.onConnected(DeviceServiceBase.wrapDevice(device));
            } catch (RemoteException e) {
                removal.run();
                AbstractGarminHealthService.handleRemoteExceptionWithId(e, "dcsl:odc");
            }
        }

        @Override
        public void onDisconnected(SyncDevice device) {
            try {
                callback.onDisconnected(DeviceServiceBase.wrapDevice(device));
            } catch (RemoteException e) {
                removal.run();
                AbstractGarminHealthService.handleRemoteExceptionWithId(e, "dcsl:odd");
            }
        }
    }

    /**
     * Forwards pairing events to the client context. Failures are only logged; this class has no
     * removal hook, so entries leave only through unregisterPairingListener or clearInterfaces.
     */
    protected abstract static class ClientServiceBase implements PairingListener {
        protected final ClientContext clientContext;

        public ClientServiceBase(ClientContext clientContext) {
            this.clientContext = clientContext;
        }

        @Override
        public void onUnpaired(String macAddress) {
            try {
                // The service-side unpaired handling runs before the client is told, and both sit
                // inside the same try block.
                AbstractServiceDeviceManager.updateNotification(false, "Device Unpaired.");
                clientContext.onUnpaired(macAddress);
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteExceptionWithId(e, "dpsl:odu");
            }
        }

        @Override
        public void onPaired(SyncDevice device) {
            try {
                clientContext.onPaired(DeviceServiceBase.wrapDevice(device));
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteExceptionWithId(e, "dpsl:odp");
            }
        }

        @Override
        public void onPairingStarted(SyncDevice device) {
            try {
                clientContext.onPairingStarted(DeviceServiceBase.wrapDevice(device));
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteExceptionWithId(e, "dpsl:opsc");
            }
        }
    }

    /**
     * Binder bridge for scan events. Every failing remote call runs the removal hook, and the two
     * boolean queries return false after a failure.
     */
    private static class ScanCallbackProxy extends ScanCallbacks {
        private final ScanListener listener;
        private final Runnable removal;

        public ScanCallbackProxy(ScanListener listener, Runnable removal) {
            this.listener = listener;
            this.removal = removal;
        }

        @Override
        public void onScanStarted() {
            try {
                listener.startScan();
            } catch (RemoteException e) {
                removal.run();
                AbstractGarminHealthService.handleRemoteExceptionWithId(e, "gds:csd");
            }
        }

        @Override
        public boolean isScanning() {
            try {
                return listener.isScanning();
            } catch (RemoteException e) {
                removal.run();
                AbstractGarminHealthService.handleRemoteExceptionWithId(e, "gds:grps");
                return false;
            }
        }

        @Override
        public boolean isPairing() {
            try {
                return listener.isPairing();
            } catch (RemoteException e) {
                removal.run();
                AbstractGarminHealthService.handleRemoteExceptionWithId(e, "gds:gpts");
                return false;
            }
        }

        @Override
        public void onDevicesFound(List scannedDevices) {
            // Non-BLE entries are dropped with a log line, so the client always receives a list,
            // which may be empty.
            List bleDevices = new ArrayList<>();
            for (ScannedDevice device : (List<ScannedDevice>) scannedDevices) {
                if (device instanceof ScannedBleDevice) {
                    bleDevices.add((ScannedBleDevice) device);
                    continue;
                }
                AbstractGarminHealthService.logInfo("Assertion: Instance of ScannedDevice was not actually a ScannedBleDevice");
            }
            try {
                listener.onBleDevicesFound(bleDevices);
            } catch (RemoteException e) {
                removal.run();
                AbstractGarminHealthService.handleRemoteExceptionWithId(e, "gds:obsd");
            }
        }

        @Override
        public void onScanFinished(Integer result) {
            try {
                // A null result is sent as Integer.MIN_VALUE because the remote method takes a
                // primitive int.
                listener.onScanFinished(result == null ? Integer.MIN_VALUE : result.intValue());
            } catch (RemoteException e) {
                removal.run();
                AbstractGarminHealthService.handleRemoteExceptionWithId(e, "gds:osf");
            }
        }

        @Override
        public void onDeviceFound(ScannedDevice device) {
            if (device instanceof ScannedBleDevice) {
                try {
                    listener.onBleDeviceFound((ScannedBleDevice) device);
                    return;
                } catch (RemoteException e) {
                    removal.run();
                    AbstractGarminHealthService.handleRemoteExceptionWithId(e, "gds:osd");
                    return;
                }
            }
            AbstractGarminHealthService.logInfo("Assertion: Instance of ScannedDevice was not actually a ScannedBleDevice");
        }

        @Override
        public void onPairingMode(boolean enabled) {
            try {
                listener.setPairingScan(enabled);
            } catch (RemoteException e) {
                removal.run();
                AbstractGarminHealthService.handleRemoteExceptionWithId(e, "gds:srps");
            }
        }

        @Override
        public void onPairingStateChanged(boolean isPairing) {
            try {
                listener.setPairingState(isPairing);
            } catch (RemoteException e) {
                removal.run();
                AbstractGarminHealthService.handleRemoteExceptionWithId(e, "gds:spts");
            }
        }
    }

    /**
     * Relays sync events to a remote SyncCallback with the device wrapped. Any RemoteException
     * runs the removal hook before logging.
     */
    public static class SyncEventProxy implements SyncApi.SyncEventListener {
        protected final SyncCallback callback;
        private final Runnable removal;

        public SyncEventProxy(SyncCallback callback, Runnable removal) {
            this.callback = callback;
            this.removal = removal;
        }

        @Override
        public void onSyncStarted(SyncDevice device) {
            try {
                callback.onSyncStarted(DeviceServiceBase.wrapDevice(device));
            } catch (RemoteException e) {
                removal.run();
                AbstractGarminHealthService.handleRemoteExceptionWithId(e, "sl:oss");
            }
        }

        @Override
        public void onSyncComplete(SyncDevice device) {
            try {
                callback.onSyncComplete(DeviceServiceBase.wrapDevice(device));
            } catch (RemoteException e) {
                removal.run();
                AbstractGarminHealthService.handleRemoteExceptionWithId(e, "sl:osc");
            }
        }

        @Override
        public void onSyncProgress(SyncDevice device, boolean isRequestComplete, Callable last) {
            try {
                // The file callable is wrapped as a binder FileSupplier, so it runs only when the
                // client asks for the path.
                callback.onSyncProgress(DeviceServiceBase.wrapDevice(device), isRequestComplete, new FileSupplierProxy(last));
            } catch (RemoteException e) {
                removal.run();
                AbstractGarminHealthService.handleRemoteExceptionWithId(e, "sl:osac");
            }
        }

        @Override
        public void onSyncCount(SyncDevice device, int syncCount) {
            try {
                callback.onSyncCount(DeviceServiceBase.wrapDevice(device), syncCount);
            } catch (RemoteException e) {
                removal.run();
                AbstractGarminHealthService.handleRemoteExceptionWithId(e, "sl:osp");
            }
        }

        /**
         * Idle events are not forwarded to the client.
         */
        @Override
        public void onSyncIdle() {}

        @Override
        public void onSyncFailed(SyncDevice device, SyncApi.DeviceException exception) {
            try {
                callback.onSyncFailed(DeviceServiceBase.wrapDevice(device), new GHException(exception));
            } catch (RemoteException e) {
                removal.run();
                AbstractGarminHealthService.handleRemoteExceptionWithId(e, "sl:osf");
            }
        }
    }

    /**
     * Bridges real-time data to a remote listener. The removal consumer sits in an
     * AtomicReference, so after the first RemoteException later failures only log.
     */
    protected static class RealTimeCallbackProxy implements RealTimeApi.RealTimeListener {
        private final RealTimeApi.RemoteRealTimeListener listener;
        private final AtomicReference removalRef;

        public RealTimeCallbackProxy(RealTimeApi.RemoteRealTimeListener listener, Consumer removal) {
            this.listener = listener;
            removalRef = new AtomicReference<>(removal);
        }

        private static void runRemoval(Consumer removal, String macAddress) {
            removal.accept(macAddress);
        }

        @Override
        public void onDataUpdate(String macAddress, RealTimeDataType dataType, RealTimeResult result) {
            try {
                listener.onDataUpdate(macAddress, dataType, result);
            } catch (RemoteException e) {
                // Removal runs at most once, off the caller's thread.
                Consumer removal = (Consumer) removalRef.getAndSet(null);
                if (removal != null) {
                    BackgroundExecutors.getExecutor().execute(() -> runRemoval(removal, macAddress));
                }
                AbstractGarminHealthService.handleRemoteException(e);
                AbstractGarminHealthService.logError("onDataUpdate(macAddress=%s, dataType%s) | RemoteException was thrown while data update call in progress",
                        e, macAddress, dataType);
            }
        }
    }

    /**
     * Default ResultListener in which every accept method only logs a warning with the identifier.
     * Subclasses override the callbacks they expect, so an unexpected callback is logged rather
     * than failing.
     */
    public abstract static class NamedServiceBase extends ResultListener.Stub {
        protected final String identifier;

        public NamedServiceBase(String identifier) {
            this.identifier = identifier;
        }

        @Override
        public void acceptAccelerometerConfiguration(AccelerometerConfiguration configuration) {
            AbstractGarminHealthService.logWarning("IConsumer [identifier=%s] receieved callback on #acceptAccelerometerConfiguration, not implemented by extension.",
                    identifier);
        }

        @Override
        public void acceptZeroCrossingConfiguration(ZeroCrossingConfiguration configuration) {
            AbstractGarminHealthService.logWarning("IConsumer [identifier=%s] receieved callback on #acceptZeroCrossingConfiguration, not implemented by extension.",
                    identifier);
        }

        @Override
        public void acceptServerConfiguration(ServerConfiguration configuration) {
            AbstractGarminHealthService.logWarning("IConsumer [identifier=%s] receieved callback on #acceptServerConfiguration, not implemented by extension.",
                    identifier);
        }

        @Override
        public void acceptBoolean(boolean result) {
            AbstractGarminHealthService.logWarning("IConsumer [identifier=%s] receieved callback on #acceptBoolean, not implemented by extension.",
                    identifier);
        }

        @Override
        public void acceptStoredAccessPoint(StoredAccessPoint point) {
            AbstractGarminHealthService.logWarning("IConsumer [identifier=%s] receieved callback on #acceptStoredAccessPoint, not implemented by extension.",
                    identifier);
        }

        @Override
        public void acceptLoggingError(LoggingError error) {
            AbstractGarminHealthService.logWarning("IConsumer [identifier=%s] receieved callback on #acceptLoggingError, not implemented by extension.",
                    identifier);
        }

        @Override
        public void acceptStringSetResult(StringSetResult result) {
            AbstractGarminHealthService.logWarning("IConsumer [identifier=%s] receieved callback on #acceptStringSetResult, not implemented by extension.",
                    identifier);
        }

        @Override
        public void acceptDevice(RemoteDevice device) {
            AbstractGarminHealthService.logWarning("IConsumer [identifier=%s] receieved callback on #acceptDevice, not implemented by extension.",
                    identifier);
        }

        @Override
        public void acceptLoggingCursor(LoggingCursor cursor) {
            AbstractGarminHealthService.logWarning("IConsumer [identifier=%s] receieved callback on #acceptLoggingCursor, not implemented by extension.",
                    identifier);
        }

        @Override
        public void acceptInteger(int result) {
            AbstractGarminHealthService.logWarning("IConsumer [identifier=%s] receieved callback on #acceptInteger, not implemented by extension.",
                    identifier);
        }

        @Override
        public void acceptActigraphyConfiguration(List configurations) {
            AbstractGarminHealthService.logWarning("IConsumer [identifier=%s] receieved callback on #acceptActigraphyConfiguration, not implemented by extension.",
                    identifier);
        }

        @Override
        public void acceptConnectIqItems(ConnectIqItemsResult result) {
            AbstractGarminHealthService.logWarning("IConsumer [identifier=%s] receieved callback on #acceptConnectIqItems, not implemented by extension.",
                    identifier);
        }

        @Override
        public void acceptLoggingConfiguration(LoggingConfiguration configuration) {
            AbstractGarminHealthService.logWarning("IConsumer [identifier=%s] receieved callback on #acceptLoggingConfiguration, not implemented by extension.",
                    identifier);
        }

        @Override
        public void acceptLoggingResult(LoggingResult result) {
            AbstractGarminHealthService.logWarning("IConsumer [identifier=%s] receieved callback on #acceptLoggingResult, not implemented by extension.",
                    identifier);
        }

        @Override
        public void acceptScannedAccessPoint(ScannedAccessPoint point) {
            AbstractGarminHealthService.logWarning("IConsumer [identifier=%s] receieved callback on #acceptScannedAccessPoint, not implemented by extension.",
                    identifier);
        }
    }

    /**
     * Exposes a database Cursor over binder with random row access. Each getter positions the
     * shared cursor first; any failure is logged and rethrown as RemoteException carrying only the
     * message.
     */
    public static class CursorProxy extends LoggingCursor.Stub {
        private final Cursor cursor;
        private final String dataName;

        public CursorProxy(String dataName, Cursor cursor) {
            AbstractGarminHealthService.logInfo("Loading cursor proxy for data query on %s", dataName);
            this.cursor = cursor;
            this.dataName = dataName;
        }

        // Steps to adjacent rows and jumps otherwise.
        private void moveTo(Cursor cursor, int position) {
            int current = cursor.getPosition();
            // For example, with the cursor at row 4: asking for row 5 calls moveToNext, row 3
            // calls moveToPrevious, row 9 calls moveToPosition(9), and row 4 does nothing.
            if (current != position) {
                if (current == position + 1) {
                    cursor.moveToPrevious();
                    return;
                }
                if (current == position - 1) {
                    cursor.moveToNext();
                    return;
                }
                cursor.moveToPosition(position);
            }
        }

        @Override
        public float getFloat(int rowIndex, int columnIndex) throws RemoteException {
            try {
                moveTo(cursor, rowIndex);
                return cursor.getFloat(columnIndex);
            } catch (Throwable e) {
                AbstractGarminHealthService.logError("CursorClose: Error in getFloat(%d, %d) for %s", e, rowIndex, columnIndex, dataName);
                throw new RemoteException(e.getMessage());
            }
        }

        @Override
        public int getShort(int rowIndex, int columnIndex) throws RemoteException {
            try {
                moveTo(cursor, rowIndex);
                return cursor.getShort(columnIndex);
            } catch (Throwable e) {
                AbstractGarminHealthService.logError("CursorClose: Error in getShort(%d, %d) for %s", e, rowIndex, columnIndex, dataName);
                throw new RemoteException(e.getMessage());
            }
        }

        @Override
        public String[] getColumnNames(int rowIndex) throws RemoteException {
            try {
                moveTo(cursor, rowIndex);
                return cursor.getColumnNames();
            } catch (Throwable e) {
                AbstractGarminHealthService.logError("CursorClose: Error in getColumnNames(%d) for %s", e, rowIndex, dataName);
                throw new RemoteException(e.getMessage());
            }
        }

        @Override
        public boolean isNull(int rowIndex, int columnIndex) throws RemoteException {
            try {
                moveTo(cursor, rowIndex);
                return cursor.isNull(columnIndex);
            } catch (Throwable e) {
                AbstractGarminHealthService.logError("CursorClose: Error in isNull(%d, %d) for %s", e, rowIndex, columnIndex, dataName);
                throw new RemoteException(e.getMessage());
            }
        }

        @Override
        public void close() {
            try {
                if (cursor.isClosed()) {
                    AbstractGarminHealthService.logInfo("CursorClose: Close called for already closed cursor %s doing nothing...",
                            dataName);
                    return;
                }
                AbstractGarminHealthService.logInfo("CursorClose: Closing database cursor for %s", dataName);
                BackgroundExecutors.getExecutor().execute(cursor::close);
            } catch (Throwable e) {
                AbstractGarminHealthService.logError("CursorClose: Error in close() for %s", e, dataName);
            }
        }

        @Override
        public int getCount() throws RemoteException {
            try {
                return cursor.getCount();
            } catch (Throwable e) {
                AbstractGarminHealthService.logError("CursorClose: Error in getCount() for %s", e, dataName);
                throw new RemoteException(e.getMessage());
            }
        }

        @Override
        public int getInt(int rowIndex, int columnIndex) throws RemoteException {
            try {
                moveTo(cursor, rowIndex);
                return cursor.getInt(columnIndex);
            } catch (Throwable e) {
                AbstractGarminHealthService.logError("CursorClose: Error in getInt(%d, %d) for %s", e, rowIndex, columnIndex, dataName);
                throw new RemoteException(e.getMessage());
            }
        }

        @Override
        public String getString(int rowIndex, int columnIndex) throws RemoteException {
            try {
                moveTo(cursor, rowIndex);
                return cursor.getString(columnIndex);
            } catch (Throwable e) {
                AbstractGarminHealthService.logError("CursorClose: Error in getString(%d, %d) for %s", e, rowIndex, columnIndex, dataName);
                throw new RemoteException(e.getMessage());
            }
        }

        @Override
        public double getDouble(int rowIndex, int columnIndex) throws RemoteException {
            try {
                moveTo(cursor, rowIndex);
                return cursor.getDouble(columnIndex);
            } catch (Throwable e) {
                AbstractGarminHealthService.logError("CursorClose: Error in getDouble(%d, %d) for %s", e, rowIndex, columnIndex, dataName);
                throw new RemoteException(e.getMessage());
            }
        }

        @Override
        public long getLong(int rowIndex, int columnIndex) throws RemoteException {
            try {
                moveTo(cursor, rowIndex);
                return cursor.getLong(columnIndex);
            } catch (Throwable e) {
                AbstractGarminHealthService.logError("CursorClose: Error in getLong(%d, %d) for %s", e, rowIndex, columnIndex, dataName);
                throw new RemoteException(e.getMessage());
            }
        }
    }

    /**
     * Binder wrapper for an in-process USB listener. Its id is System.nanoTime at construction,
     * and any exception from the listener becomes false.
     */
    private static class UsbConnectionListenerProxy extends IUsbConnectionListener.Stub {
        private final UsbConnectionListener listener;
        private final long id;

        public UsbConnectionListenerProxy(UsbConnectionListener listener) {
            this.listener = listener;
            id = System.nanoTime();
        }

        /**
         * Lets unregisterUsbConnection match proxies by the listener they wrap.
         */
        static UsbConnectionListener getListener(UsbConnectionListenerProxy proxy) {
            return proxy.listener;
        }

        @Override
        public boolean onRegistered(ConnectionStateMap connectionStates) {
            try {
                return listener.onRegistered(connectionStates);
            } catch (Exception e) {
                AbstractGarminHealthService.logError("IUsbConnectionListenerImpl#onRegistered()", e);
                return false;
            }
        }

        @Override
        public boolean onReconnect(long usbHandle, int usbMask, int transferId) {
            try {
                return listener.onReconnect(usbHandle, usbMask, transferId);
            } catch (Exception e) {
                AbstractGarminHealthService.logError("IUsbConnectionListenerImpl#onReconnect()", e);
                return false;
            }
        }

        @Override
        public long getId() {
            return id;
        }

        @Override
        public boolean onUnregister() {
            try {
                return listener.onUnregister();
            } catch (Exception e) {
                AbstractGarminHealthService.logError("IUsbConnectionListenerImpl#onUnregister()", e);
                return false;
            }
        }

        @Override
        public boolean onDisconnect(long usbHandle, int reason) {
            try {
                return listener.onDisconnect(usbHandle, reason);
            } catch (Exception e) {
                AbstractGarminHealthService.logError("IUsbConnectionListenerImpl#onDisconnect()", e);
                return false;
            }
        }

        @Override
        public boolean onNoReconnect(long usbHandle, int reason) {
            try {
                return listener.onNoReconnect(usbHandle, reason);
            } catch (Exception e) {
                AbstractGarminHealthService.logError("IUsbConnectionListenerImpl#onNoReconnect()", e);
                return false;
            }
        }
    }

    /**
     * Adapter from in-process USB callbacks to a remote UsbTransferService. A RemoteException is
     * logged and replaced by a default value: an empty list, null, false, or nothing.
     */
    public static class UsbTransferProxy implements UsbTransferCallbacks {
        private final UsbTransferService transferService;

        public UsbTransferProxy(UsbTransferService transferService) {
            this.transferService = transferService;
        }

        @Override
        public List getDataList(long usbHandle, int transferId) {
            try {
                return transferService.getDataList(usbHandle, transferId);
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
                return Collections.EMPTY_LIST;
            }
        }

        @Override
        public List getDataByType(DataType dataType, long usbHandle, int transferId) {
            try {
                return transferService.getDataByType(dataType, usbHandle, transferId);
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
                return null;
            }
        }

        @Override
        public boolean pushUpdateFile(UpdateFile file, int usbMask, long groupId, String deviceType, long transferId, int updateTimeoutSec) {
            try {
                return transferService.pushUpdateFile(file, usbMask, groupId, deviceType, transferId, updateTimeoutSec);
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
                return false;
            } catch (Exception e) {
                AbstractGarminHealthService.logError("Error occurred pushing Update file...", e);
                return false;
            }
        }

        @Override
        public boolean setUsbFlag(int flag, boolean enabled, long usbHandle, int transferId) {
            try {
                return transferService.setUsbFlag(flag, enabled, usbHandle, transferId);
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
                return false;
            }
        }

        @Override
        public void stopTransfer(long usbHandle) {
            try {
                transferService.stopTransfer(usbHandle);
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
            }
        }

        @Override
        public void releaseTransfer(long usbHandle) {
            try {
                transferService.releaseTransfer(usbHandle);
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
            }
        }

        @Override
        public void setTransferFlag(long usbHandle, boolean enabled) {
            try {
                transferService.setTransferFlag(usbHandle, enabled);
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
            }
        }

        @Override
        public String getTransferPath(int period, int timeout, long usbHandle, int transferId) {
            try {
                return transferService.getTransferPath(period, timeout, usbHandle, transferId);
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
                return null;
            }
        }

        @Override
        public void setTransferTarget(long usbHandle, Integer target) {
            try {
                // A null target is sent as -1 because the remote method takes a primitive int.
                transferService.setTransferTarget(usbHandle, target == null ? -1 : target.intValue());
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
            }
        }

        @Override
        public boolean registerUsbConnection(UsbConnectionListener listener) {
            try {
                UsbConnectionListenerProxy proxy = new UsbConnectionListenerProxy(listener);
                boolean registered = transferService.registerUsbConnection(proxy);
                if (registered) {
                    AbstractGarminHealthService.usbConnectionListeners.add(proxy);
                }
                return registered;
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
                return false;
            }
        }

        @Override
        public boolean unregisterUsbConnection(UsbConnectionListener listener) {
            try {
                Iterator iterator = AbstractGarminHealthService.usbConnectionListeners.iterator();
                boolean unregistered = false;
                while (iterator.hasNext()) {
                    UsbConnectionListenerProxy proxy = (UsbConnectionListenerProxy) iterator.next();
                    if (UsbConnectionListenerProxy.getListener(proxy) == listener) {
                        unregistered = transferService.unregisterUsbConnection(proxy);
                        if (unregistered) {
                            AbstractGarminHealthService.usbConnectionListeners.remove(proxy);
                        }
                    }
                }
                return unregistered;
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
                return false;
            }
        }

        @Override
        public void onUsbError(long usbHandle, Throwable err, UsbError error) {
            try {
                transferService.onUsbError(usbHandle, new GHException(err), error);
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
            }
        }

        @Override
        public List getDataCount(long usbHandle, int transferId) {
            try {
                return transferService.getDataCount(usbHandle, transferId);
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
                return Collections.EMPTY_LIST;
            }
        }
    }

    /**
     * Forwards companion-device questions to a remote delegate. Any RemoteException runs the
     * removal hook, which clears the delegate from the handler, and the call returns false or
     * null.
     */
    private static class DeviceDelegateWrapper implements CompanionDeviceDelegate {
        private final CompanionDelegateCallback delegate;
        private final Runnable removal;

        public DeviceDelegateWrapper(CompanionDelegateCallback delegate, Runnable removal) {
            this.delegate = delegate;
            this.removal = removal;
        }

        @Override
        public boolean pairCompanionDevice(String macAddress, InitArgs initArgs) {
            try {
                return delegate.pairCompanionDevice(macAddress, initArgs);
            } catch (RemoteException e) {
                removal.run();
                AbstractGarminHealthService.handleRemoteExceptionWithId(e, "cdd:pcd");
                return false;
            }
        }

        @Override
        public Boolean[] requestPermissions(String[] permissions) {
            try {
                int[] results = delegate.requestPermissions(permissions);
                if (results == null) {
                    return null;
                }
                Boolean[] granted = new Boolean[results.length];
                for (int index = 0; index < results.length; index++) {
                    granted[index] = results[index] == 1;
                }
                return granted;
            } catch (RemoteException e) {
                removal.run();
                AbstractGarminHealthService.handleRemoteExceptionWithId(e, "cdd:rp");
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public boolean isCompanionDevice(String macAddress) {
            try {
                return delegate.isCompanionDevice(macAddress);
            } catch (RemoteException e) {
                removal.run();
                AbstractGarminHealthService.handleRemoteExceptionWithId(e, "cdd:icd");
                return false;
            }
        }

        @Override
        public boolean unpairCompanionDevice(String macAddress) {
            try {
                return delegate.unpairCompanionDevice(macAddress);
            } catch (RemoteException e) {
                removal.run();
                AbstractGarminHealthService.handleRemoteExceptionWithId(e, "cdd:ucd");
                return false;
            }
        }
    }

    /**
     * Calls the callable each time getFilePath is asked. Errors become RemoteException with only
     * the message.
     */
    private static class FileSupplierProxy extends FileSupplier.Stub {
        private final Callable fileSupplier;

        public FileSupplierProxy(Callable fileSupplier) {
            this.fileSupplier = fileSupplier;
        }

        @Override
        public String getFilePath() throws RemoteException {
            try {
                return ((File) fileSupplier.call()).getAbsolutePath();
            } catch (Exception e) {
                throw new RemoteException(e.getMessage());
            }
        }
    }

    /**
     * Binder handle for one sync request. The error constructor sets id to -1 and leaves request
     * null, so every numeric getter then returns Long.MIN_VALUE and every boolean getter returns
     * false.
     */
    private static class SyncRequestResult extends SyncRequestHandle.Stub {
        private final long id;
        private final SyncApi.SyncRequest request;
        private final Throwable error;

        public SyncRequestResult(long id, SyncApi.SyncRequest request) {
            this.id = id;
            this.request = request;
            error = null;
        }

        public SyncRequestResult(Throwable error) {
            id = -1L;
            this.error = error;
            request = null;
        }

        public static Boolean mapToTrue(Void ignored) {
            return alwaysTrue(ignored);
        }

        private static Boolean alwaysTrue(Void ignored) {
            return Boolean.TRUE;
        }

        @Override
        public boolean isQueued() {
            SyncApi.SyncRequest request = this.request;
            return request != null && request.isQueued();
        }

        @Override
        public boolean isRunning() {
            SyncApi.SyncRequest request = this.request;
            return request != null && request.isRunning();
        }

        @Override
        public boolean isPaused() {
            SyncApi.SyncRequest request = this.request;
            return request != null && request.isPaused();
        }

        @Override
        public long getQueuePosition() {
            SyncApi.SyncRequest request = this.request;
            if (request == null) {
                return Long.MIN_VALUE;
            }
            return request.getQueuePosition();
        }

        @Override
        public long getProgress() {
            SyncApi.SyncRequest request = this.request;
            if (request == null) {
                return Long.MIN_VALUE;
            }
            return request.getProgress();
        }

        @Override
        public boolean isComplete() {
            SyncApi.SyncRequest request = this.request;
            return request != null && request.isComplete();
        }

        @Override
        public GHException getError() {
            return new GHException(error);
        }

        @Override
        public long getTotal() {
            SyncApi.SyncRequest request = this.request;
            if (request == null) {
                return Long.MIN_VALUE;
            }
            return request.getTotal();
        }

        @Override
        public long getStartTime() {
            SyncApi.SyncRequest request = this.request;
            if (request == null) {
                return Long.MIN_VALUE;
            }
            return request.getStartTime();
        }

        @Override
        public long getId() {
            return id;
        }

        @Override
        public long getEndTime() {
            SyncApi.SyncRequest request = this.request;
            if (request == null) {
                return Long.MIN_VALUE;
            }
            return request.getEndTime();
        }

        @Override
        public FutureHandle getFuture() {
            // Maps the request's completion to Boolean.TRUE, so the client gets a Boolean future
            // under the same id.
            if (request == null) {
                return FutureHandles.create(id, Futures.immediateFailedFuture(error));
            }
            return FutureHandles.create(id, Futures.transform(request, value -> mapToTrue((Void) value), BackgroundExecutors.getExecutor()));
        }

        @Override
        public boolean isRequested() {
            SyncApi.SyncRequest request = this.request;
            return request != null && request.isRequested();
        }
    }

    /**
     * Binder view of one SyncDevice. Simple getters pass straight through, while the logging calls
     * start the device request and return 30 at once; the outcome later reaches the ResultListener
     * as a configuration or a LoggingError. error is set only in the constructor, always to null.
     */
    public abstract static class DeviceServiceBase extends RemoteDevice.Stub {
        protected final SyncDevice device;
        private final GHException error;

        protected DeviceServiceBase(SyncDevice device) {
            this.device = device;
            error = null;
        }

        /**
         * Always builds the LoggingService subclass.
         */
        public static DeviceServiceBase wrapDevice(SyncDevice device) {
            return new GarminHealthService.LoggingService(device);
        }

        private static Unit ignoreAccelerometerResult(LoggingOutcome outcome) {
            return null;
        }

        // On a dead listener the request is re-issued without forwarding the result.
        private Unit deliverAccelerometerConfiguration(ResultListener listener, LoggingOutcome outcome) {
            try {
                // A LoggingSuccess delivers its value; any other outcome is cast to LoggingFailure
                // and its error is sent through acceptLoggingError.
                if (outcome instanceof LoggingSuccess) {
                    listener.acceptAccelerometerConfiguration((AccelerometerConfiguration) ((LoggingSuccess) outcome).getValue());
                } else {
                    listener.acceptLoggingError((LoggingError) ((LoggingFailure) outcome).getError());
                }
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
                device.getAccelerometerConfiguration((Function1<LoggingOutcome, Unit>) retryOutcome -> ignoreAccelerometerResult(retryOutcome));
            }
            return null;
        }

        private Unit deliverActigraphyUpdate(ResultListener listener, ActigraphyConfiguration configuration, ActigraphyConfiguration configuration1,
                ActigraphyConfiguration configuration2, LoggingOutcome outcome) {
            try {
                // Success delivers the list of actigraphy configurations; otherwise the
                // LoggingError goes to the listener.
                if (outcome instanceof LoggingSuccess) {
                    listener.acceptActigraphyConfiguration((List) ((LoggingSuccess) outcome).getValue());
                } else {
                    listener.acceptLoggingError((LoggingError) ((LoggingFailure) outcome).getError());
                }
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
                device.setActigraphyConfiguration(configuration, configuration1, configuration2,
                        (Function1<LoggingOutcome, Unit>) retryOutcome -> ignoreActigraphyUpdate(retryOutcome));
            }
            return null;
        }

        private Unit deliverZeroCrossingUpdate(ResultListener listener, boolean enabled, int minutes, LoggingOutcome outcome) {
            try {
                // The minutes value is narrowed to short both here and in the re-issued request,
                // so values above 32767 wrap around.
                if (outcome instanceof LoggingSuccess) {
                    listener.acceptZeroCrossingConfiguration((ZeroCrossingConfiguration) ((LoggingSuccess) outcome).getValue());
                } else {
                    listener.acceptLoggingError((LoggingError) ((LoggingFailure) outcome).getError());
                }
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
                device.setZeroCrossingLogging(enabled, (short) minutes, (Function1<LoggingOutcome, Unit>) retryOutcome -> ignoreZeroCrossingUpdate(retryOutcome));
            }
            return null;
        }

        private Unit deliverAccelerometerUpdate(ResultListener listener, boolean enabled, LoggingOutcome outcome) {
            try {
                if (outcome instanceof LoggingSuccess) {
                    listener.acceptAccelerometerConfiguration((AccelerometerConfiguration) ((LoggingSuccess) outcome).getValue());
                } else {
                    listener.acceptLoggingError((LoggingError) ((LoggingFailure) outcome).getError());
                }
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
                device.setAccelerometerLogging(enabled, (Function1<LoggingOutcome, Unit>) retryOutcome -> ignoreAccelerometerUpdate(retryOutcome));
            }
            return null;
        }

        private static Unit ignoreActigraphyResult(LoggingOutcome outcome) {
            return null;
        }

        private Unit deliverActigraphyConfiguration(ResultListener listener, LoggingOutcome outcome) {
            try {
                if (outcome instanceof LoggingSuccess) {
                    listener.acceptActigraphyConfiguration((List) ((LoggingSuccess) outcome).getValue());
                } else {
                    listener.acceptLoggingError((LoggingError) ((LoggingFailure) outcome).getError());
                }
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
                device.getActigraphyConfiguration((Function1<LoggingOutcome, Unit>) retryOutcome -> ignoreActigraphyResult(retryOutcome));
            }
            return null;
        }

        private static Unit ignoreZeroCrossingResult(LoggingOutcome outcome) {
            return null;
        }

        private Unit deliverZeroCrossingConfiguration(ResultListener listener, LoggingOutcome outcome) {
            try {
                if (outcome instanceof LoggingSuccess) {
                    listener.acceptZeroCrossingConfiguration((ZeroCrossingConfiguration) ((LoggingSuccess) outcome).getValue());
                } else {
                    listener.acceptLoggingError((LoggingError) ((LoggingFailure) outcome).getError());
                }
            } catch (RemoteException e) {
                AbstractGarminHealthService.handleRemoteException(e);
                device.getZeroCrossingConfiguration((Function1<LoggingOutcome, Unit>) retryOutcome -> ignoreZeroCrossingResult(retryOutcome));
            }
            return null;
        }

        private static Unit ignoreAccelerometerUpdate(LoggingOutcome outcome) {
            return null;
        }

        private static Unit ignoreActigraphyUpdate(LoggingOutcome outcome) {
            return null;
        }

        private static Unit ignoreZeroCrossingUpdate(LoggingOutcome outcome) {
            return null;
        }

        private static void removeSyncFuture(long id) {
            AbstractGarminHealthService.syncFutures.remove(Long.valueOf(id));
        }

        @Override
        public List getSupportedFeatures() {
            // The set is copied into a new list, whose order follows the set's iteration order.
            Set features = device.getSupportedFeatures();
            return new ArrayList<>(features);
        }

        @Override
        public int requestZeroCrossingConfiguration(ResultListener listener) {
            // Only issues the request when device is non-null, and returns 30 either way.
            SyncDevice loggingDevice = device;
            if (loggingDevice != null) {
                DeviceServiceBase service = this;
                loggingDevice.getZeroCrossingConfiguration((Function1<LoggingOutcome, Unit>) outcome -> service.deliverZeroCrossingConfiguration(listener, outcome));
            }
            return 30;
        }

        @Override
        public SupportStatus getLoggingSupport() {
            return device.getLoggingSupport();
        }

        @Override
        public int setZeroCrossingLogging(boolean enabled, int minutes, ResultListener listener) {
            SyncDevice loggingDevice = device;
            if (loggingDevice != null) {
                DeviceServiceBase service = this;
                loggingDevice.setZeroCrossingLogging(enabled, (short) minutes,
                        (Function1<LoggingOutcome, Unit>) outcome -> service.deliverZeroCrossingUpdate(listener, enabled, minutes, outcome));
            }
            return 30;
        }

        @Override
        public ConnectionState getConnectionState() {
            return device.getConnectionState();
        }

        @Override
        public int setAccelerometerLogging(boolean enabled, ResultListener listener) {
            SyncDevice loggingDevice = device;
            if (loggingDevice != null) {
                DeviceServiceBase service = this;
                loggingDevice.setAccelerometerLogging(enabled, (Function1<LoggingOutcome, Unit>) outcome -> service.deliverAccelerometerUpdate(listener, enabled, outcome));
            }
            return 30;
        }

        @Override
        public SyncRequestHandle requestSync() {
            try {
                SyncApi.SyncRequest request = device.requestSync();
                long id;
                if (request instanceof TrackedSyncRequest) {
                    id = ((TrackedSyncRequest) request).getRequestId();
                } else {
                    id = System.nanoTime();
                    // -1 marks a failed request.
                    if (id == -1L) {
                        id = -2L;
                    }
                }
                ConcurrentHashMap futures = AbstractGarminHealthService.syncFutures;
                if (!futures.containsKey(id)) {
                    futures.put(id, request);
                    long requestId = id;
                    request.addListener(() -> removeSyncFuture(requestId), BackgroundExecutors.getExecutor());
                }
                return new SyncRequestResult(id, request);
            } catch (Throwable e) {
                // Any failure, including from requestSync itself, is logged and returned as an
                // error handle with id -1.
                AbstractGarminHealthService.logError("Error requesting sync...", e);
                return new SyncRequestResult(e);
            }
        }

        @Override
        public int getBatteryLevel() {
            return device.getBatteryLevel();
        }

        @Override
        public SupportStatus getRealTimeSupport() {
            return device.getRealTimeSupport();
        }

        @Override
        public boolean isSyncing() {
            return device.isSyncing();
        }

        @Override
        public String getFirmwareVersion() {
            return device.getFirmwareVersion();
        }

        @Override
        public GHException getError() {
            return error;
        }

        @Override
        public void setAccelerometerSamplingRate(AccelerometerSamplingRate rate) {
            device.setAccelerometerSamplingRate(rate);
        }

        @Override
        public SupportStatus getWifiSupport() {
            return device.getWifiSupport();
        }

        @Override
        public int requestCount(ResultListener listener) {
            // A null count is delivered as Integer.MIN_VALUE, and a failure goes to onError; both
            // callbacks run on the background executor, while this method returns 30 at once.
            Futures.addCallback(device.requestCount(), new FutureCallback() {
                public void deliverCount(Integer count) {
                    try {
                        if (count == null) {
                            listener.acceptInteger(Integer.MIN_VALUE);
                            return;
                        }
                        listener.acceptInteger(count);
                    } catch (RemoteException e) {
                        AbstractGarminHealthService.handleRemoteException(e);
                    }
                }

                @Override
                public void onFailure(Throwable err) {
                    try {
                        listener.onError(new GHException(err));
                    } catch (RemoteException e) {
                        AbstractGarminHealthService.handleRemoteException(e);
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    deliverCount((Integer) result);
                }
            }, BackgroundExecutors.getExecutor());
            return 30;
        }

        @Override
        public List getEnabledFeatures() {
            // A null set returns null; otherwise the features are copied into a new list.
            Set features = device.getEnabledFeatures();
            if (features == null) {
                return null;
            }
            return new ArrayList<>(features);
        }

        @Override
        public SupportStatus getZeroCrossingSupport() {
            try {
                // Any failure is logged and reported as DISCONNECTED_UNKNOWN instead of being
                // passed to the binder caller.
                return device.getZeroCrossingSupport();
            } catch (Throwable e) {
                AbstractGarminHealthService.logError("Error requesting zero crossing support...", e);
                return SupportStatus.DISCONNECTED_UNKNOWN;
            }
        }

        @Override
        public int requestActigraphyConfiguration(ResultListener listener) {
            SyncDevice loggingDevice = device;
            if (loggingDevice != null) {
                DeviceServiceBase service = this;
                loggingDevice.getActigraphyConfiguration((Function1<LoggingOutcome, Unit>) outcome -> service.deliverActigraphyConfiguration(listener, outcome));
            }
            return 30;
        }

        @Override
        public long getUnitId() {
            return device.getUnitId();
        }

        @Override
        public String getFriendlyName() {
            return device.getFriendlyName();
        }

        @Override
        public DeviceModel getModel() {
            return device.getModel();
        }

        @Override
        public String getAddress() {
            return device.getAddress();
        }

        @Override
        public int requestAccelerometerConfiguration(ResultListener listener) {
            SyncDevice loggingDevice = device;
            if (loggingDevice != null) {
                DeviceServiceBase service = this;
                loggingDevice.getAccelerometerConfiguration((Function1<LoggingOutcome, Unit>) outcome -> service.deliverAccelerometerConfiguration(listener, outcome));
            }
            return 30;
        }

        @Override
        public int getSoftwareVersion() {
            return device.getSoftwareVersion();
        }

        @Override
        public int setActigraphyConfiguration(ActigraphyConfiguration configuration, ActigraphyConfiguration configuration1,
                ActigraphyConfiguration configuration2, ResultListener listener) {
            SyncDevice loggingDevice = device;
            if (loggingDevice != null) {
                DeviceServiceBase service = this;
                loggingDevice.setActigraphyConfiguration(configuration, configuration1, configuration2,
                        (Function1<LoggingOutcome, Unit>) outcome -> service.deliverActigraphyUpdate(listener, configuration, configuration1, configuration2, outcome));
            }
            return 30;
        }

        @Override
        public SetupState getSetupState() {
            return device.getSetupState();
        }
    }

    /**
     * Passes the remote completion code unchanged to the in-process AuthCompletion.
     */
    protected static class AuthCallbackAdapter extends AuthCallback.Stub {
        private final AuthCompletion authCompletion;

        public AuthCallbackAdapter(AuthCompletion authCompletion) {
            this.authCompletion = authCompletion;
        }

        @Override
        public void complete(int code) {
            authCompletion.complete(code);
        }
    }
}
