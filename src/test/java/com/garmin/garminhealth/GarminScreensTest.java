package com.garmin.garminhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;

import com.garmin.health.HealthDeviceManager;
import com.garmin.health.HealthScanCallback;
import com.garmin.health.ScannedBleDevice;
import com.garmin.health.ScannedDevice;
import com.garmin.health.HealthSdkControl;

import org.junit.Test;
import service.GarminDeviceManager;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * The wearable device screens without a licence: the SDK refuses to start, so the screens take
 * their not-initialised path; the sync screen's list keeps its rules meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class GarminScreensTest {

    static void grantBluetooth() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
    }

    /** The texts the activity's Compose content shows. */
    static List<String> composeTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof RootForTest) {
            collectTexts(((RootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), texts);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void collectTexts(SemanticsNode node, List<String> texts) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (Object text : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                texts.add(text.toString());
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            collectTexts(child, texts);
        }
    }

    /**
     * Runs the main looper until the base activity has logged the SDK's refusal (the SDK answers on
     * its own thread), then shows the window so that Compose draws what the screen now holds. The
     * window stays hidden until then: the loading screen's endless progress animation would keep
     * the looper busy for ever.
     */
    static <T extends Activity> T showAfterSdkRefusal(ActivityController<T> controller) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BaseGarminHealthActivity")) {
                if (item.msg.startsWith("Garmin SDK initialization failed")) {
                    controller.visible();
                    shadowOf(Looper.getMainLooper()).idle();
                    return controller.get();
                }
            }
            Thread.sleep(50);
        }
        fail("the SDK start never ended");
        return null;
    }

    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static ScannedDevice device(String address, int rssi) {
        return new ScannedBleDevice(address, "watch", "3990", null, 0, true, false, null, null, null, rssi);
    }

    @Test
    public void syncScreenWithoutLicenceShowsTheSdkRefusal() throws Exception {
        grantBluetooth();
        GarminDeviceSyncActivity activity = showAfterSdkRefusal(
                Robolectric.buildActivity(GarminDeviceSyncActivity.class).create().start().resume());

        List<String> texts = composeTexts(activity);
        assertTrue(texts.toString(), texts.contains("InitializationException"));
        assertTrue(texts.toString(), texts.get(1).contains("invalid license"));
        assertFalse(HealthSdkControl.isInitialized());
        assertFalse(activity.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void syncScreenListsEachDeviceOnceAndRefusesToPairWithoutTheSdk() throws Exception {
        // Without the Bluetooth permissions the screen asks for them and does not start the SDK.
        GarminDeviceSyncActivity activity = Robolectric.buildActivity(GarminDeviceSyncActivity.class)
                .create().start().resume().get();
        HealthScanCallback scanCallback = (HealthScanCallback) field(activity, "scanCallback");
        List<ScannedDevice> listed = (List<ScannedDevice>) field(activity, "scannedDevices");
        MutableState<String> status = (MutableState<String>) field(activity, "statusMessage");
        MutableState<Boolean> scanning = (MutableState<Boolean>) field(activity, "scanning");
        MutableState<Boolean> pairing = (MutableState<Boolean>) field(activity, "pairing");

        // A device reported again, alone or in a batch, keeps its single row.
        scanCallback.onDeviceFound(device("AA:01", -40));
        scanCallback.onDevicesFound(Arrays.asList(device("AA:01", -70), device("AA:02", -50), device("AA:02", -60)));
        scanCallback.onDeviceFound(device("AA:02", -55));
        assertEquals(2, listed.size());
        assertEquals("AA:01", listed.get(0).getAddress());
        assertEquals(-40, (int) listed.get(0).getRssi());

        // A failed scan ends scanning and names its code.
        scanning.setValue(true);
        scanCallback.onScanFailed(7);
        assertFalse(scanning.getValue());
        assertEquals(activity.getString(R.string.scan_failed) + ": 7", status.getValue());

        // A tap on a row while the SDK does not run pairs nothing.
        Method startPairing = GarminDeviceSyncActivity.class.getDeclaredMethod("startPairing", ScannedDevice.class);
        startPairing.setAccessible(true);
        startPairing.invoke(activity, listed.get(1));
        assertEquals("SDK not initialized", status.getValue());
        assertFalse(pairing.getValue());

        // Back without a synced device gives the caller no OK.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void sdkDeviceCallsAreRefusedWhileTheSdkDoesNotRun() throws Exception {
        try {
            HealthDeviceManager.provider.get();
            fail("device manager handed out without a running SDK");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("not been initialized"));
        }
        try {
            HealthSdkControl.restart(RuntimeEnvironment.getApplication()).get();
            fail("restart without a licensed start");
        } catch (ExecutionException expected) {
            assertTrue(expected.getCause() instanceof IllegalStateException);
        }
        // The resting heart rate measurement finds no watch and waits for one.
        assertFalse(GarminDeviceManager.INSTANCE.startMeasuring());
        assertFalse(GarminDeviceManager.INSTANCE.isConnected());
        assertNull(GarminDeviceManager.INSTANCE.getDeviceName());
    }
}
