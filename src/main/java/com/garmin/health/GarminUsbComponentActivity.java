/*
 * Gives the component-activity variant of the USB connection base the same adapter role as
 * GarminUsbActivity. It registers itself as listener, forwards each connection event through a
 * final on* override to an abstract handle* method, and relies on getDeviceManager for device
 * setup and filtering. A null manager turns initialization into a no-op and makes acceptDevice
 * refuse every device. Subclasses supply the manager and all handlers except handleProgress.
 */
package com.garmin.health;

import com.garmin.health.usb.AbstractUsbConnectionComponentActivity;
import com.garmin.health.usb.UsbDeviceInfo;
import com.garmin.health.usb.UsbError;
import com.garmin.health.UsbApi.GarminUsbException;
import com.google.common.util.concurrent.SettableFuture;

import kotlin.jvm.functions.Function1;

/**
 * Basic Implementation of Garmin USB Connection Component
 */
public abstract class GarminUsbComponentActivity extends AbstractUsbConnectionComponentActivity implements ConnectionDelegate {

    public GarminUsbComponentActivity() {
        super();
        // Self-registration here means events are routed into the on* overrides without any setup
        // by the subclass.
        setListener(this);
    }

    /**
     * Allowed to return null; both callers test for it before use.
     */
    public abstract UsbManager2 getDeviceManager();

    public abstract void handleMessage(String string, int dataCode);
    public abstract void handleStatus(int result);
    /**
     * Empty default, so progress events are ignored unless a subclass overrides this.
     */
    public void handleProgress(int progress) {

    }
    public abstract void handleSessionAbort(UsbTransferCallback callback);
    public abstract void handleSessionOpened(UsbTransferCallback callback);
    public abstract void handleSessionClosed(UsbTransferCallback callback);
    public abstract void  handleSessionError(UsbTransferCallback callback, GarminUsbException error);
    public abstract void handleSessionWarning(UsbTransferCallback callback, GarminUsbException error);
    public abstract void handleSessionResult(UsbTransferCallback callback, Integer result);
    public abstract void handleSessionEnd(UsbTransferCallback callback);
    public abstract void handleRequest(int transferId, UsbTransferCallback callback, SettableFuture completion);
    public abstract void handleTransfer(int transferId, UsbTransferCallback callback, SettableFuture completion);
    public abstract void handleSend(int transferId, UsbTransferCallback callback, SettableFuture completion);

    @Override
    public boolean accept(Function1 function) {
        return true;
    }

    @Override
    public final void initializeDevice(ConnectionCallbacks callbacks, UsbDeviceInfo info) throws GarminUsbException {
        // Any Exception raised while getting or initializing the manager is converted to a
        // GarminUsbException with SYNC_INITIALIZATION_FAILED.
        try {
            UsbManager2 manager = getDeviceManager();
            // Without a manager, nothing is initialized and no error is raised.
            if(manager != null) {
                manager.initialize(callbacks, info);
            }

        }
        catch (Exception e) {
            throw new GarminUsbException(e, UsbError.SYNC_INITIALIZATION_FAILED);
        }
    }
    /**
     * Final so that event routing cannot be bypassed; a subclass reacts only in the handle*
     * methods.
     */
    @Override
    public final void onSessionOpened(UsbTransferCallback usbTransferCallback) {
        handleSessionOpened(usbTransferCallback);
    }

    @Override
    public final void onSessionAbort(UsbTransferCallback usbTransferCallback) {
        handleSessionAbort(usbTransferCallback);
    }

    @Override
    public final void onSessionError(UsbTransferCallback usbTransferCallback, GarminUsbException error) {
        handleSessionError(usbTransferCallback, error);
    }

    @Override
    public final void onSessionWarning(UsbTransferCallback usbTransferCallback, GarminUsbException error) {
        handleSessionWarning(usbTransferCallback, error);
    }

    @Override
    public final void onSessionResult(UsbTransferCallback usbTransferCallback, Integer error) {
        // The parameter named error is delivered to handleSessionResult as its result.
        handleSessionResult(usbTransferCallback, error);
    }

    @Override
    public final void onSessionEnd(UsbTransferCallback usbTransferCallback) {
        handleSessionEnd(usbTransferCallback);
    }

    @Override
    public final void onStatus(int result) {
        handleStatus(result);
    }

    @Override
    public final void onMessage(String string, int dataCode) {
        handleMessage(string, dataCode);
    }

    /**
     * Left non-final so a subclass can override progress routing itself.
     */
    @Override
    public void onProgress(int progress) {
        handleProgress(progress);
    }

    @Override
    public final void onSessionClosed(UsbTransferCallback callback) {
        handleSessionClosed(callback);
    }

    @Override
    public final void onRequest(UsbTransferCallback usbTransferCallback, SettableFuture completion) {
        // Pulls the transfer id out of the callback, matching the argument order of handleTransfer
        // and handleSend.
        handleRequest(usbTransferCallback.getTransferId(), usbTransferCallback, completion);
    }

    @Override
    public final void transferWithCallback(int transferId, UsbTransferCallback callback, SettableFuture completion) {
        handleTransfer(transferId, callback, completion);
    }

    @Override
    public final void sendRequest(int transferId, UsbTransferCallback callback, SettableFuture completion) {
        handleSend(transferId, callback, completion);
    }

    @Override
    public final boolean acceptDevice(UsbDeviceInfo info) {
        UsbManager2 manager = getDeviceManager();
        // No manager means the device is not accepted.
        return manager != null ? manager.accept(info) : false;
    }
}
