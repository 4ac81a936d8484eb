/*
 * Robolectric tests that click rows on the band settings screens and check three things: the
 * toggle state, the saved preference, and the bytes that reach a simulated band. Each band test
 * first calls pairBand to store the shared address and a band name. It then builds the screen,
 * which opens a GATT to that address. Only after that does connectBand complete connection and
 * service discovery on the shadow GATT. The order is required because connectBand picks up the
 * GATT the screen already opened. The detail-list tests need no band: they start the list screen
 * with a type extra and read back its result intent.
 */
package com.peltevo.joiisports.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.util.PrefsHelper;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** Band settings: a choice on a band screen is saved and written to the connected band. */
@RunWith(RobolectricTestRunner.class)
public class BandSettingsScreensTest {

    /**
     * pairBand stores this as the paired device's address, and connectBand looks up the same
     * address to find the screen's GATT, so both must use this value.
     */
    private static final String ADDRESS = "00:11:22:33:44:88";

    /** The loading dialog is one for the app: one left up by an earlier test's screen is not this run's. */
    @org.junit.Before
    public void forgetEarlierLoading() {
        // Both fields of the shared instance are reset, so the isShowing checks below cannot see a
        // dialog or owner that an earlier test's screen left behind.
        org.robolectric.util.ReflectionHelpers.setField(loading.LoadingDialog.getInstance(), "dialog", null);
        org.robolectric.util.ReflectionHelpers.setField(loading.LoadingDialog.getInstance(), "owner", null);
    }

    /** Connects the band's GATT that the screen opened; returns the band's writable characteristic. */
    static BluetoothGattCharacteristic connectBand(String address) {
        Context app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // get(0) takes the first GATT the device shadow recorded. It fails with an index error if
        // the screen has not yet called connectGatt, so every caller builds the screen before
        // calling connectBand.
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(address)).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(write);
        // The service is registered before the connection is signalled, so the discovery reported
        // two lines down finds it along with its write characteristic.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(address);
        // The callbacks are called in the order a real stack reports them: connected first, then
        // services discovered, both with GATT_SUCCESS.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(gatt).getGattCallback().onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
        // Runs the main-looper tasks those callbacks posted, so the screen is fully connected
        // before the caller clicks anything.
        ShadowLooper.idleMainLooper();
        return write;
    }

    /**
     * Enables the adapter and saves the band's address and name in UserPreferences. Only the name
     * differs between tests ("MIO FUSE", "Slice", "Holux band"), and it matches the screen each
     * test opens.
     */
    static void pairBand(String name) {
        Context app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        UserPreferences.getInstance(app).setDeviceAddress(ADDRESS);
        UserPreferences.getInstance(app).setDeviceName(name);
    }

    @Test
    public void mioScreenSavesTheLockAndWritesItToTheBand() {
        pairBand("MIO FUSE");
        Activity screen = Robolectric.buildActivity(BleMioSettingsHomeActivity.class).setup().get();
        BluetoothGattCharacteristic band = connectBand(ADDRESS);

        // The click toggles the lock on. After the looper runs, the preference must hold 30, and
        // the band must receive {4, 30}: the lock setting's code followed by the same 30.
        screen.findViewById(R.id.layout_normal_lock).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(((ToggleButton) screen.findViewById(R.id.toggle_lock)).isChecked());
        assertEquals(30, PrefsHelper.getPreferences(screen, "SETTING_PREF", "NEW_SETTING_PREF").getInt("SHARED_MIO_FUSE_SHOWN_NORMAL_LOCK", 0));
        // band.getValue() is the value last set on the characteristic that connectBand returned,
        // i.e. what the screen wrote to it.
        assertArrayEquals(new byte[]{4, 30}, band.getValue());
    }

    @Test
    public void sliceScreenWritesTheSettingAndClosesItsLoadingOnceTheBandHasIt() {
        pairBand("Slice");
        Activity screen = Robolectric.buildActivity(BleSliceSettingsHomeActivity.class).setup().get();
        BluetoothGattCharacteristic band = connectBand(ADDRESS);

        // One click on the screen row must switch the wake toggle on, write {3, 1}, and leave the
        // loading dialog closed once the write is done.
        screen.findViewById(R.id.screen_row).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(((ToggleButton) screen.findViewById(R.id.screen_wake_toggle)).isChecked());
        assertArrayEquals(new byte[]{3, 1}, band.getValue());
        assertFalse(loading.LoadingDialog.getInstance().isShowing());
    }

    @Test
    public void sliceSettingReachesABandWhoseStackIsBusyAtFirst() {
        pairBand("Slice");
        Activity screen = Robolectric.buildActivity(BleSliceSettingsHomeActivity.class).setup().get();
        connectBand(ADDRESS);
        Context app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(ADDRESS)).getBluetoothGatts().get(0);

        // The first write attempt reports a busy stack. Success is restored only after the click
        // has been handled.
        shadowOf(gatt).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY);
        screen.findViewById(R.id.screen_row).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(gatt).setWriteCharacteristicResult(BluetoothStatusCodes.SUCCESS);
        // Advancing the main-looper clock by one second lets any write retry the screen delayed
        // run under the restored success result.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The bytes are read from the GATT shadow's latest write rather than from the
        // characteristic's value, since this test does not keep the characteristic connectBand
        // returned.
        assertArrayEquals(new byte[]{3, 1}, shadowOf(gatt).getLatestWrittenBytes());
        assertFalse(loading.LoadingDialog.getInstance().isShowing());
    }

    @Test
    public void holuxScreenWritesTheSettingAndDismissesItsLoading() {
        pairBand("Holux band");
        Activity screen = Robolectric.buildActivity(BleHoluxSettingsHomeActivity.class).setup().get();
        BluetoothGattCharacteristic band = connectBand(ADDRESS);

        // Same pattern as the Slice test: the LED row turns its toggle on and writes {1, 1}, and
        // the loading dialog must be gone afterwards.
        screen.findViewById(R.id.ledAlwaysOnLayout).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(((ToggleButton) screen.findViewById(R.id.ledAlwaysOnToggle)).isChecked());
        assertArrayEquals(new byte[]{1, 1}, band.getValue());
        assertFalse(loading.LoadingDialog.getInstance().isShowing());
    }

    @Test
    public void holuxInactivityRowSetsTheInactivityInterval() {
        pairBand("Holux band");
        Activity screen = Robolectric.buildActivity(BleHoluxSettingsHomeActivity.class).setup().get();
        BluetoothGattCharacteristic band = connectBand(ADDRESS);

        screen.findViewById(R.id.inactivityIntervalLayout).performClick();
        // The row opens a choice dialog, and item 2 (the third entry) is picked. That choice must
        // reach the band as {9, 30}.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ShadowLooper.idleMainLooper();

        assertArrayEquals(new byte[]{9, 30}, band.getValue());
    }

    @Test
    public void mioDetailListKeepsTheCheckedCountWithinTheBandsLimits() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BleMioSettingsDetailListActivity.class)
                .putExtra("KEY_MIO_DETAIL_SETTINGS_TYPE", 1);
        Activity screen = Robolectric.buildActivity(BleMioSettingsDetailListActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.activity_ble_mio_settings_detail_list);
        // Measuring and laying out the list gives it child views; without that, getChildAt returns
        // null. The 5000-pixel height gives every row room to be laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        // One item is checked at first: unchecking it would leave none.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(screen.getString(R.string._app_ble_mio_data_exception), ShadowToast.getTextOfLatestToast());
        // Four may be checked, a fifth is refused.
        for (int i = 1; i < 5; i++) list.performItemClick(list.getChildAt(i), i, i);
        assertEquals(screen.getString(R.string._app_ble_mio_data_exception_4), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.activity_ble_mio_settings_detail_list_ok).performClick();
        // The OK button returns the check states as a serializable ArrayList of booleans, one per
        // row, in row order.
        ArrayList<?> states = (ArrayList<?>) shadowOf(screen).getResultIntent().getSerializableExtra("KEY_MIO_DETAIL_SETTINGS_NEW_VALUE");
        assertEquals(java.util.List.of(true, true, true, true, false), states);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void mioGoalListReturnsTheTappedGoalTypeWhenItsValueIsNotChosen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BleMioSettingsDetailListActivity.class)
                .putExtra("KEY_MIO_DETAIL_SETTINGS_TYPE", 2);
        Activity screen = Robolectric.buildActivity(BleMioSettingsDetailListActivity.class, intent).setup().get();

        // Tapping the first goal row opens a value dialog, and cancelling it leaves the value
        // unchosen. OK must still return goal type 1; the -1 default would show that the extra is
        // missing.
        screen.findViewById(R.id.activity_ble_mio_settings_detail_list_goal_item1).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().cancel();
        screen.findViewById(R.id.activity_ble_mio_settings_detail_list_ok).performClick();

        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("KEY_MIO_DETAIL_SETTINGS_GOAL_NEW_TYPE", -1));
    }
}
