/*
 * Which heart-rate devices send motion (G-sensor) words in place of RR intervals, for
 * BleDeviceManagerService's notification parser. The tree names no such device: its
 * device lists (BleDeviceInfo's names, the TonicFitness library) hold none, so every id reads as
 * a standard strap.
 */
package ble;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.activity.BleHoluxSettingsHomeActivity;
import com.peltevo.joiisports.activity.BleHoluxSettingsView;
import com.peltevo.joiisports.util.PrefsHelper;
import com.peltevo.joiisports.util.UserPreferences;

import bleconfig.SedentaryReminderInterval;

public class DeviceConnectionHelper {
    public static boolean isGSensorDevice(String id) {
        return false;
    }

    // the Holux band family, as the heart-rate device screen asks it (the tree
    // names no device of it either); launch opens its settings screen, BleHoluxSettingsHomeActivity.
    // The screen's controller saves each choice to the band settings file, shows it
    // and writes it to the band through BandLink (a plain stand-in for the band's own protocol:
    // one frame [setting code, values...] a setting).
    private static final DeviceConnectionHelper INSTANCE = new DeviceConnectionHelper();

    public static DeviceConnectionHelper getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportedDevice(String deviceName) {
        return false;
    }

    public static boolean isBoundDevice(String deviceName) {
        return isSupportedDevice(deviceName);
    }

    public void launch(Activity activity) {
        activity.startActivity(new Intent(activity, BleHoluxSettingsHomeActivity.class));
    }

    // the sleep screen's stage rows
    /** A band whose nights have only awake, light and deep stages (no REM); the tree names none either. */
    public static boolean isBasicSleepDevice(String deviceName) {
        return false;
    }

    // the Holux settings screen's controller
    static final int LED_ALWAYS_ON = 1, HR_ZONE_VIBRATION = 2, SEDENTARY = 3, CALL_NOTIFY = 4, MESSAGE_NOTIFY = 5,
            RAISE_TO_WAKE = 6, TARGET_HR_ZONE = 7, REMINDER_INTERVAL = 8, INACTIVITY_INTERVAL = 9, RESET = 10, SYNC = 11;
    /** The interval dialog's choices, in minutes (0 is off). */
    private static final int[] INTERVALS = {0, 15, 30, 45, 60, 90, 120};
    private static boolean applyingDeviceState;

    private final BandLink link = new BandLink();
    private Activity screen;
    private BleHoluxSettingsView view;
    private SharedPreferences prefs;
    private String address;
    private boolean active = true;

    /** True while the saved state is being put on the screen, so the screen's listeners send nothing back. */
    public static boolean isApplyingDeviceState() {
        return applyingDeviceState;
    }

    /** Shows the saved settings and connects to the band at address. */
    public <T extends Activity & BleHoluxSettingsView> void attach(T screen, String address, String name) {
        this.screen = screen;
        this.view = screen;
        this.address = address;
        prefs = PrefsHelper.getPreferences(screen, BleHoluxSettingsHomeActivity.SETTINGS_PREF_NAME, BleHoluxSettingsHomeActivity.NEW_SETTINGS_PREF_NAME);
        applyingDeviceState = true;
        view.showDeviceName(name);
        view.setSyncLayoutVisible(true);
        view.setLedAlwaysOnChecked(prefs.getBoolean("HOLUX_LED_ALWAYS_ON", false));
        view.setHrZoneVibrationChecked(prefs.getBoolean("HOLUX_HR_ZONE_VIBRATION", false));
        view.setSedentaryReminder(SedentaryReminderInterval.valueOf(prefs.getString("HOLUX_SEDENTARY", SedentaryReminderInterval.NEVER.name())));
        view.setCallNotifyChecked(prefs.getBoolean("HOLUX_CALL_NOTIFY", false));
        view.setMessageNotifyChecked(prefs.getBoolean("HOLUX_MESSAGE_NOTIFY", false));
        view.setRaiseToWakeChecked(prefs.getBoolean("HOLUX_RAISE_TO_WAKE", false));
        view.setTargetHrZone(prefs.getInt("HOLUX_TARGET_HR_ZONE", 0));
        view.showReminderInterval(prefs.getInt("HOLUX_REMINDER_INTERVAL", 0));
        view.showInactivityInterval(prefs.getInt("HOLUX_INACTIVITY_INTERVAL", 0));
        applyingDeviceState = false;
        connect(address);
    }

    /** Connects (again) to the band. */
    public void connect(String address) {
        this.address = address;
        link.close();
        link.connect(screen, address, new BandLink.Listener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected() {
            }

            @Override
            public void onWritten() {
                if (active && view != null) view.onDismissDialog();
            }
        });
    }

    public BluetoothAdapter getBluetoothAdapter() {
        BluetoothManager manager = (BluetoothManager) screen.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public boolean isEnabled(BluetoothAdapter adapter) {
        return adapter != null && adapter.isEnabled();
    }

    /** An inactive controller no longer reports to its screen. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void release() {
        link.close();
        view = null;
        screen = null;
    }

    private void saveAndSend(String key, boolean on, int code) {
        prefs.edit().putBoolean(key, on).apply();
        link.send(code, on ? 1 : 0);
    }

    public void setLedAlwaysOn(boolean on) {
        saveAndSend("HOLUX_LED_ALWAYS_ON", on, LED_ALWAYS_ON);
        view.setLedAlwaysOnChecked(on);
    }

    public void setHrZoneVibration(boolean on) {
        saveAndSend("HOLUX_HR_ZONE_VIBRATION", on, HR_ZONE_VIBRATION);
        view.setHrZoneVibrationChecked(on);
    }

    public void setSedentaryReminder(SedentaryReminderInterval interval) {
        prefs.edit().putString("HOLUX_SEDENTARY", interval.name()).apply();
        link.send(SEDENTARY, interval.getMinutes());
        view.setSedentaryReminder(interval);
    }

    /** Call alerts of the models that also show the caller: the frame's second value is 1. */
    public void setCallNotifyWithCaller(boolean on) {
        prefs.edit().putBoolean("HOLUX_CALL_NOTIFY", on).apply();
        link.send(CALL_NOTIFY, on ? 1 : 0, 1);
        view.setCallNotifyChecked(on);
    }

    public void setCallNotify(boolean on) {
        prefs.edit().putBoolean("HOLUX_CALL_NOTIFY", on).apply();
        link.send(CALL_NOTIFY, on ? 1 : 0, 0);
        view.setCallNotifyChecked(on);
    }

    public void setMessageNotify(boolean on) {
        saveAndSend("HOLUX_MESSAGE_NOTIFY", on, MESSAGE_NOTIFY);
        view.setMessageNotifyChecked(on);
    }

    public void setRaiseToWake(boolean on) {
        saveAndSend("HOLUX_RAISE_TO_WAKE", on, RAISE_TO_WAKE);
        view.setRaiseToWakeChecked(on);
    }

    /** pos: 0 off, 2 to 5 the zones of the screen's radio buttons. */
    public void setTargetHrZone(int pos) {
        prefs.edit().putInt("HOLUX_TARGET_HR_ZONE", pos).apply();
        link.send(TARGET_HR_ZONE, pos);
    }

    /** Lets the user pick an interval; type 1 is the heart-rate reminder interval, 2 the inactivity interval. */
    public void showIntervalDialog(String title, String message, String current, final int type) {
        String[] items = new String[INTERVALS.length];
        for (int i = 0; i < INTERVALS.length; i++) {
            items[i] = INTERVALS[i] == 0 ? screen.getString(R.string.off) : INTERVALS[i] + " " + screen.getString(R.string.minutes);
        }
        new AlertDialog.Builder(screen).setTitle(title).setItems(items, (dialog, which) -> {
            int minutes = INTERVALS[which];
            if (type == 1) {
                prefs.edit().putInt("HOLUX_REMINDER_INTERVAL", minutes).apply();
                link.send(REMINDER_INTERVAL, minutes);
                view.showReminderInterval(minutes);
            } else {
                prefs.edit().putInt("HOLUX_INACTIVITY_INTERVAL", minutes).apply();
                link.send(INACTIVITY_INTERVAL, minutes);
                view.showInactivityInterval(minutes);
            }
        }).show();
    }

    public void resetDevice() {
        link.send(RESET);
    }

    public void syncData() {
        link.send(SYNC);
    }

    /** Forgets the band: the saved device goes and the settings screen closes. */
    public void unbindDevice() {
        UserPreferences.getInstance(screen).clearDeviceInfo();
        link.close();
        screen.finish();
    }
}
