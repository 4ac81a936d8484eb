/*
 * The app's side of the SDK's device functions (AbstractServiceDeviceManager.DeviceManagerImpl
 * implements it over the service binder): listeners for scan, sync, connection and pairing, device
 * lookups, real-time data, USB transfers and the Wi-Fi settings of a device. Results of the Wi-Fi
 * calls reach the Consumer as a service.Result on the main thread.
 */
package com.garmin.health;

import com.garmin.health.usb.UsbDeviceInfo;
import com.garmin.health.wifi.ScannedAccessPoint;
import com.garmin.health.wifi.ServerConfiguration;
import com.garmin.health.wifi.StoredAccessPoint;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Set;
import java.util.function.Consumer;

public interface DeviceManager extends BleCallbacks {
    boolean c0(ScanCallbacks listener);
    boolean b0(ScanCallbacks listener);
    boolean g0(SyncApi.SyncEventListener listener);
    boolean l0(SyncApi.SyncEventListener listener);
    boolean w(DeviceConnectionListener callbacks);
    boolean v(DeviceConnectionListener callbacks);
    boolean Y(PairingListener callbacks);
    boolean a0(PairingListener callbacks);
    void e0(CompanionDeviceDelegate delegate);
    boolean T(UsbDeviceInfo deviceInfo);
    SyncDevice a(String deviceId);
    /** The connected devices. */
    Set c();
    void f();
    boolean s(String deviceId);
    boolean n(String deviceId);
    ListenableFuture b(String request);
    void X(String macAddress, StoredAccessPoint accessPoint, Consumer callback);
    boolean Z(UsbTransferCallbacks callbacks, UsbDeviceInfo deviceInfo) throws UsbApi.GarminUsbException;
    void W(byte[] request, Consumer callback);
    void j0(String macAddress, Consumer callback);
    void k0(String macAddress, Boolean enabled, Consumer callback);
    void d0(String macAddress, Consumer callback);
    void f0(String macAddress, ScannedAccessPoint accessPoint, String networkKey, Consumer callback);
    void i0(String macAddress, Consumer callback);
    void m0(String macAddress, ServerConfiguration configuration, Consumer callback);
    void h0(String macAddress, Consumer callback);
    void x(String macAddress, Consumer callback);
}
