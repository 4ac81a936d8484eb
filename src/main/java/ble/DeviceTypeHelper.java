/*
 * The Mio band family's controller, as the heart-rate device screen (BleConnect30Activity and its
 * ConnectRouteRunnable) asks it: whether a device name is one of its configurable bands, and the
 * opening of the band's settings screen (BleMioSettingsHomeActivity, which holds this controller).
 * The tree names no device of this family (its protocol is not in the tree), so no name matches.
 * The settings screens' controller: the home screen's choices, already saved to its
 * preference file, are written to the band through BandLink (a plain stand-in for the band's own
 * protocol: one frame [setting code, values...] a setting); the detail list screen reads the
 * lists, goals and limits from here; attach shows the saved values on the home screen.
 */
package ble;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.activity.BleMioSettingsHomeActivity;
import com.peltevo.joiisports.activity.SettingsView;
import com.peltevo.joiisports.util.DialogCallback;
import com.peltevo.joiisports.util.PrefsHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DeviceTypeHelper {
    private static final DeviceTypeHelper INSTANCE = new DeviceTypeHelper();

    public static DeviceTypeHelper getInstance() {
        return INSTANCE;
    }

    public static boolean isConfigurableDevice(String deviceName) {
        return false;
    }

    public static boolean isConfigurableTracker(String deviceName) {
        return false;
    }

    public static boolean isConfigurableMonitor(String deviceName) {
        return false;
    }

    public static boolean isConfigurableBand(String deviceName) {
        return false;
    }

    public static boolean matchesPrimaryName(String deviceName) {
        return isConfigurableDevice(deviceName);
    }

    public static boolean matchesSecondaryName(String deviceName) {
        return isConfigurableTracker(deviceName);
    }

    public static boolean matchesTertiaryName(String deviceName) {
        return isConfigurableBand(deviceName);
    }

    /** Opens the band's settings screen. */
    public void launch(Activity activity) {
        activity.startActivity(new Intent(activity, BleMioSettingsHomeActivity.class));
    }

    // the settings screens' controller
    /** Frame codes of the settings, one a setting group. */
    static final int USER_SETTINGS = 1, LED_CYCLE = 2, HR_ZONE_ALERTS = 3, NORMAL_LOCK = 4, WORKOUT_LOCK = 5,
            CITY = 6, DETAIL_ZERO = 7, DETAIL_ONE = 8, GOALS = 9, CYCLE_HR_ZONE = 10, ALPHA_CYCLE = 11;
    /** The check lists of detail types 0, 1, 3 and 4: how many items each may have checked. */
    private static final int[] MAX_CHECKED = {6, 4, 0, 5, 5};
    private static final int[] MIN_CHECKED = {1, 1, 0, 1, 1};
    private static final int[] ITEM_ARRAYS = {R.array.mio_settings_items_zero, R.array.mio_settings_items_one, 0,
            R.array.mio_settings_items_hr_zone, R.array.mio_settings_items_hr_zone};
    private static final int[] TITLES = {R.string.mio_settings_detail_zero, R.string.mio_settings_detail_one,
            R.string.mio_settings_goal, R.string.mio_settings_cycle_hr_zone, R.string.mio_settings_alpha_cycle};
    /** Goal values step by this much in the goal dialog (type 0 minutes, 1 beats a minute, 2 kilograms). */
    private static final int[] GOAL_STEPS = {5, 5, 1};
    private static final int[] DEFAULT_GOALS = {30, 120, 60};
    private static final int GOAL_CHOICES = 60;

    private final BandLink link = new BandLink();
    private SettingsView view;
    private SharedPreferences prefs;

    private static SharedPreferences prefs(Context context) {
        return PrefsHelper.getPreferences(context, BleMioSettingsHomeActivity.settingPrefName, BleMioSettingsHomeActivity.newSettingPrefName);
    }

    /** The band models of settings page 0 (wrist trackers) and page 1 (heart-rate bands). */
    public static boolean usesFirstSettingsPage(String deviceName) {
        return isConfigurableTracker(deviceName);
    }

    public static boolean usesSecondSettingsPage(String deviceName) {
        return isConfigurableBand(deviceName);
    }

    /** Connects to the band and shows the saved settings on the screen. */
    public <T extends Activity & SettingsView> void attach(T screen, String name, String address) {
        view = screen;
        prefs = prefs(screen);
        view.setTitleAndCity(name);
        view.setArmSelection(prefs.getInt("SHARED_MIO_FUSE_HRZONE_LED_CYCLE", 1));
        view.setLedCycleSelection(prefs.getInt("SHARED_MIO_WEARING_ARM", 0));
        view.setRhythmToggle(prefs.getBoolean("SHARED_MIO_FUSE_HRZONE_VIBRATE", false));
        view.setVibrateToggle(prefs.getBoolean("SHARED_MIO_ALPHA2_HRZONE_AUDIO", false));
        view.setAudioToggle(prefs.getInt("SHARED_MIO_FUSE_SHOWN_WORKOUT_DISPLAY_MODE", 0) == 1);
        view.setWorkoutLockState(prefs.getInt("SHARED_MIO_FUSE_SHOWN_NORMAL_LOCK", 0));
        view.setAlphaState(prefs.getInt("SHARED_MIO_FUSE_SHOWN_WORKOUT_LOCK", 0));
        showGoal(getGoalType(screen), getGoalValues(screen));
        link.connect(screen, address, new BandLink.Listener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected() {
            }

            @Override
            public void onWritten() {
            }
        });
    }

    public void release() {
        link.close();
        view = null;
    }

    /** A setting is still being written to the band. */
    public boolean isBusy() {
        return link.isBusy();
    }

    public void sendUserSettings() {
        link.send(USER_SETTINGS, prefs.getInt("SHARED_MIO_WEARING_ARM", 0), prefs.getInt("SHARED_MIO_FUSE_SHOWN_WORKOUT_DISPLAY_MODE", 0));
    }

    public void sendLedCycle(int cycle) {
        link.send(LED_CYCLE, cycle);
    }

    public void sendHrZoneAlerts() {
        link.send(HR_ZONE_ALERTS, prefs.getBoolean("SHARED_MIO_FUSE_HRZONE_VIBRATE", false) ? 1 : 0,
                prefs.getBoolean("SHARED_MIO_ALPHA2_HRZONE_AUDIO", false) ? 1 : 0);
    }

    public void sendNormalLock(int seconds) {
        link.send(NORMAL_LOCK, seconds);
    }

    public void sendWorkoutLock(int seconds) {
        link.send(WORKOUT_LOCK, seconds);
    }

    /** Writes the city name to the band and shows it. */
    public void requestCityUpdate(String city) {
        String text = city == null ? "" : city;
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int[] values = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) values[i] = bytes[i];
        link.send(CITY, values);
        if (view != null) view.setCityName(text);
    }

    public void applyDetailZeroValues(List states) {
        applyList(0, DETAIL_ZERO, states);
    }

    public void applyDetailOneValues(List states) {
        applyList(1, DETAIL_ONE, states);
    }

    public void applyCycleHrZoneValues(List states) {
        applyList(3, CYCLE_HR_ZONE, states);
    }

    public void applyAlphaCycleValues(List states) {
        applyList(4, ALPHA_CYCLE, states);
    }

    /** Saves the goals and the chosen goal type, writes them ([type, each value low and high byte]) and shows the goal. */
    public void applyGoalValues(int type, List<Integer> values) {
        SharedPreferences.Editor editor = prefs.edit().putInt("SHARED_MIO_GOAL_TYPE", type);
        int[] frame = new int[1 + values.size() * 2];
        frame[0] = type;
        for (int i = 0; i < values.size(); i++) {
            editor.putInt("SHARED_MIO_GOAL_VALUE_" + i, values.get(i));
            frame[1 + i * 2] = values.get(i) & 0xFF;
            frame[2 + i * 2] = values.get(i) >> 8;
        }
        editor.commit();
        link.send(GOALS, frame);
        showGoal(type, new ArrayList<>(values));
    }

    private void showGoal(int type, ArrayList<Integer> values) {
        if (view != null && type >= 0 && type < values.size()) view.setZoneTexts(type, values.get(type), 0);
    }

    /** Saves a check list as a mask (item i is bit i) and writes it. */
    private void applyList(int type, int code, List states) {
        int mask = 0;
        for (int i = 0; i < states.size(); i++) {
            if (Boolean.TRUE.equals(states.get(i))) mask |= 1 << i;
        }
        prefs.edit().putInt("SHARED_MIO_DETAIL_" + type, mask).commit();
        link.send(code, mask & 0xFF, mask >> 8);
    }

    public String getSettingTitle(Context context, int type) {
        return context.getString(TITLES[type]);
    }

    public String[] getItemNames(Context context, int type) {
        return context.getResources().getStringArray(ITEM_ARRAYS[type]);
    }

    /** The saved check states of a list; at first the first MIN_CHECKED items are checked. */
    public ArrayList getItemStates(Context context, int type) {
        int count = getItemNames(context, type).length;
        int mask = prefs(context).getInt("SHARED_MIO_DETAIL_" + type, (1 << MIN_CHECKED[type]) - 1);
        ArrayList<Boolean> states = new ArrayList<>();
        for (int i = 0; i < count; i++) states.add((mask & (1 << i)) != 0);
        return states;
    }

    public int countChecked(List states) {
        int count = 0;
        for (Object state : states) {
            if (Boolean.TRUE.equals(state)) count++;
        }
        return count;
    }

    public int getMaxChecked(int type) {
        return MAX_CHECKED[type];
    }

    public int getMinChecked(int type) {
        return MIN_CHECKED[type];
    }

    public ArrayList getGoalValues(Context context) {
        SharedPreferences preferences = prefs(context);
        ArrayList<Integer> values = new ArrayList<>();
        for (int i = 0; i < DEFAULT_GOALS.length; i++) values.add(preferences.getInt("SHARED_MIO_GOAL_VALUE_" + i, DEFAULT_GOALS[i]));
        return values;
    }

    public int getGoalType(Context context) {
        return prefs(context).getInt("SHARED_MIO_GOAL_TYPE", 0);
    }

    /**
     * A list of the goal's values (step, 2 x step, ...); the chosen row goes to callback as a view
     * tagged with its position and the step.
     */
    public void showGoalValueDialog(Activity activity, int type, Integer current, final DialogCallback callback) {
        final int step = GOAL_STEPS[type];
        String[] items = new String[GOAL_CHOICES];
        for (int i = 0; i < GOAL_CHOICES; i++) items[i] = String.valueOf((i + 1) * step);
        int checked = current == null ? -1 : Math.min(current / step - 1, GOAL_CHOICES - 1);
        new AlertDialog.Builder(activity)
                .setTitle(TITLES[2])
                .setSingleChoiceItems(items, checked, (dialog, which) -> {
                    View chosen = new View(activity);
                    chosen.setTag(R.id.alert_lib_num_list_view_position, which);
                    chosen.setTag(R.id.alert_lib_num_list_view_max, step);
                    dialog.dismiss();
                    callback.finish(chosen);
                })
                .show();
    }
}
