/*
 * The app's link to the SDK's service binder. Client and service run in one process here, so each
 * call goes straight to the binder of the running service (the stub its onBind hands out); while no
 * service has been bound, every call fails with a RemoteException, which the device and logging
 * managers report as a lost service.
 */
package com.garmin.health;

import android.os.Handler;
import android.os.RemoteException;

import com.garmin.health.usb.UsbDeviceInfo;
import com.garmin.health.wifi.ScannedAccessPoint;
import com.garmin.health.wifi.ServerConfiguration;
import com.garmin.health.wifi.StoredAccessPoint;

import java.util.List;

/**
 * Each override gets the binder afresh through binder() and forwards its arguments unchanged,
 * returning whatever the service returns. Because nothing is cached, a client built before the
 * service binds starts working on the next call once it is bound, and one kept after unbinding
 * starts failing again.
 */
public class ServiceClient implements ServiceBinder {
    /**
     * Used only to record the unbound case, just before binder() throws.
     */
    private final GarminLogger logger;
    /** The main-thread handler of the manager that made this client. */
    private final Handler handler;

    /**
     * Nothing is looked up or bound here. The binder is fetched on each call, so a client can be
     * built before any service exists.
     */
    public ServiceClient(GarminLogger logger, Handler handler) {
        this.logger = logger;
        this.handler = handler;
    }

    /**
     * Every override starts here, so an unbound service fails each call in the same way before any
     * argument reaches the service. Each failing call writes one error line.
     */
    private ServiceBinder binder() throws RemoteException {
        // Read on every call rather than kept in a field, so a service that binds or unbinds
        // between two calls is seen by the second one.
        ServiceBinder binder = AbstractGarminHealthService.getBoundBinder();
        if (binder == null) {
            logger.error("No Garmin Health service is bound.");
            // This is the same checked type a real cross-process failure raises, so callers handle
            // "not bound" and "link broken" in one catch.
            throw new RemoteException("The Garmin Health service is not bound.");
        }
        return binder;
    }

    @Override
    public RemoteDevice getDevice(String macAddress) throws RemoteException {
        // The returned RemoteDevice comes straight from the service. This class does not check it
        // or map it.
        return binder().getDevice(macAddress);
    }

    @Override
    public boolean hasData(String macAddress, long startTime, long endTime) throws RemoteException {
        return binder().hasData(macAddress, startTime, endTime);
    }

    @Override
    public void registerCompanionDelegate(CompanionDelegateCallback callback) throws RemoteException {
        // The callback is handed over as is. If binder() throws, it is never registered.
        binder().registerCompanionDelegate(callback);
    }

    @Override
    public void saveServerConfiguration(String macAddress, ServerConfiguration configuration, ResultListener listener) throws RemoteException {
        // Returns nothing itself; the listener is passed through untouched. When the service is
        // unbound it never reaches the service, so the caller sees the RemoteException instead.
        binder().saveServerConfiguration(macAddress, configuration, listener);
    }

    @Override
    public boolean registerPairingListener(ClientContext clientContext) throws RemoteException {
        // The boolean is the service's own answer; this class adds no bookkeeping of registered
        // contexts.
        return binder().registerPairingListener(clientContext);
    }

    @Override
    public void queryLoggingCursor(String macAddress, String dataName, long startTime, long endTime, String status, ResultListener listener) throws RemoteException {
        // The start and end bounds are forwarded without conversion, so their unit is whatever the
        // service expects.
        binder().queryLoggingCursor(macAddress, dataName, startTime, endTime, status, listener);
    }

    @Override
    public boolean unregisterPairingListener(ClientContext clientContext) throws RemoteException {
        return binder().unregisterPairingListener(clientContext);
    }

    @Override
    public boolean registerConnectionListener(DeviceConnectionCallback callback) throws RemoteException {
        return binder().registerConnectionListener(callback);
    }

    @Override
    public void queryLoggingCount(String macAddress, String type, long startTime, long endTime, ResultListener listener) throws RemoteException {
        binder().queryLoggingCount(macAddress, type, startTime, endTime, listener);
    }

    @Override
    public boolean updateClientId(long id) throws RemoteException {
        return binder().updateClientId(id);
    }

    @Override
    public GHException enableDataTypes(String macAddress, List dataTypes) throws RemoteException {
        // A failure in the service comes back as a returned GHException, not a thrown one, so
        // callers must inspect the result. Only the unbound case throws here.
        return binder().enableDataTypes(macAddress, dataTypes);
    }

    @Override
    public boolean unregisterConnectionListener(DeviceConnectionCallback callback) throws RemoteException {
        return binder().unregisterConnectionListener(callback);
    }

    @Override
    public boolean unregisterScanListener(ScanListener listener) throws RemoteException {
        return binder().unregisterScanListener(listener);
    }

    @Override
    public void getServerConfiguration(String macAddress, ResultListener listener) throws RemoteException {
        binder().getServerConfiguration(macAddress, listener);
    }

    @Override
    public void hasLoggingDataInRange(String macAddress, long startTime, long endTime, ResultListener listener) throws RemoteException {
        binder().hasLoggingDataInRange(macAddress, startTime, endTime, listener);
    }

    @Override
    public GHException disableDataTypes(String macAddress, List dataTypes) throws RemoteException {
        return binder().disableDataTypes(macAddress, dataTypes);
    }

    @Override
    public boolean queryUsbTransfer(UsbDeviceInfo info) throws RemoteException {
        // The service's boolean is returned directly. An unbound service throws rather than
        // answering false.
        return binder().queryUsbTransfer(info);
    }

    @Override
    public void removeAccessPoint(String macAddress, StoredAccessPoint point, ResultListener listener) throws RemoteException {
        binder().removeAccessPoint(macAddress, point, listener);
    }

    @Override
    public void updateWifiState(String macAddress, int state, ResultListener listener) throws RemoteException {
        binder().updateWifiState(macAddress, state, listener);
    }

    @Override
    public String dumpHeap() throws RemoteException {
        // Returns the service's string untouched.
        return binder().dumpHeap();
    }

    @Override
    public void hasLoggingData(String macAddress, ResultListener listener) throws RemoteException {
        binder().hasLoggingData(macAddress, listener);
    }

    @Override
    public void scanAccessPoints(String macAddress, ResultListener listener) throws RemoteException {
        binder().scanAccessPoints(macAddress, listener);
    }

    @Override
    public boolean registerScanListener(ScanListener listener) throws RemoteException {
        return binder().registerScanListener(listener);
    }

    @Override
    public void getStoredAccessPoints(String macAddress, ResultListener listener) throws RemoteException {
        binder().getStoredAccessPoints(macAddress, listener);
    }

    @Override
    public FutureHandle requestDeviceInfo(String macAddress) throws RemoteException {
        return binder().requestDeviceInfo(macAddress);
    }

    @Override
    public DataChannel getDataChannel() throws RemoteException {
        // The returned channel belongs to the service; this client keeps no reference to it.
        return binder().getDataChannel();
    }

    @Override
    public List getDeviceAddresses() throws RemoteException {
        // The list is the service's own return value, raw-typed as in the interface. Nothing here
        // copies or filters it.
        return binder().getDeviceAddresses();
    }

    @Override
    public void resetWifi(String macAddress, ResultListener listener) throws RemoteException {
        binder().resetWifi(macAddress, listener);
    }

    @Override
    public void queryLoggingResult(String macAddress, long startTime, long endTime, ResultListener listener) throws RemoteException {
        binder().queryLoggingResult(macAddress, startTime, endTime, listener);
    }

    @Override
    public GHException startUsbTransfer(UsbTransferService transferService, UsbDeviceInfo info) throws RemoteException {
        // As with the data-type calls, errors from the service are returned as a GHException
        // value.
        return binder().startUsbTransfer(transferService, info);
    }

    @Override
    public void getWifiSupportStatus(String macAddress, ResultListener listener) throws RemoteException {
        binder().getWifiSupportStatus(macAddress, listener);
    }

    @Override
    public void triggerWifiSync(String macAddress, ResultListener listener) throws RemoteException {
        binder().triggerWifiSync(macAddress, listener);
    }

    @Override
    public byte[] runDataCommand(byte[] bytes) throws RemoteException {
        // The byte arrays go both ways without copying or validation here.
        return binder().runDataCommand(bytes);
    }

    @Override
    public boolean isInitialized() throws RemoteException {
        // Even this status query throws while unbound instead of returning false. Callers cannot
        // use it to test whether a service exists.
        return binder().isInitialized();
    }

    @Override
    public void storeAccessPoint(String macAddress, ScannedAccessPoint point, String password, ResultListener listener) throws RemoteException {
        binder().storeAccessPoint(macAddress, point, password, listener);
    }

    @Override
    public GHException registerRealTimeListener(RealTimeApi.RemoteRealTimeListener listener, List dataTypes) throws RemoteException {
        // Passes the listener and the type list through in one call. The service's GHException
        // result is returned as is.
        return binder().registerRealTimeListener(listener, dataTypes);
    }

    @Override
    public boolean disableReconnection(String macAddress) throws RemoteException {
        return binder().disableReconnection(macAddress);
    }

    @Override
    public boolean enableReconnection(String macAddress) throws RemoteException {
        return binder().enableReconnection(macAddress);
    }

    @Override
    public boolean registerSyncListener(SyncCallback callback) throws RemoteException {
        return binder().registerSyncListener(callback);
    }

    @Override
    public boolean unregisterSyncListener(SyncCallback callback) throws RemoteException {
        return binder().unregisterSyncListener(callback);
    }

    @Override
    public GHException unregisterRealTimeListener(RealTimeApi.RemoteRealTimeListener listener, List dataTypes) throws RemoteException {
        return binder().unregisterRealTimeListener(listener, dataTypes);
    }

    @Override
    public void startPairing(ResultListener listener, PairingRequest request, ScannedBleDevice device) throws RemoteException {
        // The pairing result reaches only the listener the service is given. An unbound service
        // throws before the listener is handed over.
        binder().startPairing(listener, request, device);
    }

    @Override
    public StateHandle getDefaultState() throws RemoteException {
        return binder().getDefaultState();
    }

    @Override
    public ServiceListener createListener() throws RemoteException {
        // Creation happens in the service; this client only relays the returned listener.
        return binder().createListener();
    }
}
