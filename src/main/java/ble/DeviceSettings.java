/*
 * The Slice band family's settings, as the heart-rate device screen (BleConnect30Activity and its
 * ConnectRouteRunnable) asks them: whether a device name is one of its bands, whether it must be
 * paired (bonded) before it connects, whether it reconnects by itself, and the opening of the
 * band's settings screen (BleSliceSettingsHomeActivity). The tree names no device of this family
 * (its protocol is not in the tree), so no name matches.
 * The settings screen's controller: each choice is saved to the band settings file,
 * shown on the screen and written to the band through BandLink (a plain stand-in for the band's
 * own protocol: one frame [setting code, values...] a setting); the screen's loading dialog
 * closes once the band has it.
 */
package ble;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.peltevo.joiisports.activity.BleSliceSettingsHomeActivity;
import com.peltevo.joiisports.activity.BleSliceSettingsView;
import com.peltevo.joiisports.util.PrefsHelper;

import model.ActivityGoals;
import model.ScheduleSlot;
import model.WristSide;

public class DeviceSettings {
    private static final DeviceSettings INSTANCE = new DeviceSettings();

    public static DeviceSettings getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportedDevice(String deviceName) {
        return false;
    }

    public static boolean requiresPairing(String deviceName) {
        return isSupportedDevice(deviceName);
    }

    public static boolean isAutoConnectDevice(String deviceName) {
        return isSupportedDevice(deviceName);
    }

    /** Opens the band's settings screen firstVisit as the caller passes it. */
    public void launch(Activity activity, boolean firstVisit) {
        activity.startActivity(new Intent(activity, BleSliceSettingsHomeActivity.class)
                .putExtra("KEY_IS_FIRST_ENTER", firstVisit));
    }

    /** Drops the phone's pairing (bond) with the device at that address, as the gym page's unpair asks. */
    public void unpairDevice(Activity activity, String address, String name) {
        android.bluetooth.BluetoothManager manager = activity.getSystemService(android.bluetooth.BluetoothManager.class);
        if (manager == null || manager.getAdapter() == null || address == null) return;
        android.bluetooth.BluetoothDevice device = manager.getAdapter().getRemoteDevice(address);
        try {
            device.getClass().getMethod("removeBond").invoke(device);
        } catch (ReflectiveOperationException e) {
            android.util.Log.w("DeviceSettings", "unpair " + name + ": " + e);
        }
    }

    // the settings screen's controller
    /** The screen-off durations the picker offers, in minutes; picker row i is (i + 1) x 5 minutes. */
    public static final String[] SCREEN_DURATION_OPTIONS = {"5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55", "60"};
    static final int WRIST = 1, VIBRATION = 2, SCREEN_WAKE = 3, DO_NOT_DISTURB = 4, WEAR_DETECT = 5, HANDS_UP = 6,
            GOALS = 7, SCREEN_DURATION = 8, SCHEDULE = 9;

    private final BandLink link = new BandLink();
    private BleSliceSettingsView view;
    private SharedPreferences prefs;
    private boolean linked;

    /** Shows the saved settings and connects to the band. */
    public <T extends Activity & BleSliceSettingsView> void attachView(T screen, String name, String address) {
        view = screen;
        prefs = PrefsHelper.getPreferences(screen, "SETTING_PREF", "NEW_SETTING_PREF");
        view.showPrimaryInfo(name);
        view.showSecondaryInfo(address);
        view.showWristSide(WristSide.values()[prefs.getInt("SLICE_WRIST_SIDE", 0)]);
        view.showVibrationLevel(prefs.getInt("SLICE_VIBRATION_LEVEL", 70));
        view.showScreenWake(prefs.getBoolean("SLICE_SCREEN_WAKE", false));
        view.showDoNotDisturbDisabled(!prefs.getBoolean("SLICE_DO_NOT_DISTURB", false));
        view.showWearDetect(prefs.getBoolean("SLICE_WEAR_DETECT", false));
        view.showHandsUp(prefs.getBoolean("SLICE_HANDS_UP", false));
        view.showScreenDuration(getScreenDuration());
        linked = link.connect(screen, address, new BandLink.Listener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected() {
            }

            @Override
            public void onWritten() {
                if (view != null) {
                    view.hideLoading();
                    view.onSettingDone();
                }
            }
        });
    }

    public void detachView() {
        link.close();
        view = null;
    }

    /** A setting is still being written to the band. */
    public boolean isUpdating() {
        return link.isBusy();
    }

    /** Writes the frame; without Bluetooth nothing can be written, so the screen stops waiting at once. */
    private void write(int code, int... values) {
        view.onSettingsChanged();
        link.send(code, values);
        if (!linked) {
            view.hideLoading();
        }
    }

    public void setWristSide(WristSide side) {
        prefs.edit().putInt("SLICE_WRIST_SIDE", side.ordinal()).apply();
        write(WRIST, side.ordinal());
    }

    public void setVibrationLevel(int level) {
        prefs.edit().putInt("SLICE_VIBRATION_LEVEL", level).apply();
        write(VIBRATION, level);
    }

    public void setScreenWake(boolean enabled) {
        prefs.edit().putBoolean("SLICE_SCREEN_WAKE", enabled).apply();
        view.showScreenWake(enabled);
        write(SCREEN_WAKE, enabled ? 1 : 0);
    }

    /** disabled: the screen passes the toggle's state before the tap, so a checked toggle turns it off. */
    public void setDoNotDisturb(boolean disabled) {
        prefs.edit().putBoolean("SLICE_DO_NOT_DISTURB", !disabled).apply();
        view.showDoNotDisturbDisabled(disabled);
        write(DO_NOT_DISTURB, disabled ? 0 : 1);
    }

    public void setWearDetect(boolean enabled) {
        prefs.edit().putBoolean("SLICE_WEAR_DETECT", enabled).apply();
        view.showWearDetect(enabled);
        write(WEAR_DETECT, enabled ? 1 : 0);
    }

    public void setHandsUp(boolean enabled) {
        prefs.edit().putBoolean("SLICE_HANDS_UP", enabled).apply();
        view.showHandsUp(enabled);
        write(HANDS_UP, enabled ? 1 : 0);
    }

    public ActivityGoals getActivityGoals() {
        return new ActivityGoals(prefs.getInt("SLICE_ACTIVITY_GOALS", 1));
    }

    public void saveActivityGoals(ActivityGoals goals) {
        prefs.edit().putInt("SLICE_ACTIVITY_GOALS", goals.toMask()).apply();
        write(GOALS, goals.toMask());
    }

    public int getScreenDuration() {
        return prefs.getInt("SLICE_SCREEN_DURATION", 5);
    }

    public void setScreenDuration(int minutes) {
        prefs.edit().putInt("SLICE_SCREEN_DURATION", minutes).apply();
        view.showScreenDuration(minutes);
        write(SCREEN_DURATION, minutes);
    }

    public ScheduleSlot getSchedule() {
        return new ScheduleSlot(prefs.getInt("SLICE_SCHEDULE", 0));
    }

    public void saveSchedule(ScheduleSlot schedule) {
        prefs.edit().putInt("SLICE_SCHEDULE", schedule.getMask()).apply();
        write(SCHEDULE, schedule.getMask());
    }

    public boolean isFirstScheduleEnabled(ScheduleSlot schedule) {
        return schedule.isEnabled(0);
    }

    public boolean isSecondScheduleEnabled(ScheduleSlot schedule) {
        return schedule.isEnabled(1);
    }

    public boolean isThirdScheduleEnabled(ScheduleSlot schedule) {
        return schedule.isEnabled(2);
    }

    public void enableFirstSchedule(ScheduleSlot schedule) {
        schedule.setEnabled(0, true);
    }

    public void enableSecondSchedule(ScheduleSlot schedule) {
        schedule.setEnabled(1, true);
    }

    public void enableThirdSchedule(ScheduleSlot schedule) {
        schedule.setEnabled(2, true);
    }

    public void disableFirstSchedule(ScheduleSlot schedule) {
        schedule.setEnabled(0, false);
    }

    public void disableSecondSchedule(ScheduleSlot schedule) {
        schedule.setEnabled(1, false);
    }

    public void disableThirdSchedule(ScheduleSlot schedule) {
        schedule.setEnabled(2, false);
    }
}
