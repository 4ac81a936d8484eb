/*
 * The Fora meter pairing screen's (ForaSettingsActivity) link to the meter: scan, connect, read
 * the model, set the clock and note the meter's user count, through the app's BLE manager
 * (blemanager.BleManager) and the Fora protocol it carries (ForaPackageOperation). The meter
 * answers each command in a notification; the callbacks get the parsed reply.
 */
package bledevice;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.peltevo.bluetooth.pojo.ForaPackageOperation;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.activity.ForaSettingsActivity;
import com.peltevo.joiisports.manager.BleConnectionManager;
import com.peltevo.joiisports.pojo.BleDeviceInfo;
import com.peltevo.joiisports.util.DialogCallback;

import java.util.Date;
import java.util.List;

import blelistener.BleDataListener;
import blelistener.BleErrorListener;
import blemanager.BleManager;
import callback.BleConnectionCallback;
import blescan.BleScanCallback;
import scanner.ScanCallback;

public class DataSender {

    /** The steps of the pairing screen, in order. */
    public enum PairingStep {
        START_PAIRING,
        CHECK_PERMISSIONS,
        SCAN_NEW_DEVIE,
        CONNECT,
        GET_DEVICE_TYPE,
        SET_TIME,
        GET_USER_COUNT,
        DISCONNECT,
        WAIT
    }

    public interface DeviceTypeCallback {
        void onDeviceTypeLoaded(String deviceTypeId);
    }

    public interface TimeCallback {
        void onTimeSynced(Date date);

        void onSyncError(int errorCode);
    }

    /** The error code a failed link reports (the screen shows its disconnected dialog for it). */
    public static final int ERROR_CONNECT_FAILED = 102;
    private static final long SCAN_TIME_MS = 30000L;
    private static final int CONNECT_TIMEOUT_S = 15;

    private final Activity activity;
    private final BleManager bleManager;
    private String pairedAddress;

    public DataSender(Activity activity) {
        this.activity = activity;
        this.bleManager = new BleManager(activity);
    }

    /** The model name shown for a meter's model id ("TD" and four hex digits, TD31xx and TD32xx are blood pressure meters). */
    public static String getDeviceTypeName(Context context, String deviceTypeId) {
        if (deviceTypeId == null) return context.getString(R.string.device_type_default);
        return deviceTypeId.startsWith("TD31") || deviceTypeId.startsWith("TD32")
                ? context.getString(R.string.fora_type_blood_pressure) : deviceTypeId;
    }

    public static void showDisconnectedDialog(Activity activity, DialogCallback onOk) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.title_message)
                .setMessage(R.string.check_device_enable)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onOk.finish(null))
                .show();
    }

    public void startScan(final BleScanCallback callback) {
        final BluetoothManager manager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        bleManager.startScan(SCAN_TIME_MS, new ScanCallback() {
            @Override
            public void onScanStop() {
            }

            @Override
            public void onScanTimeout() {
            }

            @Override
            public void onScanError() {
            }

            @Override
            public void onDeviceFound(BleDeviceInfo2 deviceInfo) {
                BluetoothAdapter adapter = manager.getAdapter();
                callback.onDeviceScanned(adapter.getRemoteDevice(deviceInfo.getDeviceAddress()), deviceInfo.getRssi());
            }
        });
    }

    public void stopScan() {
        bleManager.stopScan();
    }

    public void connect(final String address, final BleConnectionCallback callback) {
        bleManager.connect(false, address, CONNECT_TIMEOUT_S, new connection.BleConnectionListener() {
            @Override
            public void onConnectFailed() {
                pairedAddress = null;
                callback.onDeviceConnectionError(ERROR_CONNECT_FAILED);
            }

            @Override
            public void onDeviceConnected() {
                pairedAddress = address;
                callback.onDeviceConnected();
            }

            @Override
            public void onDeviceConnecting() {
                callback.onDeviceConnecting();
            }

            @Override
            public void onDeviceDisconnected() {
                pairedAddress = null;
                callback.onDeviceDisconnected();
            }
        }, status -> { });
    }

    public void disconnect() {
        bleManager.disconnect();
        pairedAddress = null;
    }

    /** The address of the connected meter, or null. */
    public String getPairedDevice() {
        return pairedAddress;
    }

    public void requestDeviceType(final DeviceTypeCallback callback) {
        bleManager.send(ForaPackageOperation.Command.read_device_model, null, new BleDataListener() {
            @Override
            public void onData(Object data) {
                callback.onDeviceTypeLoaded(String.valueOf(data));
            }
        }, new BleErrorListener() {
            @Override
            public void onError(Object message) {
                callback.onDeviceTypeLoaded(null);
            }
        });
    }

    /** Writes the phone's clock to the meter; the meter answers with the clock it now keeps. */
    public void syncTime(final Date date, final TimeCallback callback) {
        bleManager.send(ForaPackageOperation.Command.write_system_clock_time, date, new BleDataListener() {
            @Override
            public void onData(Object data) {
                callback.onTimeSynced(date);
            }
        }, new BleErrorListener() {
            @Override
            public void onError(Object message) {
                callback.onSyncError(ERROR_CONNECT_FAILED);
            }
        });
    }

    /**
     * The protocol has no user-count command: each meter keeps one user (the profile the
     * set-user-profile command writes), so the devices are saved with one user and the screen's
     * result is set.
     */
    public void fetchUserCount(int actionType, List<BleDeviceInfo> devices) {
        for (BleDeviceInfo device : devices) {
            device.setUserCount(1);
            if (device.getUserIndex() < 1) device.setUserIndex(1);
            new BleConnectionManager().saveDevice(activity, device);
        }
        if (activity instanceof ForaSettingsActivity) {
            ((ForaSettingsActivity) activity).setResultOk();
        }
    }
}
