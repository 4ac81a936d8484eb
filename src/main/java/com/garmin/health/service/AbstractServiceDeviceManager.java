/*
 * Connects app-side listeners to a remote Garmin Health service. DeviceManagerImpl and
 * LoggingManagerImpl get the service from an AtomicReference. Each registration wraps a listener
 * in a forwarder stub that the service calls back, and the forwarder moves each call onto the main
 * looper through mainHandler. Forwarders are also kept in static sets, so that clearCallbacks can
 * tell every listener the connection ended, cancel pending futures and fail waiting results.
 * Connection, pairing and sync events refresh a foreground notification, which falls back to a
 * connection summary after a delay. Remote failures are reported through
 * AbstractGarminHealthService.s and returned as false, null or a failure result rather than
 * thrown.
 */
package com.garmin.health.service;

import android.database.AbstractCursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.garmin.android.services.ForegroundServiceHelper;
import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.device.realtime.RealTimeResult;
import com.garmin.health.AbstractGarminHealthService;
import com.garmin.health.AuthCallback;
import com.garmin.health.AuthCompletion;
import com.garmin.health.BackgroundExecutors;
import com.garmin.health.BleCallbacks;
import com.garmin.health.ClientContext;
import com.garmin.health.CompanionDelegateCallback;
import com.garmin.health.CompanionDeviceDelegate;
import com.garmin.health.DeviceConnectionCallback;
import com.garmin.health.DeviceConnectionListener;
import com.garmin.health.DeviceManager;
import com.garmin.health.FileSupplier;
import com.garmin.health.GHException;
import com.garmin.health.GarminHealthService;
import com.garmin.health.GarminLogger;
import com.garmin.health.IUsbConnectionListener;
import com.garmin.health.LoggingApi;
import com.garmin.health.LoggingCursor;
import com.garmin.health.LoggingManager;
import com.garmin.health.PairingListener;
import com.garmin.health.RealTimeApi;
import com.garmin.health.RemoteDevice;
import com.garmin.health.RemoteDeviceHandle;
import com.garmin.health.ScanCallbacks;
import com.garmin.health.ScanListener;
import com.garmin.health.ScannedBleDevice;
import com.garmin.health.ServiceBinder;
import com.garmin.health.ServiceClient;
import com.garmin.health.SyncApi;
import com.garmin.health.SyncCallback;
import com.garmin.health.SyncDevice;
import com.garmin.health.UsbApi;
import com.garmin.health.UsbConnectionListener;
import com.garmin.health.UsbManager2;
import com.garmin.health.UsbTransferCallbacks;
import com.garmin.health.UsbTransferService;
import com.garmin.health.customlog.LegacyLoggingStatus;
import com.garmin.health.customlog.LoggingResult;
import com.garmin.health.customlog.LoggingType;
import com.garmin.health.bluetooth.FailureCode;
import com.garmin.health.internal.InitArgs;
import com.garmin.health.usb.ConnectionStateMap;
import com.garmin.health.usb.UsbDeviceInfo;
import com.garmin.health.usb.UsbError;
import com.garmin.health.utilities.DataType;
import com.garmin.health.utilities.UpdateFile;
import com.garmin.health.wifi.ScannedAccessPoint;
import com.garmin.health.wifi.ServerConfiguration;
import com.garmin.health.wifi.StoredAccessPoint;
import com.google.common.base.Throwables;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.google.common.util.concurrent.Futures;

import java.io.File;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * Passes the device and logging manager implementations to UsbManager2. Nearly all state here is
 * static, so every instance shares the same listener sets, notification timer, foreground flag and
 * main handler.
 */
public abstract class AbstractServiceDeviceManager extends UsbManager2 {

  protected static final GarminLogger logger = GarminLogger.getLogger(ServiceDeviceManager.class);
  /**
   * Handler on the main looper. Every forwarder posts listener calls through it, so app listeners
   * run on the UI thread. The constructor replaces it with an equivalent handler on the same
   * looper.
   */
  protected static Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Used only as a monitor, so that one showNotification call finishes both of its service calls
   * before another call starts.
   */
  private static final Object notificationLock = new byte[0];
  /**
   * Connection forwarders registered through DeviceManagerImpl.w. Membership lets v find them by
   * listener identity and lets clearCallbacks tell them the service is gone.
   */
  private static final CopyOnWriteArraySet deviceConnectionCallbacks = new CopyOnWriteArraySet();
  /**
   * Sync forwarders. Each DeviceSyncForwarder adds itself here in its constructor, and l0 removes
   * it once unregisterSyncListener accepts.
   */
  private static final CopyOnWriteArraySet syncCallbacks = new CopyOnWriteArraySet();
  /**
   * Pairing forwarders registered through Y, looked up by listener identity in a0 and told they
   * are done by clearCallbacks.
   */
  private static final CopyOnWriteArraySet pairingCallbacks = new CopyOnWriteArraySet();
  /**
   * Scan forwarders registered through c0. On teardown, clearCallbacks posts each one's scan-end
   * call before emptying the set.
   */
  private static final CopyOnWriteArraySet scanCallbacks = new CopyOnWriteArraySet();
  /**
   * Settable futures that clearCallbacks fails with a RemoteException when the connection is lost.
   */
  private static final CopyOnWriteArraySet pendingResults = new CopyOnWriteArraySet();
  /**
   * Consumers that clearCallbacks sends a LegacyLoggingStatus in the ERROR_SERVICE_DISCONNECTED
   * state, on the main thread.
   */
  private static final CopyOnWriteArraySet disconnectConsumers = new CopyOnWriteArraySet();
  /**
   * Futures from DeviceManagerImpl.b that are still open. Each removes itself when it completes,
   * and clearCallbacks cancels whatever is left.
   */
  protected static final CopyOnWriteArraySet pendingFutures = new CopyOnWriteArraySet();
  /**
   * Maps each IAuthCompletionImpl's nanoTime key to its instance, so a parcel holding only the key
   * can be turned back into the live object.
   */
  protected static final ConcurrentHashMap authCompletions = new ConcurrentHashMap();
  /**
   * UsbConnectionWrapper instances keyed by the IUsbConnectionListener's d() value.
   * UsbTransferStub.registerUsbConnection adds them and unregisterUsbConnection removes them.
   */
  protected static final ConcurrentHashMap usbConnectionCallbacks = new ConcurrentHashMap();
  /**
   * Real-time forwarders added by the BleCallbacks u path after a successful registration, and
   * removed by t.
   */
  private static final CopyOnWriteArraySet realTimeCallbacks = new CopyOnWriteArraySet();
  /**
   * Public and mutable. In this class it is only cleared, at the end of clearCallbacks.
   */
  public static ConcurrentHashMap usbTransfers = new ConcurrentHashMap();
  /**
   * The pending fallback task scheduled by updateNotification, or null when none is scheduled.
   */
  private static ScheduledFuture notificationFuture = null;
  /**
   * Counts updateNotification calls, so a fallback task scheduled for an earlier message can see
   * that it has been superseded. Read and written under notificationLock.
   */
  private static int notificationGeneration = 0;
  /**
   * Set from InitArgs in the constructor. While it is false, updateNotification does nothing.
   * Because it is static, the most recently constructed manager decides its value.
   */
  private static boolean foregroundServiceEnabled = false;
  /**
   * Captured once per instance and sent to the service by registerClient.
   */
  private final long creationTime = System.nanoTime();
  /**
   * Holds the ServiceClient once createServiceClient has run, and stays empty until the startup
   * future completes.
   */
  private final AtomicReference serviceRef;
  /**
   * Built once, so getRegisterTask always returns the same Runnable instance.
   */
  private final Runnable registerTask;

  public AbstractServiceDeviceManager(
      AtomicReference service,
      SettableFuture future,
      InitArgs initArgs,
      LoggingManagerImpl loggingManager,
      DeviceManagerImpl deviceManager) {
    super(deviceManager, loggingManager);
    this.serviceRef = service;
    this.registerTask = () -> AbstractServiceDeviceManager.this.registerClient();
    // Reassigns the shared static handler. Forwarders that already captured the older handler keep
    // it, but both handlers target the main looper.
    mainHandler = new Handler(Looper.getMainLooper());
    // Without InitArgs the foreground flag keeps its previous value (false on first load), and the
    // gap is only logged.
    if (initArgs != null) {
      foregroundServiceEnabled = initArgs.isUsingForegroundService();
    } else {
      Log.e(
          "ServiceDeviceManager",
          "Init args were not available when checking the usage of a foreground service.");
    }

    // Creates the service client on a background thread only after the startup future completes.
    // Until then serviceRef is empty, and registerClient fails and only logs the error.
    future.addListener(
        () -> AbstractServiceDeviceManager.this.createServiceClient(), BackgroundExecutors.getExecutor());
  }

  /**
   * Cancels without interrupting a task that is already running. clearCallbacks calls this off the
   * caller's thread.
   */
  private static void cancelFuture(ListenableFuture future) {
    future.cancel(false);
  }

  /**
   * The package-private accessors below expose the shared sets to nested classes. The sets are
   * copy-on-write, so iteration works on a snapshot while other threads add or remove entries.
   */
  static CopyOnWriteArraySet getDeviceConnectionCallbacks() {
    return deviceConnectionCallbacks;
  }

  static CopyOnWriteArraySet getSyncCallbacks() {
    return syncCallbacks;
  }

  static CopyOnWriteArraySet getPairingCallbacks() {
    return pairingCallbacks;
  }

  static CopyOnWriteArraySet getScanCallbacks() {
    return scanCallbacks;
  }

  /**
   * Folds several partial LoggingResults into one. Null parts are skipped, and each list slot of a
   * non-null part is appended to the builder's matching list. An empty input list gives null.
   */
  private static LoggingResult mergeLoggingResults(List parts) {
    // A null result here reaches the caller's consumer as "no result", the same value the error
    // path sends.
    if (parts.size() == 0) {
      return null;
    } else {
      LoggingResult.LoggingResultBuilder resultBuilder = new LoggingResult.LoggingResultBuilder();
      Iterator iterator = parts.iterator();

      while (iterator.hasNext()) {
        LoggingResult part = (LoggingResult) iterator.next();
        if (part != null) {
          // Each of the fourteen builder lists is created on first use and then receives the
          // part's matching list. The part getter and the builder getter in each pair have
          // different names, so any new slot must keep that pairing. Example: two parts with two
          // and three entries in the same slot merge into one list of five.
          if (resultBuilder.getBbiData() == null) {
            resultBuilder.setBbiData(new ArrayList());
          }

          if (part.getBbiData() != null) {
            resultBuilder.getBbiData().addAll(part.getBbiData());
          }

          if (resultBuilder.getHeartRateData() == null) {
            resultBuilder.setHeartRateData(new ArrayList());
          }

          if (part.getHeartRateData() != null) {
            resultBuilder.getHeartRateData().addAll(part.getHeartRateData());
          }

          if (resultBuilder.getZeroCrossingData() == null) {
            resultBuilder.setZeroCrossingData(new ArrayList());
          }

          if (part.getZeroCrossingData() != null) {
            resultBuilder.getZeroCrossingData().addAll(part.getZeroCrossingData());
          }

          if (resultBuilder.getStressData() == null) {
            resultBuilder.setStressData(new ArrayList());
          }

          if (part.getStressData() != null) {
            resultBuilder.getStressData().addAll(part.getStressData());
          }

          if (resultBuilder.getStepData() == null) {
            resultBuilder.setStepData(new ArrayList());
          }

          if (part.getStepData() != null) {
            resultBuilder.getStepData().addAll(part.getStepData());
          }

          if (resultBuilder.getSpo2Data() == null) {
            resultBuilder.setSpo2Data(new ArrayList());
          }

          if (part.getSpo2Data() != null) {
            resultBuilder.getSpo2Data().addAll(part.getSpo2Data());
          }

          if (resultBuilder.getRespirationData() == null) {
            resultBuilder.setRespirationData(new ArrayList());
          }

          if (part.getRespirationData() != null) {
            resultBuilder.getRespirationData().addAll(part.getRespirationData());
          }

          if (resultBuilder.getAccelerometerData() == null) {
            resultBuilder.setAccelerometerData(new ArrayList());
          }

          if (part.getAccelerometerData() != null) {
            resultBuilder.getAccelerometerData().addAll(part.getAccelerometerData());
          }

          if (resultBuilder.getGyroscopeData() == null) {
            resultBuilder.setGyroscopeData(new ArrayList());
          }

          if (part.getGyroscopeData() != null) {
            resultBuilder.getGyroscopeData().addAll(part.getGyroscopeData());
          }

          if (resultBuilder.getActigraphyData() == null) {
            resultBuilder.setActigraphyData(new ArrayList());
          }

          if (part.getActigraphyData() != null) {
            resultBuilder.getActigraphyData().addAll(part.getActigraphyData());
          }

          if (resultBuilder.getEnhancedBbiData() == null) {
            resultBuilder.setEnhancedBbiData(new ArrayList());
          }

          if (part.getEnhancedBbiData() != null) {
            resultBuilder.getEnhancedBbiData().addAll(part.getEnhancedBbiData());
          }

          if (resultBuilder.getSkinTemperatureData() == null) {
            resultBuilder.setSkinTemperatureData(new ArrayList());
          }

          if (part.getSkinTemperatureData() != null) {
            resultBuilder.getSkinTemperatureData().addAll(part.getSkinTemperatureData());
          }

          if (resultBuilder.getWristStatusData() == null) {
            resultBuilder.setWristStatusData(new ArrayList());
          }

          if (part.getWristStatusData() != null) {
            resultBuilder.getWristStatusData().addAll(part.getWristStatusData());
          }

          if (resultBuilder.getLoggingEventData() == null) {
            resultBuilder.setLoggingEventData(new ArrayList());
          }

          if (part.getLoggingEventData() != null) {
            resultBuilder.getLoggingEventData().addAll(part.getLoggingEventData());
          }
        }
      }

      // If every part was null, no builder list was ever created, and build() builds from that unset
      // state.
      LoggingResult mergedResult = resultBuilder.build();
      logger.info(
          "Merged LoggingResult in %d Parts. Estimated Size = %d mb",
          new Object[] {parts.size(), mergedResult.estimateSize()});
      return mergedResult;
    }
  }

  /**
   * Logs the runnable's class name at verbose level before running it, so work posted to the main
   * thread can be traced in logs.
   */
  private static void runLogged(Runnable runnable) {
    logger.debug(runnable.getClass().getSimpleName());
    runnable.run();
  }

  /**
   * Same as runLogged, but the log line also carries a label such as onDevicePaired() naming the
   * forwarded event.
   */
  private static void runLoggedWithTag(Runnable runnable, String tag) {
    logger.debug(runnable.getClass().getSimpleName().concat(" ").concat(tag));
    runnable.run();
  }

  /**
   * A null message is ignored. Otherwise the formatted text is sent to ForegroundServiceHelper through
   * updateNotification, followed by a second call with an empty string.
   */
  private static void showNotification(String notificationMessage, Object... args) {
    if (notificationMessage == null) {
      return;
    }

    // The shared lock keeps one message's two calls from interleaving with another thread's.
    synchronized (notificationLock) {
      try {
        ForegroundServiceHelper notificationService = ForegroundServiceHelper.INSTANCE;
        // Formatting happens inside the try, so a malformed format string is caught and logged the
        // same way as a failed service call.
        notificationService.updateNotification(String.format(notificationMessage, args), null, null, null);
        notificationService.updateNotification("", null, null, null);
      } catch (Exception e) {
        GarminLogger.getLogger(AbstractServiceDeviceManager.class)
            .error("Notification update failed due to service closure.");
      }
    }
  }

  /**
   * Gives a disconnect consumer a status saying the service dropped, instead of leaving it
   * waiting.
   */
  private static void notifyDisconnected(Consumer consumer) {
    consumer.accept(new LegacyLoggingStatus(LegacyLoggingStatus.State.ERROR_SERVICE_DISCONNECTED));
  }

  /**
   * Does nothing when the message is null or the foreground service is off. Otherwise it cancels
   * any pending fallback, shows the message and, unless disableLongTimeout is true, schedules
   * updateConnectionNotification.
   */
  public static void updateNotification(
      boolean disableLongTimeout, String notificationMessage, Object... args) {
    if (notificationMessage != null) {
      if (foregroundServiceEnabled) {
        synchronized (notificationLock) {
          // The field is cleared before cancelling, so an older timer cannot replace the new message
          // with a summary meant for an earlier event.
          Future future = notificationFuture;
          notificationFuture = null;
          notificationGeneration++;
          if (future != null) {
            future.cancel(false);
          }

          showNotification(notificationMessage, args);
          // Sync start passes true, so its message stays up until the next event. Connect,
          // disconnect, pairing, sync complete and sync failure pass false and get the timed
          // fallback.
          if (!disableLongTimeout) {
            // Falls back to the connection summary after 20 seconds.
            int generation = notificationGeneration;
            notificationFuture =
                BackgroundExecutors.getScheduler()
                    .schedule(
                        () -> AbstractServiceDeviceManager.runConnectionNotification(generation),
                        20L,
                        TimeUnit.SECONDS);
          }
        }
      }
    }
  }

  /**
   * Returns Void so it fits the Callable form of schedule. The summary comes from the SyncDevice
   * set of UsbManager2.getInstance().getDevices(). Three handles give "3 devices connected.", exactly one gives its
   * p().simpleName() followed by " connected.", and a null or empty set gives the attempting
   * message.
   */
  private static Void updateConnectionNotification() {
    Set connectedDevices = UsbManager2.getInstance().getDevices();
    String connectionFormat;
    if (connectedDevices != null && !connectedDevices.isEmpty()) {
      if (connectedDevices.size() > 1) {
        connectionFormat = String.format("%d devices", connectedDevices.size());
      } else {
        Object[] result = connectedDevices.toArray();
        connectionFormat = ((SyncDevice) result[0]).getModel().simpleName();
      }

      showNotification("%s connected.", connectionFormat);
    } else {
      showNotification("Attempting to communicate with Garmin devices...");
    }

    // Cleared last, so once the summary is showing the field reports that no fallback is pending.
    notificationFuture = null;
    return null;
  }

  /**
   * Shows the connection summary only if no newer message was shown since this task was scheduled.
   */
  private static Void runConnectionNotification(int generation) {
    synchronized (notificationLock) {
      if (generation == notificationGeneration) {
        updateConnectionNotification();
      }
    }
    return null;
  }

  /**
   * The logging wrapper runs on the main thread, not on the poster's thread.
   */
  protected static void postToMain(Runnable runnable) {
    mainHandler.post(() -> AbstractServiceDeviceManager.runLogged(runnable));
  }

  /**
   * The tag is added to the verbose log line only. The runnable itself is unchanged.
   */
  protected static void postToMainWithTag(Runnable runnable, String tag) {
    mainHandler.post(() -> AbstractServiceDeviceManager.runLoggedWithTag(runnable, tag));
  }

  /**
   * Sends this instance's creationTime to the current service through updateClientId. If the client has not
   * been created yet, the null reference fails inside the try and is only logged, so registration
   * is silently skipped.
   */
  private void registerClient() {
    try {
      ServiceBinder serviceClient = (ServiceBinder) this.serviceRef.get();
      serviceClient.updateClientId(this.creationTime);
    } catch (Exception e) {
      Log.e("ServiceDeviceManager", "Failed to register clientId...", e);
    }
  }

  /**
   * Replaces any earlier client in the shared reference. This runs once the startup future
   * completes.
   */
  private void createServiceClient() {
    this.serviceRef.set(new ServiceClient(logger, mainHandler));
  }

  /**
   * Tears down every registration after the service connection is lost, in this order: cancel
   * pending futures, end the real-time, connection, pairing, sync and scan listeners, fail pending
   * results, send disconnect statuses, call g on each USB wrapper, then empty the USB maps. Each
   * set is cleared after its loop, and copy-on-write iteration works on a snapshot, so the
   * clearing does not disturb the loop.
   */
  protected static void clearCallbacks() {
    Iterator iterator = pendingFutures.iterator();

    while (iterator.hasNext()) {
      ListenableFuture future = (ListenableFuture) iterator.next();
      // Each future's own listener also removes it from pendingFutures when it is cancelled, but
      // the clear below empties the set whenever those queued cancels actually run.
      BackgroundExecutors.getExecutor()
          .execute(() -> AbstractServiceDeviceManager.cancelFuture(future));
    }

    pendingFutures.clear();

    iterator = realTimeCallbacks.iterator();

    while (iterator.hasNext()) {
      RealTimeDataForwarder realTimeCallback = (RealTimeDataForwarder) iterator.next();
      // Real-time forwarders post straight to mainHandler. The other listener kinds go through
      // postToMain, and their own done methods post again, so their final call lands in a later
      // main-loop turn.
      mainHandler.post(realTimeCallback::notifyListenerDone);
    }

    realTimeCallbacks.clear();

    iterator = deviceConnectionCallbacks.iterator();

    while (iterator.hasNext()) {
      DeviceConnectionForwarder connectionCallback = (DeviceConnectionForwarder) iterator.next();
      postToMain(connectionCallback::notifyListenerDone);
    }

    deviceConnectionCallbacks.clear();

    // Pairing forwarders are told they are done here, but their set is only cleared after the sync
    // loop.
    for (iterator = pairingCallbacks.iterator(); iterator.hasNext(); postToMain(((DevicePairingForwarder) iterator.next())::notifyListenerDone)) {
      ;
    }

    iterator = syncCallbacks.iterator();

    while (iterator.hasNext()) {
      DeviceSyncForwarder syncCallback = (DeviceSyncForwarder) iterator.next();
      // Sync forwarders are handed the shared mainHandler here rather than the handler stored in
      // each forwarder.
      syncCallback.notifyListenerDone(mainHandler);
    }

    syncCallbacks.clear();
    pairingCallbacks.clear();

    for (iterator = scanCallbacks.iterator(); iterator.hasNext(); postToMain(((DeviceScanForwarder) iterator.next())::notifyListenerScanEnd)) {
      ;
    }

    scanCallbacks.clear();
    iterator = pendingResults.iterator();

    while (iterator.hasNext()) {
      SettableFuture pendingResult = (SettableFuture) iterator.next();
      // A caller blocked on one of these futures receives an ExecutionException wrapping this
      // RemoteException.
      pendingResult.setException(
          new RemoteException("Garmin Health Service disconnected unexpectedly."));
    }

    pendingResults.clear();
    iterator = disconnectConsumers.iterator();

    while (iterator.hasNext()) {
      Consumer disconnectConsumer = (Consumer) iterator.next();
      postToMain(() -> AbstractServiceDeviceManager.notifyDisconnected(disconnectConsumer));
    }

    disconnectConsumers.clear();

    // Each USB wrapper's g() runs on the main thread. A RemoteException it raises is reported and
    // swallowed inside the wrapper.
    for (iterator = usbConnectionCallbacks.values().iterator();
        iterator.hasNext();
        postToMain(((UsbConnectionWrapper) iterator.next())::onUnregister)) {
      ;
    }

    usbConnectionCallbacks.clear();
    usbTransfers.clear();
  }

  static CopyOnWriteArraySet getRealTimeCallbacks() {
    return realTimeCallbacks;
  }

  public Runnable getRegisterTask() {
    return this.registerTask;
  }

  /**
   * Exposes an app CompanionDeviceDelegate to the service. J, c and f run the app's code on a background
   * thread and block the calling thread until it returns. Any throwable, including interruption or
   * a failure inside the app's code, is logged and reported as false.
   */
  private static class CompanionPairingStub extends CompanionDelegateCallback.Stub {
    private final Handler handler;
    private final CompanionDeviceDelegate remote;
    /**
     * Creation time in nanoseconds, returned by d().
     */
    private final long timestamp;

    public CompanionPairingStub(CompanionDeviceDelegate remote, Handler handler) {
      this.remote = remote;
      this.handler = handler;
      this.timestamp = System.nanoTime();
    }

    @Override
    public boolean pairCompanionDevice(String macAddress, InitArgs initArgs) {
      boolean paired = false;

      try {
        ListenableFuture task =
            BackgroundExecutors.getExecutor()
                .submit(() -> CompanionPairingStub.this.remote.pairCompanionDevice(macAddress, initArgs));
        // Unboxing a null answer throws inside the try, so a null from the app is also reported as
        // false.
        Boolean result = (Boolean) task.get();
        paired = result;
      } catch (Throwable e) {
        AbstractServiceDeviceManager.logger.error(
            "Error occurred while attempting to pair Companion device.", e);
      }

      return paired;
    }

    @Override
    public boolean isCompanionDevice(String macAddress) {
      boolean known = false;

      try {
        ListenableFuture task =
            BackgroundExecutors.getExecutor()
                .submit(() -> CompanionPairingStub.this.remote.isCompanionDevice(macAddress));
        Boolean result = (Boolean) task.get();
        known = result;
      } catch (Throwable e) {
        AbstractServiceDeviceManager.logger.error(
            "Error occurred while attempting to check Companion device.", e);
      }

      return known;
    }

    @Override
    public boolean unpairCompanionDevice(String macAddress) {
      boolean unpaired = false;

      try {
        ListenableFuture task =
            BackgroundExecutors.getExecutor()
                .submit(() -> CompanionPairingStub.this.remote.unpairCompanionDevice(macAddress));
        Boolean result = (Boolean) task.get();
        unpaired = result;
      } catch (Throwable e) {
        AbstractServiceDeviceManager.logger.error(
            "Error occurred while attempting to unpair Companion device.", e);
      }

      return unpaired;
    }

    @Override
    public int[] requestPermissions(String[] macAddresses) {
      int[] permissions = null;

      try {
        // Unlike the other methods, this calls the app's Z directly on the calling thread. Each
        // Boolean becomes 1 or 0, so [true, false, true] gives [1, 0, 1]. A null array or a null
        // element throws, and the method returns null.
        Boolean[] result = this.remote.requestPermissions(macAddresses);
        permissions = Arrays.stream(result).mapToInt(granted -> granted ? 1 : 0).toArray();
      } catch (Throwable e) {
        AbstractServiceDeviceManager.logger.error(
            "Error occurred while attempting to request user permission.", e);
      }

      return permissions;
    }

    @Override
    public long getId() {
      return this.timestamp;
    }
  }

  protected abstract static class DeviceManagerImpl implements DeviceManager {
    /**
     * Holds the BLE sensor logic that DeviceManagerImpl's U, V, u and t delegate to. Service calls
     * return a GHException instead of throwing it. A non-null GHException has its cause rethrown
     * unchecked, while a RemoteException is reported through AbstractGarminHealthService.s and the
     * call returns quietly.
     */
    private final BleCallbacks callback =
        new BleCallbacks() {
          @Override
          public void U(String macAddress, Set sensorTypes) {
            GHException e;
            try {
              // The sensor types are sent as a fresh ArrayList copy, so later changes to the
              // caller's set are not seen remotely.
              e = DeviceManagerImpl.this.getService().enableDataTypes(macAddress, new ArrayList(sensorTypes));
            } catch (RemoteException ex) {
              AbstractGarminHealthService.handleRemoteException(ex);
              return;
            }

            if (e != null) {
              // If the GHException has a null cause, throwUnchecked ends in a NullPointerException
              // rather than the service's error.
              ExceptionUtils.throwUnchecked(e.getCause());
            }
          }

          @Override
          public void V(String macAddress, Set sensorTypes) {
            GHException e;
            try {
              e = DeviceManagerImpl.this.getService().disableDataTypes(macAddress, new ArrayList(sensorTypes));
            } catch (RemoteException ex) {
              AbstractGarminHealthService.handleRemoteException(ex);
              return;
            }

            if (e != null) {
              ExceptionUtils.throwUnchecked(e.getCause());
            }
          }

          @Override
          public void u(RealTimeApi.RealTimeListener listener, Set sensorTypes) {
            GHException e;
            try {
              AbstractServiceDeviceManager.RealTimeDataForwarder forwarder =
                  new AbstractServiceDeviceManager.RealTimeDataForwarder(listener);
              // The forwarder joins the static set only when registration returned no error, so
              // clearCallbacks never signals a listener that the service rejected.
              e = DeviceManagerImpl.this.getService().registerRealTimeListener(forwarder, new ArrayList(sensorTypes));
              if (e == null) {
                AbstractServiceDeviceManager.getRealTimeCallbacks().add(forwarder);
              }
            } catch (RemoteException ex) {
              AbstractGarminHealthService.handleRemoteException(ex);
              return;
            }

            if (e != null) {
              ExceptionUtils.throwUnchecked(e.getCause());
            }
          }

          @Override
          public void t(RealTimeApi.RealTimeListener listener, Set sensorTypes) {
            GHException e;
            try {
              Iterator iterator =
                  AbstractServiceDeviceManager.getRealTimeCallbacks().iterator();
              e = null;

              // Every forwarder wrapping this exact listener instance is unregistered. e keeps
              // only the last attempt's result, so an earlier failure followed by a success throws
              // nothing. When nothing matches, no remote call is made.
              while (iterator.hasNext()) {
                AbstractServiceDeviceManager.RealTimeDataForwarder forwarder =
                    (AbstractServiceDeviceManager.RealTimeDataForwarder)
                        iterator.next();
                if (RealTimeDataForwarder.getListener(forwarder) == listener) {
                  e =
                      DeviceManagerImpl.this
                          .getService()
                          .unregisterRealTimeListener(forwarder, new ArrayList(sensorTypes));
                  if (e == null) {
                    AbstractServiceDeviceManager.getRealTimeCallbacks()
                        .remove(forwarder);
                  }
                }
              }
            } catch (RemoteException ex) {
              AbstractGarminHealthService.handleRemoteException(ex);
              return;
            }

            if (e != null) {
              ExceptionUtils.throwUnchecked(e.getCause());
            }
          }
        };
    /**
     * Read on every call through getService. It stays empty until the service client exists.
     */
    private final AtomicReference serviceRef;

    public DeviceManagerImpl(AtomicReference service) {
      this.serviceRef = service;
    }

    /**
     * Registering the same listener twice creates two forwarders, and both stay in the set if the
     * service accepts both.
     */
    @Override
    public boolean c0(ScanCallbacks listener) {
      try {
        AbstractServiceDeviceManager.DeviceScanForwarder remote =
            new AbstractServiceDeviceManager.DeviceScanForwarder(listener);
        boolean result = this.getService().registerScanListener(remote);
        if (result) {
          AbstractServiceDeviceManager.getScanCallbacks().add(remote);
        }

        return result;
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        return false;
      }
    }

    /**
     * Matches forwarders by listener identity and returns the result for the last match, or false
     * when nothing matches. A forwarder is dropped locally only after unregisterScanListener accepts.
     */
    @Override
    public boolean b0(ScanCallbacks listener) {
      try {
        Iterator iterator = AbstractServiceDeviceManager.getScanCallbacks().iterator();
        boolean result = false;

        while (iterator.hasNext()) {
          AbstractServiceDeviceManager.DeviceScanForwarder remote =
              (AbstractServiceDeviceManager.DeviceScanForwarder)
                  iterator.next();
          if (DeviceScanForwarder.getListener(remote) == listener) {
            result = this.getService().unregisterScanListener(remote);
            if (result) {
              AbstractServiceDeviceManager.getScanCallbacks().remove(remote);
            }
          }
        }

        return result;
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        return false;
      }
    }

    @Override
    public boolean g0(SyncApi.SyncEventListener listener) {
      try {
        AbstractServiceDeviceManager.DeviceSyncForwarder remote =
            new AbstractServiceDeviceManager.DeviceSyncForwarder(
                listener, AbstractServiceDeviceManager.mainHandler);
        // The forwarder already added itself to the sync set in its constructor, so it is in the
        // set before registerSyncListener runs, and it is removed again unless registration succeeds. The add below does not change the set.
        boolean result = false;
        try {
          result = this.getService().registerSyncListener(remote);
        } finally {
          if (!result) {
            AbstractServiceDeviceManager.getSyncCallbacks().remove(remote);
          }
        }
        if (result) {
          AbstractServiceDeviceManager.getSyncCallbacks().add(remote);
        }

        return result;
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        return false;
      }
    }

    @Override
    public boolean l0(SyncApi.SyncEventListener listener) {
      try {
        Iterator iterator = AbstractServiceDeviceManager.getSyncCallbacks().iterator();
        boolean result = false;

        while (iterator.hasNext()) {
          AbstractServiceDeviceManager.DeviceSyncForwarder remote =
              (AbstractServiceDeviceManager.DeviceSyncForwarder)
                  iterator.next();
          // Identity comparison on the forwarder's public listener field. Equal but distinct
          // listener objects do not match.
          if (remote.listener == listener) {
            result = this.getService().unregisterSyncListener(remote);
            if (result) {
              AbstractServiceDeviceManager.getSyncCallbacks().remove(remote);
            }
          }
        }

        return result;
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        return false;
      }
    }

    @Override
    public boolean w(DeviceConnectionListener callbacks) {
      try {
        AbstractServiceDeviceManager.DeviceConnectionForwarder remote =
            new AbstractServiceDeviceManager.DeviceConnectionForwarder(callbacks);
        // The connection forwarder is kept only when registerConnectionListener accepts, so v can later find it by its
        // listener.
        boolean result = this.getService().registerConnectionListener(remote);
        if (result) {
          AbstractServiceDeviceManager.getDeviceConnectionCallbacks().add(remote);
        }

        return result;
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        return false;
      }
    }

    @Override
    public boolean v(DeviceConnectionListener callbacks) {
      try {
        Iterator iterator = AbstractServiceDeviceManager.getDeviceConnectionCallbacks().iterator();
        boolean result = false;

        while (iterator.hasNext()) {
          AbstractServiceDeviceManager.DeviceConnectionForwarder remote =
              (AbstractServiceDeviceManager.DeviceConnectionForwarder)
                  iterator.next();
          // Every forwarder for this listener is unregistered. The return value reflects only the
          // last unregisterConnectionListener call.
          if (DeviceConnectionForwarder.getListener(remote) == callbacks) {
            result = this.getService().unregisterConnectionListener(remote);
            if (result) {
              AbstractServiceDeviceManager.getDeviceConnectionCallbacks().remove(remote);
            }
          }
        }

        return result;
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        return false;
      }
    }

    @Override
    public boolean Y(PairingListener callbacks) {
      try {
        ServiceDeviceManager.PairingForwarder remote =
            new ServiceDeviceManager.PairingForwarder(callbacks);
        // The pairing forwarder is kept only if registerPairingListener accepts. a0 later finds it by comparing its
        // listener field.
        boolean result = this.getService().registerPairingListener(remote);
        if (result) {
          AbstractServiceDeviceManager.getPairingCallbacks().add(remote);
        }

        return result;
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        return false;
      }
    }

    @Override
    public boolean a0(PairingListener callbacks) {
      try {
        Iterator iterator = AbstractServiceDeviceManager.getPairingCallbacks().iterator();
        boolean result = false;

        while (iterator.hasNext()) {
          AbstractServiceDeviceManager.DevicePairingForwarder remote =
              (AbstractServiceDeviceManager.DevicePairingForwarder)
                  iterator.next();
          // The loop keeps going after a match, so duplicate registrations of one listener are all
          // removed.
          if (remote.listener == callbacks) {
            result = this.getService().unregisterPairingListener(remote);
            if (result) {
              AbstractServiceDeviceManager.getPairingCallbacks().remove(remote);
            }
          }
        }

        return result;
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        return false;
      }
    }

    @Override
    public void e0(CompanionDeviceDelegate remote) {
      try {
        // The app's handler is wrapped in a CompanionPairingStub, and the service calls back into
        // it through J, c, f and Z. Failures are only reported, never thrown.
        AbstractServiceDeviceManager.CompanionPairingStub stub =
            new AbstractServiceDeviceManager.CompanionPairingStub(
                remote, AbstractServiceDeviceManager.mainHandler);
        this.getService().registerCompanionDelegate(stub);
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
      }
    }

    @Override
    public boolean T(UsbDeviceInfo deviceInfo) {
      try {
        return this.getService().queryUsbTransfer(deviceInfo);
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        return false;
      }
    }

    @Override
    public SyncDevice a(String deviceId) {
      try {
        // Returns null when the service knows no such device. If the RemoteDevice's a() is
        // non-null, the throwable from a().a() is rethrown unchecked instead of a handle being
        // returned.
        RemoteDevice remoteDevice = this.getService().getDevice(deviceId);
        if (remoteDevice == null) {
          return null;
        } else {
          if (remoteDevice.getError() != null) {
            ExceptionUtils.throwUnchecked(remoteDevice.getError().getCause());
          }

          return new RemoteDeviceHandle(remoteDevice);
        }
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        return null;
      }
    }

    /**
     * Each id is resolved through a(), so every device costs one more remote call, and ids that
     * resolve to null are dropped. A null list or a RemoteException gives null, and this path does
     * not call AbstractGarminHealthService.s. An unchecked throw from a() ends the whole call.
     */
    @Override
    public Set c() {
      try {
        Set returnDevices = new HashSet();
        List remoteListOfConnectedDevices = this.getService().getDeviceAddresses();
        if (remoteListOfConnectedDevices == null) {
          return null;
        } else {
          Iterator iterator = remoteListOfConnectedDevices.iterator();

          while (iterator.hasNext()) {
            String connectedDevice = (String) iterator.next();
            SyncDevice connectedDeviceHandle = this.a(connectedDevice);
            if (connectedDeviceHandle != null) {
              returnDevices.add(connectedDeviceHandle);
            }
          }

          return returnDevices;
        }
      } catch (RemoteException e) {
        return null;
      }
    }

    @Override
    public void f() {
    }

    @Override
    public boolean s(String deviceId) {
      try {
        return this.getService().enableReconnection(deviceId);
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        return false;
      }
    }

    @Override
    public boolean n(String deviceId) {
      try {
        return this.getService().disableReconnection(deviceId);
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        return false;
      }
    }

    @Override
    public void U(String macAddress, Set sensorTypes) {
      this.callback.U(macAddress, sensorTypes);
    }

    @Override
    public void V(String macAddress, Set sensorTypes) {
      this.callback.V(macAddress, sensorTypes);
    }

    @Override
    public ListenableFuture b(String request) {
      try {
        // The service's answer carries its ListenableFuture. The future is
        // tracked in pendingFutures until it completes, so a disconnect can cancel it.
        ListenableFuture future = this.getService().requestDeviceInfo(request).getFuture();
        AbstractServiceDeviceManager.pendingFutures.add(future);
        future.addListener(() -> {
          AbstractServiceDeviceManager.pendingFutures.remove(future);
        }, BackgroundExecutors.getExecutor());
        return future;
      } catch (Exception e) {
        // Any exception, remote or not, is returned as Futures.immediateFailedFuture(e) rather than thrown. Only a
        // RemoteException is also reported.
        if (e instanceof RemoteException) {
          AbstractGarminHealthService.handleRemoteException((RemoteException) e);
        }

        return Futures.immediateFailedFuture(e);
      }
    }

    @Override
    public void u(RealTimeApi.RealTimeListener response, Set sensorTypes) {
      this.callback.u(response, sensorTypes);
    }

    @Override
    public void t(RealTimeApi.RealTimeListener response, Set sensorTypes) {
      this.callback.t(response, sensorTypes);
    }

    @Override
    public void X(String macAddress, StoredAccessPoint accessPoint, Consumer callback) {
      try {
        // Every outcome reaches the callback on the main thread as a Result. acceptBoolean gives Success with
        // the service's flag, and onError gives Failure with the GHException's cause. A throw while
        // getting the service or making the call gives Failure with that throwable. The Wi-Fi and
        // server-configuration methods below follow the same pattern.
        this.getService()
            .removeAccessPoint(
                macAddress,
                accessPoint,
                new GarminHealthService.NamedService(
                    String.format("removeStoredAccessPoint(%s)", macAddress)) {
                  @Override
                  public void acceptBoolean(boolean success) {
                    AbstractServiceDeviceManager.mainHandler.post(
                        () -> {
                          callback.accept(new Result.Success(success));
                        });
                  }

                  @Override
                  public void onError(GHException e) {
                    AbstractServiceDeviceManager.logger.error(
                        "Error removing a stored access point macAddress=%s : %s",
                        macAddress, e.getCause());
                    AbstractServiceDeviceManager.mainHandler.post(
                        () -> {
                          callback.accept(new Result.Failure(e.getCause()));
                        });
                  }
                });
      } catch (Throwable throwable) {
        AbstractServiceDeviceManager.postToMain(
            () -> {
              callback.accept(new Result.Failure(throwable));
            });
      }
    }

    @Override
    public boolean Z(UsbTransferCallbacks callbacks, UsbDeviceInfo deviceInfo)
        throws UsbApi.GarminUsbException {
      try {
        // The stub is given the shared mainHandler, so transfer events from the service reach the
        // UsbTransferCallbacks on the main thread.
        AbstractServiceDeviceManager.UsbTransferStub stub =
            new AbstractServiceDeviceManager.UsbTransferStub(
                callbacks, AbstractServiceDeviceManager.mainHandler);
        GHException e = this.getService().startUsbTransfer(stub, deviceInfo);
        if (e == null) {
          return true;
        } else {
          Throwable cause = e.getCause();
          // The service's cause is passed through when it is already a GarminUsbException. Any
          // other cause, for example an IOException, is wrapped with UsbError.OTHER. Only a
          // RemoteException produces false.
          if (cause instanceof UsbApi.GarminUsbException) {
            throw (UsbApi.GarminUsbException) cause;
          } else {
            throw new UsbApi.GarminUsbException(cause, UsbError.OTHER);
          }
        }
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        return false;
      }
    }

    @Override
    public void W(byte[] request, Consumer callback) {
      // The request runs on a background thread, and the callback is then called on that same
      // thread, not the main thread.
      BackgroundExecutors.getExecutor()
          .execute(() -> DeviceManagerImpl.this.forwardBytesResult(callback, request));
    }

    /**
     * Throws RemoteException while the reference is empty, so every caller's existing
     * RemoteException handling also covers a service that was never created or has been dropped.
     */
    protected ServiceBinder getService() throws RemoteException {
      ServiceBinder service = (ServiceBinder) this.serviceRef.get();
      if (service == null) {
        throw new RemoteException(
            "GarminHealth service has crashed or was not initialized. Please check logs and try again.");
      } else {
        return service;
      }
    }

    private void forwardBytesResult(Consumer callback, byte[] request) {
      try {
        callback.accept(this.getService().runDataCommand(request));
      } catch (RemoteException e) {
        // The callback receives null before the failure is reported, so a report that throws still
        // leaves the callback answered.
        callback.accept(null);
        AbstractGarminHealthService.handleRemoteException(e);
      }
    }

    @Override
    public void j0(String macAddress, Consumer callback) {
      try {
        // The service streams the stored access points. Each non-null point is appended, and a
        // null point ends the stream and posts Success with the collected list. Example: A, B,
        // then null gives Success([A, B]). The list is posted by reference, not copied.
        this.getService()
            .getStoredAccessPoints(
                macAddress,
                new GarminHealthService.NamedService(
                    String.format("retrieveStoredAccessPoints(%s)", macAddress)) {
                  // A new list per request, owned by this anonymous callback, so concurrent
                  // requests do not mix their results.
                  final List points = new ArrayList();

                  @Override
                  public void acceptStoredAccessPoint(StoredAccessPoint accessPoint) {
                    if (accessPoint != null) {
                      this.points.add(accessPoint);
                    } else {
                      AbstractServiceDeviceManager.mainHandler.post(
                          () -> {
                            callback.accept(new Result.Success(this.points));
                          });
                    }
                  }

                  @Override
                  public void onError(GHException e) {
                    AbstractServiceDeviceManager.logger.error(
                        "Error requesting stored access points macAddress=%s : %s",
                        macAddress, e.getCause());
                    AbstractServiceDeviceManager.mainHandler.post(
                        () -> {
                          callback.accept(new Result.Failure(e.getCause()));
                        });
                  }
                });
      } catch (Throwable throwable) {
        AbstractServiceDeviceManager.postToMain(
            () -> {
              callback.accept(new Result.Failure(throwable));
            });
      }
    }

    @Override
    public void k0(String macAddress, Boolean enabled, Consumer callback) {
      // Maps the optional flag to a three-state int: null becomes -1, true becomes 1 and false
      // becomes 0.
      int enabledState = enabled == null ? -1 : enabled ? 1 : 0;
      try {
        this.getService()
            .updateWifiState(
                macAddress,
                enabledState,
                new GarminHealthService.NamedService(
                    String.format("configureHsaDataOverBleSync(%s)", macAddress)) {
                  @Override
                  public void acceptBoolean(boolean success) {
                    AbstractServiceDeviceManager.mainHandler.post(
                        () -> {
                          callback.accept(new Result.Success(success));
                        });
                  }

                  @Override
                  public void onError(GHException e) {
                    AbstractServiceDeviceManager.logger.error(
                        "Error configuring HSA data over BLE sync for device macAddress=%s : %s",
                        macAddress, e.getCause());
                    AbstractServiceDeviceManager.mainHandler.post(
                        () -> {
                          callback.accept(new Result.Failure(e.getCause()));
                        });
                  }
                });
      } catch (Throwable throwable) {
        AbstractServiceDeviceManager.postToMain(
            () -> {
              callback.accept(new Result.Failure(throwable));
            });
      }
    }

    @Override
    public void d0(String macAddress, Consumer callback) {
      try {
        // Same streaming contract as j0. Scanned points arrive through acceptScannedAccessPoint, and a null point ends
        // the scan and posts the list.
        this.getService()
            .scanAccessPoints(
                macAddress,
                new GarminHealthService.NamedService(
                    String.format("scanAccessPoints(%s)", macAddress)) {
                  final List points = new ArrayList();

                  @Override
                  public void acceptScannedAccessPoint(ScannedAccessPoint accessPoint) {
                    if (accessPoint != null) {
                      this.points.add(accessPoint);
                    } else {
                      AbstractServiceDeviceManager.mainHandler.post(
                          () -> {
                            callback.accept(new Result.Success(this.points));
                          });
                    }
                  }

                  @Override
                  public void onError(GHException e) {
                    AbstractServiceDeviceManager.logger.error(
                        "Error querying scanned access points macAddress=%s : %s",
                        macAddress, e.getCause());
                    AbstractServiceDeviceManager.mainHandler.post(
                        () -> {
                          callback.accept(new Result.Failure(e.getCause()));
                        });
                  }
                });
      } catch (Throwable throwable) {
        AbstractServiceDeviceManager.postToMain(
            () -> {
              callback.accept(new Result.Failure(throwable));
            });
      }
    }

    @Override
    public void f0(
        String macAddress,
        ScannedAccessPoint accessPoint,
        String networkKey,
        Consumer callback) {
      try {
        // Success carries the single StoredAccessPoint delivered to acceptStoredAccessPoint. Unlike the list methods, a
        // null point here is passed on inside Success.
        this.getService()
            .storeAccessPoint(
                macAddress,
                accessPoint,
                networkKey,
                new GarminHealthService.NamedService(
                    String.format("storeAccessPoint(%s)", macAddress)) {
                  @Override
                  public void acceptStoredAccessPoint(StoredAccessPoint storedAccessPoint) {
                    AbstractServiceDeviceManager.mainHandler.post(
                        () -> {
                          callback.accept(new Result.Success(storedAccessPoint));
                        });
                  }

                  @Override
                  public void onError(GHException e) {
                    AbstractServiceDeviceManager.logger.error(
                        "Error storing access point macAddress=%s : %s",
                        macAddress, e.getCause());
                    AbstractServiceDeviceManager.mainHandler.post(
                        () -> {
                          callback.accept(new Result.Failure(e.getCause()));
                        });
                  }
                });
      } catch (Throwable throwable) {
        AbstractServiceDeviceManager.postToMain(
            () -> {
              callback.accept(new Result.Failure(throwable));
            });
      }
    }

    @Override
    public void i0(String macAddress, Consumer callback) {
      try {
        // Success carries the ServerConfiguration delivered to acceptServerConfiguration, possibly null, on the main
        // thread.
        this.getService()
            .getServerConfiguration(
                macAddress,
                new GarminHealthService.NamedService(
                    String.format("getServerConfiguration(%s)", macAddress)) {
                  @Override
                  public void acceptServerConfiguration(ServerConfiguration configuration) {
                    AbstractServiceDeviceManager.mainHandler.post(
                        () -> {
                          callback.accept(new Result.Success(configuration));
                        });
                  }

                  @Override
                  public void onError(GHException e) {
                    AbstractServiceDeviceManager.logger.error(
                        "Error retrieving server configuration macAddress=%s : %s",
                        macAddress, e.getCause());
                    AbstractServiceDeviceManager.mainHandler.post(
                        () -> {
                          callback.accept(new Result.Failure(e.getCause()));
                        });
                  }
                });
      } catch (Throwable throwable) {
        AbstractServiceDeviceManager.postToMain(
            () -> {
              callback.accept(new Result.Failure(throwable));
            });
      }
    }

    @Override
    public void m0(
        String macAddress, ServerConfiguration configuration, Consumer callback) {
      try {
        // Success carries the configuration the service sends back through acceptServerConfiguration, not the argument
        // passed in.
        this.getService()
            .saveServerConfiguration(
                macAddress,
                configuration,
                new GarminHealthService.NamedService(
                    String.format("setServerConfiguration(%s)", macAddress)) {
                  @Override
                  public void acceptServerConfiguration(ServerConfiguration storedConfiguration) {
                    AbstractServiceDeviceManager.mainHandler.post(
                        () -> {
                          callback.accept(new Result.Success(storedConfiguration));
                        });
                  }

                  @Override
                  public void onError(GHException e) {
                    AbstractServiceDeviceManager.logger.error(
                        "Error settings server configuration macAddress=%s : %s",
                        macAddress, e.getCause());
                    AbstractServiceDeviceManager.mainHandler.post(
                        () -> {
                          callback.accept(new Result.Failure(e.getCause()));
                        });
                  }
                });
      } catch (Throwable throwable) {
        AbstractServiceDeviceManager.postToMain(
            () -> {
              callback.accept(new Result.Failure(throwable));
            });
      }
    }

    @Override
    public void h0(String macAddress, Consumer callback) {
      try {
        // Success carries the support flag from acceptBoolean. A service error becomes Failure, so a Failure
        // does not mean false.
        this.getService()
            .getWifiSupportStatus(
                macAddress,
                new GarminHealthService.NamedService(
                    String.format("getWifiSupportStatus(%s)", macAddress)) {
                  @Override
                  public void acceptBoolean(boolean deviceSupportsWifi) {
                    AbstractServiceDeviceManager.mainHandler.post(
                        () -> {
                          callback.accept(new Result.Success(deviceSupportsWifi));
                        });
                  }

                  @Override
                  public void onError(GHException e) {
                    AbstractServiceDeviceManager.logger.error(
                        "Error getting wifi support status for device macAddress=%s : %s",
                        macAddress, e.getCause());
                    AbstractServiceDeviceManager.mainHandler.post(
                        () -> {
                          callback.accept(new Result.Failure(e.getCause()));
                        });
                  }
                });
      } catch (Throwable throwable) {
        AbstractServiceDeviceManager.postToMain(
            () -> {
              callback.accept(new Result.Failure(throwable));
            });
      }
    }

    @Override
    public void x(String macAddress, Consumer callback) {
      try {
        // Success carries the boolean from acceptBoolean, which can be false without any Failure being
        // raised.
        this.getService()
            .triggerWifiSync(
                macAddress,
                new GarminHealthService.NamedService(
                    String.format("startWiFiUpload(%s)", macAddress)) {
                  @Override
                  public void acceptBoolean(boolean success) {
                    AbstractServiceDeviceManager.mainHandler.post(
                        () -> {
                          callback.accept(new Result.Success(success));
                        });
                  }

                  @Override
                  public void onError(GHException e) {
                    AbstractServiceDeviceManager.logger.error(
                        "Error starting a wifi upload for device macAddress=%s : %s",
                        macAddress, e.getCause());
                    AbstractServiceDeviceManager.mainHandler.post(
                        () -> {
                          callback.accept(new Result.Failure(e.getCause()));
                        });
                  }
                });
      } catch (Throwable throwable) {
        AbstractServiceDeviceManager.postToMain(
            () -> {
              callback.accept(new Result.Failure(throwable));
            });
      }
    }
  }

  /**
   * Replays pairing events from the service to a PairingListener on the main thread. Each
   * RemoteDevice is wrapped in a new RemoteDeviceHandle per event.
   */
  protected abstract static class DevicePairingForwarder extends ClientContext.Stub {
    protected final PairingListener listener;
    private final long timestamp;

    public DevicePairingForwarder(PairingListener listener) {
      this.listener = listener;
      this.timestamp = System.nanoTime();
    }

    @Override
    public void onPaired(RemoteDevice remoteDevice) throws RemoteException {
      // The name lookup runs on the calling thread before the post. If it throws RemoteException,
      // that propagates to the service side and the listener is not called.
      AbstractServiceDeviceManager.updateNotification(
          false, "%s paired successfully!", remoteDevice.getModel().simpleName());
      AbstractServiceDeviceManager.postToMainWithTag(
          () -> {
            this.forwardPaired(remoteDevice);
          },
          "onDevicePaired()");
    }

    @Override
    public void onUnpaired(String deviceId) {
      // An unpair event carries only the id, so no handle is built and no notification is shown.
      AbstractServiceDeviceManager.postToMainWithTag(
          () -> {
            this.forwardUnpaired(deviceId);
          },
          "onDeviceUnpaired()");
    }

    @Override
    public void onPairingStarted(RemoteDevice remoteDevice) {
      AbstractServiceDeviceManager.postToMainWithTag(
          () -> {
            this.forwardSetupComplete(remoteDevice);
          },
          "onDeviceSetupComplete()");
    }

    @Override
    public long getId() {
      return this.timestamp;
    }

    private void forwardPaired(RemoteDevice remoteDevice) {
      this.listener.onPaired(new RemoteDeviceHandle(remoteDevice));
    }

    private void forwardUnpaired(String deviceId) {
      this.listener.onUnpaired(deviceId);
    }

    private void forwardSetupComplete(RemoteDevice remoteDevice) {
      this.listener.onPairingStarted(new RemoteDeviceHandle(remoteDevice));
    }

    /**
     * clearCallbacks posts this call, and this method posts again, so e() runs two main-loop turns
     * later.
     */
    public void notifyListenerDone() {
      AbstractServiceDeviceManager.postToMain(() -> {
        this.listener.onServiceDisconnected();
      });
    }
  }

  /**
   * Replays sync events to SyncApi.SyncEventListener on the handler supplied at construction, and
   * updates the foreground notification at the start, end and failure of a sync.
   */
  public static class DeviceSyncForwarder extends SyncCallback.Stub {
    public final SyncApi.SyncEventListener listener;
    public final Handler handler;
    public final long timestamp;

    public DeviceSyncForwarder(SyncApi.SyncEventListener listener, Handler handler) {
      this.timestamp = System.nanoTime();
      this.listener = listener;
      this.handler = handler;
      // Self-registration makes every constructed forwarder reachable by clearCallbacks and l0,
      // even before or without a successful registerSyncListener call.
      AbstractServiceDeviceManager.getSyncCallbacks().add(this);
    }

    @Override
    public long getId() {
      return this.timestamp;
    }

    @Override
    public void onSyncStarted(RemoteDevice remoteDevice) throws RemoteException {
      // Passing true skips the fallback timer, so the syncing message stays until the complete or
      // failed update replaces it.
      AbstractServiceDeviceManager.updateNotification(
          true, "%s syncing data...", remoteDevice.getModel().simpleName());
      this.handler.post(
          () -> {
            this.forwardSyncStart(remoteDevice);
          });
    }

    @Override
    public void onSyncProgress(RemoteDevice remoteDevice, boolean success, FileSupplier file) {
      this.handler.post(
          () -> {
            this.forwardSyncFile(remoteDevice, success, file);
          });
    }

    @Override
    public void onSyncComplete(RemoteDevice remoteDevice) throws RemoteException {
      AbstractServiceDeviceManager.updateNotification(
          false, "%s sync complete!", remoteDevice.getModel().simpleName());
      this.handler.post(
          () -> {
            this.forwardSyncComplete(remoteDevice);
          });
    }

    @Override
    public void onSyncFailed(RemoteDevice remoteDevice, GHException ghException)
        throws RemoteException {
      AbstractServiceDeviceManager.updateNotification(
          false, "%s sync failed.", remoteDevice.getModel().simpleName());
      // Normalises the cause. A null cause becomes a new DeviceException with a fixed message, a
      // DeviceException passes through unchanged, and anything else is wrapped as the cause, e.g.
      // an IOException becomes DeviceException(message, IOException).
      SyncApi.DeviceException deviceException;
      Throwable ex = ghException.getCause();
      if (ex == null) {
        deviceException =
            new SyncApi.DeviceException(
                "There was a sync failure from the service SDK, but the exception was null", null);
      } else if (ex instanceof SyncApi.DeviceException) {
        deviceException = (SyncApi.DeviceException) ex;
      } else {
        deviceException =
            new SyncApi.DeviceException(
                "Sync failure from service SDK returned a non-SyncException, wrapping", ex);
      }

      this.handler.post(
          () -> {
            this.forwardSyncFailure(remoteDevice, deviceException);
          });
    }

    @Override
    public void onSyncCount(RemoteDevice remoteDevice, int filesTotal) {
      this.handler.post(
          () -> {
            this.forwardSyncCode(remoteDevice, filesTotal);
          });
    }

    /**
     * Builds a File from the path string returned by getFilePath. This runs only when the listener invokes
     * the supplier.
     */
    private static File openFile(FileSupplier remote) throws RemoteException {
      String path = remote.getFilePath();
      return new File(path);
    }

    private void forwardSyncStart(RemoteDevice remote) {
      this.listener.onSyncStarted(new RemoteDeviceHandle(remote));
    }

    private void forwardSyncFile(
        RemoteDevice remoteDevice, boolean isFit, FileSupplier remote) {
      // The file is handed over as a supplier, so the remote path lookup and its RemoteException
      // happen only when the listener asks, not while the event is posted.
      this.listener.onSyncProgress(
          new RemoteDeviceHandle(remoteDevice),
          isFit,
          () -> AbstractServiceDeviceManager.DeviceSyncForwarder.openFile(remote));
    }

    private void forwardSyncComplete(RemoteDevice remote) {
      this.listener.onSyncComplete(new RemoteDeviceHandle(remote));
    }

    private void forwardSyncFailure(RemoteDevice remote, SyncApi.DeviceException ex) {
      this.listener.onSyncFailed(new RemoteDeviceHandle(remote), ex);
    }

    private void forwardSyncCode(RemoteDevice remote, int filesDownloaded) {
      this.listener.onSyncCount(new RemoteDeviceHandle(remote), filesDownloaded);
    }

    /**
     * Posts e() on the handler passed in here, which can differ from the forwarder's own handler
     * field.
     */
    public void notifyListenerDone(Handler handler) {
      handler.post(() -> {
        this.listener.onSyncIdle();
      });
    }
  }

  /**
   * Replays connection events to a DeviceConnectionListener on the main thread. Connect and
   * disconnect also refresh the notification.
   */
  private static class DeviceConnectionForwarder extends DeviceConnectionCallback.Stub {
    private final DeviceConnectionListener listener;
    private final long timestamp;

    public DeviceConnectionForwarder(DeviceConnectionListener listener) {
      this.listener = listener;
      this.timestamp = System.nanoTime();
    }

    static DeviceConnectionListener getListener(DeviceConnectionForwarder remote) {
      return remote.listener;
    }

    @Override
    public void onConnectionFailed(RemoteDevice remote, FailureCode failureCode) {
      // Failure events are forwarded without touching the notification.
      AbstractServiceDeviceManager.postToMain(
          () -> {
            this.forwardFailure(remote, failureCode);
          });
    }

    @Override
    public void onConnected(RemoteDevice remote) {
      AbstractServiceDeviceManager.postToMain(
          () -> {
            this.forwardConnected(remote);
          });
    }

    @Override
    public void onDisconnected(RemoteDevice remote) {
      AbstractServiceDeviceManager.postToMain(
          () -> {
            this.forwardDisconnected(remote);
          });
    }

    @Override
    public long getId() {
      return this.timestamp;
    }

    private void forwardFailure(RemoteDevice remote, FailureCode failureCode) {
      this.listener.onConnectionFailed(new RemoteDeviceHandle(remote), failureCode);
    }

    private void forwardConnected(RemoteDevice remote) {
      try {
        // A failed name lookup only skips the notification text. The listener is still told about
        // the connection.
        AbstractServiceDeviceManager.updateNotification(
            false, "%s connected.", remote.getModel().simpleName());
      } catch (RemoteException e) {
      }

      this.listener.onConnected(new RemoteDeviceHandle(remote));
    }

    private void forwardDisconnected(RemoteDevice remote) {
      try {
        // As with connect, a failed lookup only skips the notification, and the disconnect still
        // reaches the listener.
        AbstractServiceDeviceManager.updateNotification(
            false, "%s disconnected.", remote.getModel().simpleName());
      } catch (RemoteException e) {
      }

      this.listener.onDisconnected(new RemoteDeviceHandle(remote));
    }

    public void notifyListenerDone() {
      AbstractServiceDeviceManager.postToMain(() -> {
        this.listener.onServiceDisconnected();
      });
    }
  }

  /**
   * Forwards real-time samples to a RealTimeListener, matched by identity in DeviceManagerImpl's
   * t.
   */
  private static class RealTimeDataForwarder extends RealTimeApi.RemoteRealTimeListener.Stub {
    private final RealTimeApi.RealTimeListener listener;
    private final long timestamp;

    public RealTimeDataForwarder(RealTimeApi.RealTimeListener listener) {
      this.listener = listener;
      this.timestamp = System.nanoTime();
    }

    static RealTimeApi.RealTimeListener getListener(RealTimeDataForwarder remote) {
      return remote.listener;
    }

    @Override
    public void onDataUpdate(String deviceId, RealTimeDataType rtDataMessageType, RealTimeResult result) {
      // Posts straight to mainHandler rather than through postToMain, so no verbose log line is
      // written per sample.
      AbstractServiceDeviceManager.mainHandler.post(() -> {
        this.forwardRealTimeData(deviceId, rtDataMessageType, result);
      });
    }

    private void forwardRealTimeData(
        String deviceId, RealTimeDataType rtDataMessageType, RealTimeResult result) {
      this.listener.onDataUpdate(deviceId, rtDataMessageType, result);
    }

    public void notifyListenerDone() {
      AbstractServiceDeviceManager.mainHandler.post(this.listener::onServiceDisconnected);
    }

    @Override
    public long getId() {
      return this.timestamp;
    }
  }

  /**
   * setPairingScan and setPairingState pass state changes to the listener on the calling thread.
   * isScanning and isPairing also run there because they must return an answer. Device results,
   * failures and startScan are posted to the main thread.
   */
  private static class DeviceScanForwarder extends ScanListener.Stub {
    private final ScanCallbacks listener;
    private final long timestamp;

    public DeviceScanForwarder(ScanCallbacks listener) {
      this.listener = listener;
      this.timestamp = System.nanoTime();
    }

    static ScanCallbacks getListener(DeviceScanForwarder remote) {
      return remote.listener;
    }

    @Override
    public void setPairingScan(boolean scanState) {
      try {
        // Listener exceptions are logged and do not reach the service.
        this.listener.onPairingMode(scanState);
      } catch (Exception e) {
        AbstractServiceDeviceManager.logger.error("Error interfacing with device scanner...", e);
      }
    }

    @Override
    public void onScanFinished(int errorCode) {
      AbstractServiceDeviceManager.postToMain(() -> {
        this.forwardScanFailure(errorCode);
      });
    }

    @Override
    public void onBleDevicesFound(List scannedDevices) {
      // The copy is taken before posting, so the posted work does not depend on the list object
      // passed in.
      List scannedDevicesCopy = new ArrayList(scannedDevices);
      AbstractServiceDeviceManager.postToMain(() -> {
        this.forwardScannedDevices(scannedDevicesCopy);
      });
    }

    @Override
    public boolean isScanning() {
      // Defaults to true, which is also the answer when the listener throws.
      boolean result = true;

      try {
        result = this.listener.isScanning();
      } catch (Exception e) {
        AbstractServiceDeviceManager.logger.error("Error interfacing with device scanner...", e);
      }

      return result;
    }

    @Override
    public void onBleDeviceFound(ScannedBleDevice device) {
      AbstractServiceDeviceManager.postToMain(() -> {
        this.forwardScannedDevice(device);
      });
    }

    @Override
    public boolean isPairing() {
      boolean result = true;

      try {
        result = this.listener.isPairing();
      } catch (Exception e) {
        AbstractServiceDeviceManager.logger.error("Error interfacing with device scanner...", e);
      }

      return result;
    }

    @Override
    public void setPairingState(boolean scanState) {
      try {
        this.listener.onPairingStateChanged(scanState);
      } catch (Exception e) {
        AbstractServiceDeviceManager.logger.error("Error interfacing with device scanner...", e);
      }
    }

    @Override
    public long getId() {
      return this.timestamp;
    }

    /**
     * Posts the listener's onScanStarted on the main thread.
     */
    @Override
    public void startScan() {
      AbstractServiceDeviceManager.postToMain(this.listener::onScanStarted);
    }

    /**
     * Called from clearCallbacks so that each scan listener receives onServiceDisconnected after the service is gone.
     */
    public void notifyListenerScanEnd() {
      AbstractServiceDeviceManager.postToMain(this.listener::onServiceDisconnected);
    }

    private void forwardScannedDevices(List scannedDevicesCopy) {
      this.listener.onDevicesFound(scannedDevicesCopy);
    }

    private void forwardScannedDevice(ScannedBleDevice device) {
      this.listener.onDeviceFound(device);
    }

    private void forwardScanFailure(int errorCode) {
      this.listener.onScanFinished(errorCode);
    }
  }

  /**
   * Logging queries against the remote service. Simple yes/no checks answer through NamedService
   * callbacks. Streams and multi-part results are prepared on background threads and delivered on
   * the main thread, with null meaning an error or no data.
   */
  protected abstract static class LoggingManagerImpl implements LoggingManager {
    private final AtomicReference serviceRef;

    public LoggingManagerImpl(AtomicReference service) {
      this.serviceRef = service;
    }

    @Override
    public boolean a(String macAddress, long intervalStartTime, long intervalEndTime) {
      try {
        return this.getService().hasData(macAddress, intervalStartTime, intervalEndTime);
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        return false;
      }
    }

    @Override
    public void b(
        String macAddress,
        String appForeignKey,
        OffsetDateTime dateTimeStart,
        OffsetDateTime dateTimeEnd,
        LoggingApi.LoggingStatus loggedDataType,
        Consumer callback) {
      // Off the calling thread, so getting the service and starting the call never block the
      // caller.
      BackgroundExecutors.getExecutor()
          .execute(
              () -> {
                this.produceLoggedDataStream(
                    macAddress, appForeignKey, dateTimeStart, dateTimeEnd, loggedDataType, callback);
              });
    }

    @Override
    public void f(String macAddress, long timestampStart, long timestampEnd, Consumer callback) {
      try {
        this.getService()
            .hasLoggingDataInRange(
                macAddress,
                timestampStart,
                timestampEnd,
                new GarminHealthService.NamedService(
                    String.format("hasLoggedDataWithInterval(%s)", macAddress)) {
                  // The callback receives the Boolean, or null on the main thread after a service
                  // error or failed call. Null therefore means unknown, not false.
                  @Override
                  public void acceptBoolean(boolean resultIsAvailable) {
                    AbstractServiceDeviceManager.mainHandler.post(
                        () -> {
                          callback.accept(resultIsAvailable);
                        });
                  }

                  @Override
                  public void onError(GHException e) {
                    AbstractServiceDeviceManager.logger.error(
                        "Error retrieving logged data for device macAddress=%s :",
                        e.getCause(), macAddress);
                    AbstractServiceDeviceManager.mainHandler.post(
                        () -> {
                          callback.accept(null);
                        });
                  }
                });
      } catch (Exception e) {
        AbstractServiceDeviceManager.postToMain(
            () -> {
              callback.accept(null);
            });
      }
    }

    @Override
    public void h(
        String macAddress,
        LoggingType loggingType,
        OffsetDateTime dateTimeStart,
        OffsetDateTime dateTimeEnd,
        Consumer callback) {
      // Like b, the stream request is started from a background thread, and errors become null on
      // the main thread.
      BackgroundExecutors.getExecutor()
          .execute(
              () -> {
                this.produceLoggingStream(
                    macAddress, loggingType, dateTimeStart, dateTimeEnd, callback);
              });
    }

    @Override
    public void x(String macAddress, Consumer callback) {
      try {
        this.getService()
            .hasLoggingData(
                macAddress,
                new GarminHealthService.NamedService(
                    String.format("hasLoggedData(%s)", macAddress)) {
                  @Override
                  public void acceptBoolean(boolean resultIsAvailable) {
                    // Same rule as f: true or false come from the service, and null means the
                    // check could not be made.
                    AbstractServiceDeviceManager.mainHandler.post(
                        () -> {
                          callback.accept(resultIsAvailable);
                        });
                  }

                  @Override
                  public void onError(GHException e) {
                    AbstractServiceDeviceManager.logger.error(
                        "Error looking for logged data for device macAddress=%s :",
                        e.getCause(), macAddress);
                    AbstractServiceDeviceManager.mainHandler.post(
                        () -> {
                          callback.accept(null);
                        });
                  }
                });
      } catch (Exception e) {
        AbstractServiceDeviceManager.postToMain(
            () -> {
              callback.accept(null);
            });
      }
    }

    /**
     * Same empty-reference rule as DeviceManagerImpl.getService.
     */
    protected ServiceBinder getService() throws RemoteException {
      ServiceBinder service = (ServiceBinder) this.serviceRef.get();
      if (service == null) {
        throw new RemoteException(
            "GarminHealth service has crashed or was not initialized. Please check logs and try again.");
      } else {
        return service;
      }
    }

    /**
     * Runs on a background thread for i. Parts arrive through LoggingResultCollector into a
     * copy-on-write list, which is read only after BackgroundExecutors.await(future) returns.
     */
    private Void collectLoggingResult(
        String macAddress, long startTime, long endTime, Consumer callback)
        throws RemoteException {
      try {
        List parts = new CopyOnWriteArrayList();
        SettableFuture future = SettableFuture.create();
        this.getService()
            .queryLoggingResult(
                macAddress,
                startTime,
                endTime,
                new LoggingResultCollector(
                    String.format("getLoggedDataForDevice(%s)", macAddress), future, parts));
        BackgroundExecutors.await(future);
        // The collector completes the future under the same lock once every part has arrived.
        synchronized (future) {
          // Holding the future's monitor keeps acceptLoggingResult from appending during the merge. The merged
          // value is null if no parts arrived, and it goes to the callback on the main thread.
          LoggingResult mergedResults = AbstractServiceDeviceManager.mergeLoggingResults(parts);
          AbstractServiceDeviceManager.postToMain(() -> LoggingManagerImpl.acceptResult(callback, mergedResults));
        }

        return null;
      } catch (Exception exception) {
        // On any failure the callback still receives null on the main thread, and the rethrow also
        // fails the future returned by i.
        AbstractServiceDeviceManager.logger.error("Issue Producing Logging Result for Partner Call", Throwables.getRootCause(exception));
        AbstractServiceDeviceManager.postToMain(() -> LoggingManagerImpl.acceptNullError(callback));
        throw exception;
      }
    }

    private void produceLoggingStream(
        String macAddress,
        LoggingType loggingType,
        OffsetDateTime dateTimeStart,
        OffsetDateTime dateTimeEnd,
        Consumer callback) {
      try {
        // The range is sent as epoch seconds together with the LoggingType's enum name.
        // PartCountCallback then reports the number of parts. A null date or type throws inside
        // the try, and the callback receives null.
        ServiceBinder service = this.getService();
        String name = String.format("getLoggedDataStream(%s, %s)", macAddress, loggingType);
        service.queryLoggingCount(macAddress,
            loggingType.name(), dateTimeStart.toEpochSecond(), dateTimeEnd.toEpochSecond(),
            new PartCountCallback(name, callback));
      } catch (Exception exception) {
        AbstractServiceDeviceManager.logger.error("Issue Producing Logging Stream for Partner Call", Throwables.getRootCause(exception));
        AbstractServiceDeviceManager.postToMain(() -> LoggingManagerImpl.acceptNull(callback));
      }
    }

    private void produceLoggedDataStream(
        String macAddress,
        String appForeignKey,
        OffsetDateTime dateTimeStart,
        OffsetDateTime dateTimeEnd,
        LoggingApi.LoggingStatus loggedDataType,
        Consumer callback) {
      try {
        // Same shape as produceLoggingStream, but the reply is a LoggingCursor delivered through
        // LoggedDataStreamCallback.
        ServiceBinder service = this.getService();
        String name = String.format("getLoggedDataStream(%s, %s)", macAddress, appForeignKey);
          service.queryLoggingCursor(macAddress, appForeignKey, dateTimeStart.toEpochSecond(), dateTimeEnd.toEpochSecond(),
                  loggedDataType.name(), new LoggedDataStreamCallback(name, callback));
      } catch (Exception exception) {
        AbstractServiceDeviceManager.logger.error("Issue Producing Logging Stream for Partner Call", Throwables.getRootCause(exception));
          AbstractServiceDeviceManager.postToMain(() -> LoggingManagerImpl.acceptNullStream(callback));
      }
    }

    /**
     * Returns the background future so callers can wait on it or cancel it. The result itself
     * still reaches them through the callback.
     */
    private ListenableFuture submitLoggingCollection(
        String macAddress, long startTime, long endTime, Consumer callback) {
      return BackgroundExecutors.getExecutor()
          .submit(() -> collectLoggingResult(macAddress, startTime, endTime, callback));
    }

    private static void acceptResult(Consumer callback, LoggingResult loggingResult) {
      callback.accept(loggingResult);
    }

    /**
     * The null helpers below all pass null. They differ only in which failure path uses them.
     */
    private static void acceptNull(Consumer consumer) {
      consumer.accept(null);
    }

    private static void acceptNullStream(Consumer callback) {
      callback.accept(null);
    }

    private static void acceptNullError(Consumer callback) {
      callback.accept(null);
    }

    @Override
    public ListenableFuture i(String macAddress, long startTime, long endTime, Consumer callback) {
      return this.submitLoggingCollection(macAddress, startTime, endTime, callback);
    }
  }

  /**
   * Crosses a Parcel as nothing but its key. writeToParcel writes the key, and CREATOR looks the
   * live instance up in authCompletions. Reading therefore only works in the process that built
   * it, and gives null once complete has removed the entry.
   */
  protected static class IAuthCompletionImpl implements AuthCompletion {
    public static final Parcelable.Creator<IAuthCompletionImpl> CREATOR =
        new Parcelable.Creator<IAuthCompletionImpl>() {
          @Override
          public IAuthCompletionImpl createFromParcel(Parcel source) {
            return (IAuthCompletionImpl)
                AbstractServiceDeviceManager.authCompletions.get(source.readLong());
          }

          @Override
          public IAuthCompletionImpl[] newArray(int size) {
            return new IAuthCompletionImpl[size];
          }
        };
    private final long key;
    private final AuthCallback remote;

    public IAuthCompletionImpl(AuthCallback remote) {
      this.remote = remote;
      this.key = System.nanoTime();
      // Registering in the constructor keeps the instance reachable through the map until complete
      // runs.
      AbstractServiceDeviceManager.authCompletions.put(this.key, this);
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeLong(this.key);
    }

    /**
     * Sends the status to the remote and always drops the map entry, even when the remote call
     * fails.
     */
    @Override
    public void complete(int authStatus) {
      try {
        this.remote.complete(authStatus);
      } catch (RemoteException e) {
      } finally {
        AbstractServiceDeviceManager.authCompletions.remove(this.key);
      }
    }
  }

  /**
   * Exposes a LoggingCursor as an Android Cursor. Each getter sends the current position and
   * column, so every value costs one remote call. A RemoteException is reported and rethrown as
   * IllegalStateException, because Cursor methods cannot throw checked exceptions.
   */
  protected static class RemoteLoggedDataCursor extends AbstractCursor {
    private final LoggingCursor remoteCursor;

    RemoteLoggedDataCursor(LoggingCursor remote) {
      this.remoteCursor = remote;
    }

    @Override
    public int getCount() {
      try {
        return this.remoteCursor.getCount();
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        throw new IllegalStateException(
            "An error occurred processing request through GHService.. please check logs.");
      }
    }

    @Override
    public String[] getColumnNames() {
      try {
        // Column names are fetched per position, so a change of position asks the remote again.
        return this.remoteCursor.getColumnNames(this.getPosition());
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        throw new IllegalStateException(
            "An error occurred processing request through GHService.. please check logs.");
      }
    }

    @Override
    public short getShort(int columnIndex) {
      try {
        // If E0 yields an integral value outside the short range, the cast keeps its low 16 bits,
        // e.g. 70000 becomes 4464.
        return (short) this.remoteCursor.getShort(this.getPosition(), columnIndex);
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        throw new IllegalStateException(
            "An error occurred processing request through GHService.. please check logs.");
      }
    }

    @Override
    public int getInt(int columnIndex) {
      try {
        return this.remoteCursor.getInt(this.getPosition(), columnIndex);
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        throw new IllegalStateException(
            "An error occurred processing request through GHService.. please check logs.");
      }
    }

    @Override
    public long getLong(int columnIndex) {
      try {
        return this.remoteCursor.getLong(this.getPosition(), columnIndex);
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        throw new IllegalStateException(
            "An error occurred processing request through GHService.. please check logs.");
      }
    }

    @Override
    public float getFloat(int columnIndex) {
      try {
        return this.remoteCursor.getFloat(this.getPosition(), columnIndex);
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        throw new IllegalStateException(
            "An error occurred processing request through GHService.. please check logs.");
      }
    }

    @Override
    public double getDouble(int columnIndex) {
      try {
        return this.remoteCursor.getDouble(this.getPosition(), columnIndex);
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        throw new IllegalStateException(
            "An error occurred processing request through GHService.. please check logs.");
      }
    }

    @Override
    public boolean isNull(int columnIndex) {
      try {
        return this.remoteCursor.isNull(this.getPosition(), columnIndex);
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        throw new IllegalStateException(
            "An error occurred processing request through GHService.. please check logs.");
      }
    }

    @Override
    public String getString(int columnIndex) {
      try {
        return this.remoteCursor.getString(this.getPosition(), columnIndex);
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        throw new IllegalStateException(
            "An error occurred processing request through GHService.. please check logs.");
      }
    }

    @Override
    public void close() {
      // The local close runs first, so the cursor is marked closed even if closing the remote side
      // then throws.
      super.close();

      try {
        this.remoteCursor.close();
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        throw new IllegalStateException(
            "An error occurred processing request through GHService.. please check logs.");
      }
    }

    /**
     * The empty body replaces the superclass finalize, so no close work runs at finalization.
     * Callers must call close.
     */
    @Override
    protected void finalize() {
    }
  }

  /**
   * Passes USB transfer traffic between the service and a UsbTransferCallbacks. The event callbacks
   * n0, z0, a1, i and m are posted to the handler. The query and command calls run on the calling
   * thread and turn any exception into a logged fallback of an empty list, false or null.
   */
  private static class UsbTransferStub extends UsbTransferService.Stub {
    private final Handler handler;
    private final UsbTransferCallbacks service;
    private final long timestamp;

    public UsbTransferStub(UsbTransferCallbacks service, Handler handler) {
      this.service = service;
      this.handler = handler;
      this.timestamp = System.nanoTime();
    }

    @Override
    public void setTransferFlag(long transferKey, boolean response) {
      this.handler.post(
          () -> {
            this.forwardTransferResult(transferKey, response);
          });
    }

    @Override
    public void setTransferTarget(long transferKey, int progress) {
      this.handler.post(
          () -> {
            this.forwardTransferProgress(transferKey, progress);
          });
    }

    @Override
    public void onUsbError(long transferKey, GHException e, UsbError usbError) {
      this.handler.post(
          () -> {
            this.forwardTransferError(transferKey, e, usbError);
          });
    }

    @Override
    public void releaseTransfer(long transferKey) {
      this.handler.post(
          () -> {
            this.forwardTransferDone(transferKey);
          });
    }

    @Override
    public void stopTransfer(long transferKey) {
      this.handler.post(
          () -> {
            this.forwardTransferCancel(transferKey);
          });
    }

    @Override
    public List getDataList(long transferKey, int offset) {
      try {
        return this.service.getDataList(transferKey, offset);
      } catch (Exception e) {
        AbstractServiceDeviceManager.logger.error(
            "Error occurred queuing USB downloads.", e);
        // Collections.EMPTY_LIST is immutable, so the service cannot add to this fallback.
        return Collections.EMPTY_LIST;
      }
    }

    @Override
    public List getDataCount(long transferKey, int offset) {
      try {
        return this.service.getDataCount(transferKey, offset);
      } catch (Exception e) {
        AbstractServiceDeviceManager.logger.error("Error occurred queuing USB uploads.", e);
        return Collections.EMPTY_LIST;
      }
    }

    @Override
    public boolean setUsbFlag(int deviceDataType, boolean forceDelete, long jobKey, int numJobs) {
      try {
        return this.service.setUsbFlag(deviceDataType, forceDelete, jobKey, numJobs);
      } catch (Exception e) {
        AbstractServiceDeviceManager.logger.error("Error occurred deleting USB file.", e);
        return false;
      }
    }

    @Override
    public String getTransferPath(int deviceDataType, int fileNumber, long jobKey, int transferKey) {
      try {
        // Forwards to o0 on UsbTransferCallbacks, which takes the same four arguments under a
        // different name.
        return this.service.getTransferPath(deviceDataType, fileNumber, jobKey, transferKey);
      } catch (Exception e) {
        AbstractServiceDeviceManager.logger.error(
            "Error occurred transferring USB file.", e);
        return null;
      }
    }

    @Override
    public List getDataByType(DataType deviceDataType, long jobKey, int transferKey) {
      try {
        return this.service.getDataByType(deviceDataType, jobKey, transferKey);
      } catch (Exception e) {
        AbstractServiceDeviceManager.logger.error("Error occurred enumerating USB files.", e);
        return null;
      }
    }

    @Override
    public boolean pushUpdateFile(
        UpdateFile updateFile,
        int filesTotal,
        long jobKey,
        String updateReason,
        long feature,
        int transferKey) {
      try {
        return this.service.pushUpdateFile(
                updateFile, filesTotal, jobKey, updateReason, feature, transferKey);
      } catch (Exception e) {
        AbstractServiceDeviceManager.logger.error(
            "Error occurred pushing Update file...", e);
        return false;
      }
    }

    @Override
    public boolean registerUsbConnection(IUsbConnectionListener remote) throws RemoteException {
      // The wrapper is offered through registerUsbConnection and stored under remote.getId() only when accepted, so unregisterUsbConnection
      // and clearCallbacks can reach it later.
      long id = remote.getId();
      AbstractServiceDeviceManager.UsbConnectionWrapper listener =
          new AbstractServiceDeviceManager.UsbConnectionWrapper(remote);
      boolean result = this.service.registerUsbConnection(listener);
      if (result) {
        AbstractServiceDeviceManager.usbConnectionCallbacks.put(id, listener);
      }

      return result;
    }

    @Override
    public boolean unregisterUsbConnection(IUsbConnectionListener remote) throws RemoteException {
      long id = remote.getId();
      AbstractServiceDeviceManager.UsbConnectionWrapper listener =
          (AbstractServiceDeviceManager.UsbConnectionWrapper)
              AbstractServiceDeviceManager.usbConnectionCallbacks.get(id);
      // An unknown id returns false without calling unregisterUsbConnection. The entry is removed only when unregisterUsbConnection accepts.
      boolean result = false;
      if (listener != null) {
        result = this.service.unregisterUsbConnection(listener);
      }

      if (result) {
        AbstractServiceDeviceManager.usbConnectionCallbacks.remove(id);
      }

      return result;
    }

    @Override
    public long getId() {
      return this.timestamp;
    }

    private void forwardTransferResult(long transferKey, boolean response) {
      this.service.setTransferFlag(transferKey, response);
    }

    private void forwardTransferError(
        long transferKey, GHException exception, UsbError usbError) {
      // The GHException's cause is handed over, not the wrapper itself.
      this.service.onUsbError(transferKey, exception.getCause(), usbError);
    }

    private void forwardTransferProgress(long transferKey, int progress) {
      // Negative progress becomes null: -1 is passed as null and 42 as 42.
      this.service.setTransferTarget(transferKey, progress < 0 ? null : progress);
    }

    private void forwardTransferDone(long transferKey) {
      this.service.releaseTransfer(transferKey);
    }

    private void forwardTransferCancel(long transferKey) {
      this.service.stopTransfer(transferKey);
    }
  }

  /**
   * Adapts the remote USB connection to UsbConnectionListener. Every RemoteException is reported
   * through AbstractGarminHealthService.s and returned as false.
   */
  private static class UsbConnectionWrapper implements UsbConnectionListener {
    private final IUsbConnectionListener remote;

    public UsbConnectionWrapper(IUsbConnectionListener remote) {
      this.remote = remote;
    }

    @Override
    public long getId() throws RemoteException {
      return this.remote.getId();
    }

    @Override
    public boolean onDisconnect(long transferKey, int offset) {
      try {
        return this.remote.onDisconnect(transferKey, offset);
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        return false;
      }
    }

    @Override
    public boolean onNoReconnect(long transferKey, int offset) {
      try {
        return this.remote.onNoReconnect(transferKey, offset);
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        return false;
      }
    }

    @Override
    public boolean onReconnect(long transferKey, int error, int len) {
      try {
        return this.remote.onReconnect(transferKey, error, len);
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        return false;
      }
    }

    @Override
    public boolean onRegistered(ConnectionStateMap stateMap) {
      try {
        return this.remote.onRegistered(stateMap);
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        return false;
      }
    }

    @Override
    public boolean onUnregister() {
      try {
        return this.remote.onUnregister();
      } catch (RemoteException e) {
        AbstractGarminHealthService.handleRemoteException(e);
        return false;
      }
    }
  }

  protected abstract static class ExceptionUtils {
    public static void throwUnchecked(Throwable t) {
      // Passing null throws a NullPointerException, because throwing a null reference does that.
      doThrow(t, null);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> void doThrow(Throwable t, Object type_magic) throws T {
      throw (T) t;
    }
  }
}
