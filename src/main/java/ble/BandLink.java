/*
 * The GATT link the wrist-band settings controllers (BleController for AiQ, DeviceTypeHelper for
 * Mio, DeviceConnectionHelper for Holux, DeviceSettings for Slice) write through: it connects to
 * the stored band address, discovers its services and writes frames one at a time to the band's
 * writable characteristic. The bands' own wire protocols are not in the tree; this is a plain
 * stand-in for them: each setting goes out as one frame [setting code, value bytes...] and the
 * first writable characteristic the band offers receives it.
 */
package ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;

@SuppressLint("MissingPermission")
public class BandLink {

    /** What the link tells its controller, on the main thread. */
    public interface Listener {
        void onConnected();

        void onDisconnected();

        /** Every queued frame has been written. */
        void onWritten();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<byte[]> queue = new ArrayDeque<>();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic target;
    private boolean writing;
    private Listener listener;

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                handler.post(() -> {
                    target = null;
                    writing = false;
                    if (listener != null) listener.onDisconnected();
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                target = findWritable(g);
                if (target != null && listener != null) listener.onConnected();
                writeNext();
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(() -> {
                writing = false;
                writeNext();
            });
        }
    };

    /** Connects to the band at address; false when there is no Bluetooth or no address. */
    public boolean connect(Context context, String address, Listener listener) {
        this.listener = listener;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null || !adapter.isEnabled() || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        gatt = adapter.getRemoteDevice(address).connectGatt(context.getApplicationContext(), false, callback);
        return gatt != null;
    }

    public boolean isConnected() {
        return target != null;
    }

    /** A frame is being written or waits for its turn. */
    public boolean isBusy() {
        return writing || !queue.isEmpty();
    }

    /** Queues the frame [code, values...] (each value one byte); it goes out once the band is connected. */
    public void send(int code, int... values) {
        byte[] frame = new byte[values.length + 1];
        frame[0] = (byte) code;
        for (int i = 0; i < values.length; i++) frame[i + 1] = (byte) values[i];
        queue.add(frame);
        writeNext();
    }

    public void close() {
        queue.clear();
        listener = null;
        target = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    private void writeNext() {
        if (writing || target == null || gatt == null) return;
        byte[] frame = queue.poll();
        if (frame == null) {
            if (listener != null) listener.onWritten();
            return;
        }
        target.setValue(frame);
        writing = gatt.writeCharacteristic(target);
        if (!writing) {
            // A refused write (the stack is busy) keeps its frame first in line and is tried again shortly.
            queue.addFirst(frame);
            handler.postDelayed(this::writeNext, 100);
        }
    }

    private static BluetoothGattCharacteristic findWritable(BluetoothGatt g) {
        int writable = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
        for (BluetoothGattService service : g.getServices()) {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                if ((characteristic.getProperties() & writable) != 0) return characteristic;
            }
        }
        return null;
    }
}
