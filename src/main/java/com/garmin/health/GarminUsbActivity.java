/*
 * Connects a USB connection activity to subclass handlers. The constructor registers this object
 * as its own listener, so every connection event enters through the on* overrides. Nearly all of
 * those are final and pass their arguments straight to a matching abstract handle* method. Device
 * setup and device filtering go through whatever manager getDeviceManager returns, and a null
 * manager means setup is skipped and every device is rejected.
 */
package com.garmin.health;

import com.garmin.health.usb.AbstractUsbConnectionActivity;
import com.garmin.health.usb.UsbDeviceInfo;
import com.garmin.health.usb.UsbError;
import com.garmin.health.UsbApi.GarminUsbException;
import com.google.common.util.concurrent.SettableFuture;

import kotlin.jvm.functions.Function1;

/**
 * Implementation of Garmin USB Device Activity Connection
 */
public abstract class GarminUsbActivity extends AbstractUsbConnectionActivity implements ConnectionDelegate {

    public GarminUsbActivity() {
        super();
        // Registration happens here, in the base constructor, so subclasses never need to call
        // setListener.
        setListener(this);
    }

    /**
     * May return null; initializeDevice and acceptDevice both check for it on every call.
     */
    public abstract UsbManager2 getDeviceManager();

    public abstract void handleMessage(String string, int dataCode);
    public abstract void handleStatus(int result);
    /**
     * The only handler with an empty default body, so overriding it is optional.
     */
    public void handleProgress(int progress) {

    }
    public abstract void handleSessionClosed(UsbTransferCallback callback);
    public abstract void handleSessionOpened(UsbTransferCallback callback);
    public abstract void handleSessionAbort(UsbTransferCallback callback);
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
        // Any Exception from getDeviceManager or initialize is rethrown as a GarminUsbException
        // tagged SYNC_INITIALIZATION_FAILED.
        try {
            UsbManager2 manager = getDeviceManager();
            // A null manager skips initialization silently instead of throwing.
            if(manager != null) {
                manager.initialize(callbacks, info);
            }

        }
        catch (Exception e) {
            throw new GarminUsbException(e, UsbError.SYNC_INITIALIZATION_FAILED);
        }
    }
    /**
     * The forwarding overrides are final, so subclasses customize behaviour only through the
     * handle* methods.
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
        // The Integer named error is passed on as the result argument.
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
     * Not final, unlike the other forwarders, so a subclass may intercept progress before
     * handleProgress is called.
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
        // The transfer id is taken from the callback, giving handleRequest the same signature as
        // handleTransfer and handleSend.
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
        // With no manager, every device is refused.
        return manager != null ? manager.accept(info) : false;
    }
}
