/*
 * The GATT link of one SingleShotConnection, on the platform's BluetoothGatt: the connection's
 * callback hears every GATT event, and the descriptor write of a notification subscription and
 * the MTU request complete their futures here.
 */
package com.garmin.device.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Wraps one platform GATT object that setGatt hands in after construction and relays each of its
 * events to the callback given at construction, after first updating its own state.
 * enableNotification and requestMtu each keep one pending future in a volatile field; the matching
 * onDescriptorWrite or onMtuChanged completes it from the GATT status, so only the newest request
 * of each kind is tracked. Every method that uses the GATT copies the field into a local first, so
 * close, which clears it, cannot null it in the middle of a call.
 */
final class GattClient extends BluetoothGattCallback
{
    /** Client Characteristic Configuration descriptor, which turns notifications on and off. */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    /**
     * The MTU requestMtu always asks for; the size actually agreed comes back in onMtuChanged,
     * whose mtu argument is forwarded unchanged to the callback.
     */
    private static final int MAX_MTU = 517;

    private final String macAddress;
    /**
     * Receives every event only after this class has updated its own state, so it already sees the
     * current isConnected and completed futures.
     */
    private final BluetoothGattCallback callback;
    /**
     * Null until setGatt and again after close; volatile because the platform delivers the
     * callbacks below on its own thread while callers run on others.
     */
    private volatile BluetoothGatt gatt;
    private volatile boolean connected;
    /**
     * A second request replaces the stored future, and complete never clears it, so a late event
     * for an already finished future leaves that future unchanged.
     */
    private volatile SettableFuture<Void> pendingDescriptorWrite;
    private volatile SettableFuture<Void> pendingMtu;

    GattClient(String macAddress, BluetoothGattCallback callback)
    {
        this.macAddress = macAddress;
        this.callback = callback;
    }

    void setGatt(BluetoothGatt gatt)
    {
        this.gatt = gatt;
    }

    boolean isConnected()
    {
        // Needs both: after a dropped link gatt stays set but connected turns false, and close
        // clears both.
        return gatt != null && connected;
    }

    /** Starts the discovery of the device's services; false when it could not be started. */
    @SuppressWarnings("MissingPermission")
    boolean hasServices()
    {
        BluetoothGatt g = gatt;
        // The outcome arrives only through onServicesDiscovered; until the platform has filled its
        // service list, getCharacteristicUuids finds no service and returns an empty set.
        return g != null && g.discoverServices();
    }

    /** The characteristics of the given service; empty when the device has no such service. */
    Set<UUID> getCharacteristicUuids(UUID serviceUuid)
    {
        Set<UUID> uuids = new HashSet<>();
        BluetoothGatt g = gatt;
        BluetoothGattService service = g == null ? null : g.getService(serviceUuid);
        if (service != null)
        {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics())
                uuids.add(characteristic.getUuid());
        }
        return uuids;
    }

    /** Turns the characteristic's notifications on or off; done once the device took the descriptor write. */
    @SuppressWarnings({"MissingPermission", "deprecation"})
    ListenableFuture<Void> enableNotification(UUID serviceUuid, UUID characteristicUuid, boolean enable)
    {
        BluetoothGatt g = gatt;
        BluetoothGattService service = g == null ? null : g.getService(serviceUuid);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(characteristicUuid);
        // Any missing link in this chain, including no GATT at all, ends in the same failed
        // future, returned before the pending future is replaced.
        BluetoothGattDescriptor descriptor = characteristic == null ? null : characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null)
            return Futures.immediateFailedFuture(new IllegalStateException("no " + characteristicUuid + " on " + macAddress));
        SettableFuture<Void> future = SettableFuture.create();
        // Stored before the write starts, because onDescriptorWrite may run on the callback thread
        // before writeDescriptor returns.
        pendingDescriptorWrite = future;
        // The deprecated writeDescriptor sends the value held in the descriptor object, so the
        // value must be set first.
        descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        // setCharacteristicNotification only changes local delivery; the descriptor write tells
        // the device. If the local change is refused, the write is skipped, and either refusal
        // fails the future at once.
        if (!g.setCharacteristicNotification(characteristic, enable) || !g.writeDescriptor(descriptor))
            future.setException(new IllegalStateException("notification of " + characteristicUuid + " not written"));
        return future;
    }

    /** Asks the device for the largest MTU; done once the device answered. */
    @SuppressWarnings("MissingPermission")
    ListenableFuture<Void> requestMtu()
    {
        BluetoothGatt g = gatt;
        if (g == null)
            return Futures.immediateFailedFuture(new IllegalStateException("not connected to " + macAddress));
        SettableFuture<Void> future = SettableFuture.create();
        // Stored before the request for the same reason as pendingDescriptorWrite: onMtuChanged
        // may arrive before requestMtu returns.
        pendingMtu = future;
        if (!g.requestMtu(MAX_MTU))
            future.setException(new IllegalStateException("MTU request to " + macAddress + " not sent"));
        return future;
    }

    /**
     * Only asks the link to drop; the GATT object stays, so the disconnect still arrives through
     * onConnectionStateChange, and close releases the object.
     */
    @SuppressWarnings("MissingPermission")
    void disconnect()
    {
        BluetoothGatt g = gatt;
        if (g != null)
            g.disconnect();
    }

    @SuppressWarnings("MissingPermission")
    void close()
    {
        // Clears the field before closing, so calls that copy gatt afterwards see null instead of
        // a closed object.
        BluetoothGatt g = gatt;
        gatt = null;
        connected = false;
        if (g != null)
            g.close();
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState)
    {
        // Updated before forwarding, so the callback already reads the new state from isConnected.
        connected = newState == BluetoothProfile.STATE_CONNECTED;
        callback.onConnectionStateChange(g, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status)
    {
        callback.onServicesDiscovered(g, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status)
    {
        // An event with no request pending reaches only the callback.
        complete(pendingDescriptorWrite, status, "descriptor write");
        callback.onDescriptorWrite(g, descriptor, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt g, int mtu, int status)
    {
        complete(pendingMtu, status, "MTU request");
        callback.onMtuChanged(g, mtu, status);
    }

    private static void complete(SettableFuture<Void> future, int status, String what)
    {
        if (future == null)
            return;
        // Any other status fails the future; for example, status 5 on a descriptor write gives the
        // message "descriptor write failed with status 5".
        if (status == BluetoothGatt.GATT_SUCCESS)
            future.set(null);
        else
            future.setException(new IllegalStateException(what + " failed with status " + status));
    }
}
