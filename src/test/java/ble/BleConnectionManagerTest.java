package ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;

import androidx.activity.ComponentActivity;

import com.peltevo.joiisports.services.BleDeviceManagerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import callback.HeartRateListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens' shared handle on the heart-rate service: each screen hears the strap until it leaves. */
@RunWith(RobolectricTestRunner.class)
public class BleConnectionManagerTest {
    private static final String STRAP = "00:11:22:33:AA:BB";

    @After
    public void leave() {
        for (BleConnectionManager.BleListenerType type : BleConnectionManager.BleListenerType.values()) {
            BleConnectionManager.getInstance().removeListeners(type);
        }
    }

    private static HeartRateListener recorder(List<Integer> heartRates) {
        return new HeartRateListener() {
            public void onHRMReceived(int hrm) { heartRates.add(hrm); }
            public void onRRIReceived(int rri) { }
            public void onGSensorReceived(float x, float y, float z) { }
        };
    }

    @Test
    public void everyScreenHearsTheStrapUntilItRemovesItsListeners() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BleDeviceManagerService.class);
        BleDeviceManagerService created = Robolectric.buildService(BleDeviceManagerService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleDeviceManagerService.class), created.onBind(intent));

        BleConnectionManager manager = BleConnectionManager.getInstance();
        manager.bindService(Robolectric.buildActivity(ComponentActivity.class).setup().get());
        ShadowLooper.idleMainLooper();
        assertTrue(manager.getServiceConnected().getValue());

        List<Integer> gym = new ArrayList<>();
        List<Integer> settings = new ArrayList<>();
        manager.heartRateListeners.put(BleConnectionManager.BleListenerType.GYM50, recorder(gym));
        manager.heartRateListeners.put(BleConnectionManager.BleListenerType.SETTINGS, recorder(settings));

        // The strap connects and notifies, as in BleDeviceManagerServiceTest.
        BleDeviceManagerService service = manager.getService();
        service.connectToAddress(STRAP);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        BluetoothGatt gatt = service.getConnectedGatt();
        BluetoothGattService hrService = new BluetoothGattService(BleDeviceManagerService.heartRateServiceUuid,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(BleDeviceManagerService.heartRateMeasurementUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        measurement.addDescriptor(new BluetoothGattDescriptor(BleDeviceManagerService.notificationDescriptorUuid,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        hrService.addCharacteristic(measurement);
        shadowOf(gatt).addDiscoverableService(hrService);
        BluetoothDevice strap = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(STRAP);
        shadowOf(strap).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        ShadowLooper.idleMainLooper();

        measurement.setValue(new byte[]{0x00, 72});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement);
        // The gym page leaves; the settings page still hears the strap.
        manager.removeListeners(BleConnectionManager.BleListenerType.GYM50);
        measurement.setValue(new byte[]{0x00, 80});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement);

        assertEquals(List.of(72), gym);
        assertEquals(List.of(72, 80), settings);
    }
}
