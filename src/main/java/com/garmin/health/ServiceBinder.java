/*
 * The binder that AbstractGarminHealthService.onBind hands to clients (FunctionServiceBase implements it).
 */
package com.garmin.health;

import android.os.RemoteException;
import com.garmin.health.usb.UsbDeviceInfo;
import com.garmin.health.wifi.ScannedAccessPoint;
import com.garmin.health.wifi.ServerConfiguration;
import com.garmin.health.wifi.StoredAccessPoint;
import java.util.List;

/**
 * Clients reach the service through these calls, which answer in three ways: a direct return
 * value, a later call on the ResultListener passed in, or a returned GHException. The register and
 * unregister methods come in pairs that return a boolean, and each pair takes the same object, so
 * unregistering needs the instance that was registered. Devices are addressed by MAC address
 * string throughout.
 */
public interface ServiceBinder {
    /**
     * The RemoteDevice returned here is what RemoteDeviceHandle wraps for the app.
     */
    RemoteDevice getDevice(String macAddress) throws RemoteException;
    /**
     * A blocking yes or no. hasLoggingDataInRange asks over the same range but answers through a
     * listener instead.
     */
    boolean hasData(String macAddress, long startTime, long endTime) throws RemoteException;
    void registerCompanionDelegate(CompanionDelegateCallback callback) throws RemoteException;
    /**
     * Like every method that takes a ResultListener, it returns nothing, and its answer or onError
     * arrives through the listener.
     */
    void saveServerConfiguration(String macAddress, ServerConfiguration configuration, ResultListener listener) throws RemoteException;
    boolean registerPairingListener(ClientContext clientContext) throws RemoteException;
    void queryLoggingCursor(String macAddress, String dataName, long startTime, long endTime, String status, ResultListener listener) throws RemoteException;
    boolean unregisterPairingListener(ClientContext clientContext) throws RemoteException;
    boolean registerConnectionListener(DeviceConnectionCallback callback) throws RemoteException;
    void queryLoggingCount(String macAddress, String type, long startTime, long endTime, ResultListener listener) throws RemoteException;
    boolean updateClientId(long id) throws RemoteException;
    /**
     * The outcome comes back as a GHException value instead of being thrown, so callers must
     * inspect the return. disableDataTypes works the same way.
     */
    GHException enableDataTypes(String macAddress, List dataTypes) throws RemoteException;
    boolean unregisterConnectionListener(DeviceConnectionCallback callback) throws RemoteException;
    boolean unregisterScanListener(ScanListener listener) throws RemoteException;
    void getServerConfiguration(String macAddress, ResultListener listener) throws RemoteException;
    void hasLoggingDataInRange(String macAddress, long startTime, long endTime, ResultListener listener) throws RemoteException;
    GHException disableDataTypes(String macAddress, List dataTypes) throws RemoteException;
    boolean queryUsbTransfer(UsbDeviceInfo info) throws RemoteException;
    void removeAccessPoint(String macAddress, StoredAccessPoint point, ResultListener listener) throws RemoteException;
    void updateWifiState(String macAddress, int state, ResultListener listener) throws RemoteException;
    String dumpHeap() throws RemoteException;
    void hasLoggingData(String macAddress, ResultListener listener) throws RemoteException;
    void scanAccessPoints(String macAddress, ResultListener listener) throws RemoteException;
    boolean registerScanListener(ScanListener listener) throws RemoteException;
    void getStoredAccessPoints(String macAddress, ResultListener listener) throws RemoteException;
    /**
     * Returns a FutureHandle, the same kind of handle whose future RemoteSyncRequest unwraps for a
     * sync.
     */
    FutureHandle requestDeviceInfo(String macAddress) throws RemoteException;
    DataChannel getDataChannel() throws RemoteException;
    List getDeviceAddresses() throws RemoteException;
    void resetWifi(String macAddress, ResultListener listener) throws RemoteException;
    /**
     * The range bounds are passed as given; the listener receives a LoggingResult through
     * acceptLoggingResult or fails through onError.
     */
    void queryLoggingResult(String macAddress, long startTime, long endTime, ResultListener listener) throws RemoteException;
    GHException startUsbTransfer(UsbTransferService transferService, UsbDeviceInfo info) throws RemoteException;
    void triggerWifiSync(String macAddress, ResultListener listener) throws RemoteException;
    void getWifiSupportStatus(String macAddress, ResultListener listener) throws RemoteException;
    /**
     * Raw bytes go in and come out, with no framing defined at this level.
     */
    byte[] runDataCommand(byte[] bytes) throws RemoteException;
    boolean isInitialized() throws RemoteException;
    /**
     * The password is passed together with the scanned point it belongs to.
     */
    void storeAccessPoint(String macAddress, ScannedAccessPoint point, String password, ResultListener listener) throws RemoteException;
    /**
     * Returns a GHException like the data-type calls. unregisterRealTimeListener takes the same
     * listener and data types to undo it.
     */
    GHException registerRealTimeListener(RealTimeApi.RemoteRealTimeListener listener, List dataTypes) throws RemoteException;
    boolean disableReconnection(String macAddress) throws RemoteException;
    boolean enableReconnection(String macAddress) throws RemoteException;
    boolean registerSyncListener(SyncCallback callback) throws RemoteException;
    boolean unregisterSyncListener(SyncCallback callback) throws RemoteException;
    GHException unregisterRealTimeListener(RealTimeApi.RemoteRealTimeListener listener, List dataTypes) throws RemoteException;
    /**
     * Unlike the other listener calls, this one takes the listener as its first argument.
     */
    void startPairing(ResultListener listener, PairingRequest request, ScannedBleDevice device) throws RemoteException;
    StateHandle getDefaultState() throws RemoteException;
    ServiceListener createListener() throws RemoteException;

    /** Local binder: client and service run in one process here, so calls go straight through. */
    abstract class Stub extends android.os.Binder implements ServiceBinder {
    }
}
