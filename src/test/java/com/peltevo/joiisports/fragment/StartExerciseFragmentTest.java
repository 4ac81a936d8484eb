package com.peltevo.joiisports.fragment;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.content.ServiceConnection;
import android.location.Location;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.gson.JsonObject;

import ble.BleConnectionManager;
import ble.BleConnectionManagerTest;
import com.peltevo.exercise.database.ExerciseDatabase;
import com.peltevo.exercise.pojo.ExerciseRecord;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity;
import com.peltevo.joiisports.service.LocationUpdatesService;
import com.peltevo.joiisports.serviceMediator.ServiceMediator;
import com.peltevo.joiisports.serviceMediator.TrackPoint;
import com.peltevo.joiisports.views.MapTrackView;
import com.peltevo.joiisports5.model.exercise_record.ExerciseRecordCache;
import com.peltevo.joiisports5.pojo.MainMenuItemType;
import com.peltevo.joiisports.services.BleDeviceManagerService;
import com.peltevo.joiisports.pressure.PressureSensorListener;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.workmanager.CrashCheckService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The exercise session page as the main screen opens it: start, the one-second tick, pause, resume, hold to finish. */
@RunWith(RobolectricTestRunner.class)
public class StartExerciseFragmentTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedInThroughApp().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Real time passes (the tick is a Timer and the record is written off the main thread), then the main looper runs. */
    private static void run(long millis) throws InterruptedException {
        Thread.sleep(millis);
        ShadowLooper.idleMainLooper();
    }

    public static StartExerciseFragment openSession(MainWithDynamicTabActivity main) throws InterruptedException {
        ExerciseLauncher.startExercise(main, 1);
        return shownSession(main);
    }

    /** The workout tab's Start, each tapped where the main screen shows it, opens the page. */
    private static StartExerciseFragment openFromWorkoutTab(MainWithDynamicTabActivity main) throws InterruptedException {
        tap(main.findViewById(R.id.bottomNavigationView).findViewById(MainMenuItemType.ID_MAIN_TAB_START_WORKOUT.getValue()));
        tap(main.findViewById(R.id.workout_start_button));
        return shownSession(main);
    }

    private static StartExerciseFragment shownSession(MainWithDynamicTabActivity main) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            run(100);
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof StartExerciseFragment && f.getView() != null) {
                    return (StartExerciseFragment) f;
                }
            }
        }
        throw new AssertionError("the exercise page did not open");
    }

    /** A finger's touch at (x, y) on the view, given to the window at that point, which must lie in it. */
    private static void touch(View view, float x, float y, int... actions) {
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        x += at[0];
        y += at[1];
        assertTrue("not in the window: " + view, view.isShown() && x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight());
        long now = SystemClock.uptimeMillis();
        for (int action : actions) window.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A tap at the middle of the view where it shows. */
    public static void tap(View view) {
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper();
    }

    /** Holding the finish strip where its word is drawn: its two 400 ms animations end in the save and the close. */
    public static void holdToFinish(StartExerciseFragment session) throws InterruptedException {
        ViewGroup strip = session.requireView().findViewById(R.id.seek_layout);
        TextView word = null;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View shown = strip.getChildAt(i);
            if (shown instanceof TextView && shown.isShown() && session.getString(R.string.exercise_hold_to_finish).contentEquals(((TextView) shown).getText())) word = (TextView) shown;
        }
        assertNotNull("the strip shows its word", word);
        android.text.Layout text = word.getLayout();
        touch(word, word.getTotalPaddingLeft() + (text.getLineLeft(0) + text.getLineRight(0)) / 2,
                word.getTotalPaddingTop() + (text.getLineTop(0) + text.getLineBottom(0)) / 2f, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        run(300);
    }

    private static boolean isWatchdog(Intent intent) {
        return intent.getComponent() != null && CrashCheckService.class.getName().equals(intent.getComponent().getClassName());
    }

    /** The location service the page binds, as a client binding it gets it. */
    private LocationUpdatesService boundLocationService() {
        LocationUpdatesService[] bound = new LocationUpdatesService[1];
        app.bindService(new Intent(app, LocationUpdatesService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound[0] = ((LocationUpdatesService.LocalBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        ShadowLooper.idleMainLooper();
        return bound[0];
    }

    /** A fix as Play services hands it to the service's callback: step n lies 4 m north of step n - 1, a second later, at 4 m/s. */
    private static void fix(LocationUpdatesService service, int step) throws ReflectiveOperationException {
        Location location = new Location("fused");
        location.setLatitude(25.03 + step * 0.0000361);
        location.setLongitude(121.56);
        location.setSpeed(4f);
        location.setTime(1_700_000_000_000L + step * 1000L);
        Field callback = LocationUpdatesService.class.getDeclaredField("locationCallback");
        callback.setAccessible(true);
        ((LocationCallback) callback.get(service)).onLocationResult(LocationResult.create(Collections.singletonList(location)));
    }

    private static String shown(StartExerciseFragment session, int view) {
        return ((TextView) session.requireView().findViewById(view)).getText().toString();
    }

    /** Each button the page shows has a word on it. */
    private static void eachShownButtonShowsAWord(StartExerciseFragment session) {
        List<View> views = new ArrayList<>(Collections.singletonList(session.requireView()));
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof ViewGroup) {
                for (int child = 0; child < ((ViewGroup) view).getChildCount(); child++) views.add(((ViewGroup) view).getChildAt(child));
            } else if (view instanceof Button && view.isShown()) {
                assertFalse(String.valueOf(view), ((Button) view).getText().toString().trim().isEmpty());
            }
        }
    }

    private ExerciseRecord latestRecord() {
        return new ExerciseDatabase().getLatestRecord(app);
    }

    /** What the server holds of the saved record, once the upload the host runs has sent it (null if it never does). */
    private JsonObject uploaded(ExerciseRecord saved) throws InterruptedException {
        JsonObject record = new JsonObject();
        record.addProperty("startTimeLong", saved.getStart_date());
        for (int i = 0; i < 50 && signIn.server.heldExercise(signIn.account, record) == null; i++) {
            run(100);
        }
        return signIn.server.heldExercise(signIn.account, record);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's screen
    public void aWorkoutTicksPausesResumesAndIsSavedWithItsDuration() throws Exception {
        // the phone has a barometer
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PRESSURE));
        // the trail run's goal is a distance
        app.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).edit().putString("goalItemId_1", "4").commit();
        MainWithDynamicTabActivity main = Robolectric.buildActivity(MainWithDynamicTabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        StartExerciseFragment session = openSession(main);
        View start = session.requireView().findViewById(R.id.start_btn);
        eachShownButtonShowsAWord(session);

        tap(start);
        LocationUpdatesService location = boundLocationService();
        // a short tap on the finish strip, the finger up 80 ms after it touched (the looper not run between, which would
        // play the press's animation to its end): the hint to hold it shows
        String clock = shown(session, R.id.tv_duration);
        View strip = session.requireView().findViewById(R.id.seek_layout);
        long down = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, 10f, 10f, 0));
        assertEquals(app.getString(R.string.exercise_press_and_hold_to_finish), ShadowToast.getTextOfLatestToast());
        // running: four fixes, 12 m, which the page shows with the speed and the distance goal's progress;
        // the duration view reads hours:minutes:seconds whether the start's refresh, a fix's or the tick wrote it
        List<String> clocks = new ArrayList<>(Collections.singletonList(clock));
        for (int step = 0; step < 4; step++) {
            fix(location, step);
            clocks.add(shown(session, R.id.tv_duration));
            run(1000);
            clocks.add(shown(session, R.id.tv_duration));
        }
        assertEquals("12.00 m", shown(session, R.id.first_info_view));
        assertEquals("14.40", shown(session, R.id.second_info_view));
        // voice prompts tapped three times: off, on, off; the page then speaks no cue, its header shows
        // the sound off, and the choice is the stored one the page reads when it opens again
        View prompts = session.requireView().findViewById(R.id.hint_button);
        for (String toast : new String[]{"Voice prompts off", "Voice prompts on", "Voice prompts off"}) {
            tap(prompts);
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
        assertEquals(false, ReflectionHelpers.getField(session, "autoRefresh"));
        android.widget.ImageView sound = session.requireView().findViewById(R.id.iv_sound);
        assertEquals(R.drawable.ic_sound_off, Shadows.shadowOf(sound.getDrawable()).getCreatedFromResId());
        assertFalse(UserPreferences.getInstance(app).isSoundEnabled());
        // the workout ran on after the tap: its clock goes on
        for (int i = 0; i < 30 && shown(session, R.id.tv_duration).equals(clock); i++) {
            run(100);
        }
        assertFalse(clock.equals(shown(session, R.id.tv_duration)));
        assertEquals("0.01", shown(session, R.id.tv_goal_value));
        assertTrue(UserPreferences.getInstance(app).isExerciseRunning());
        assertNotNull("the workout's record is created at its start", latestRecord());
        // the watchdog runs and the barometer counts floors while the workout does
        assertTrue(Shadows.shadowOf(app).getAllStartedServices().stream()
                .anyMatch(intent -> isWatchdog(intent) && intent.getBooleanExtra("start", false)));
        assertTrue(Shadows.shadowOf(sensors).getListeners().get(0) instanceof PressureSensorListener);
        eachShownButtonShowsAWord(session);

        tap(start); // pause
        eachShownButtonShowsAWord(session);
        // the way covered while paused counts for nothing
        for (int step = 4; step < 6; step++) {
            fix(location, step);
            run(1000);
        }
        assertEquals("12.00 m", shown(session, R.id.first_info_view));
        tap(start); // resume
        clocks.add(shown(session, R.id.tv_duration));
        // running again: 4 m more
        for (int step = 6; step < 8; step++) {
            fix(location, step);
            run(700);
            clocks.add(shown(session, R.id.tv_duration));
        }
        assertTrue(clocks.toString(), clocks.stream().allMatch(text -> text.matches("\\d\\d:\\d\\d:\\d\\d")));
        assertEquals("16.00 m", shown(session, R.id.first_info_view));
        assertEquals("0.02", shown(session, R.id.tv_goal_value));
        // the page's panel is a map whose track holds each fix, in order, paused or not
        View panel = ((ViewGroup) session.requireView().findViewById(R.id.exercise_container)).getChildAt(0);
        assertTrue(String.valueOf(panel), panel instanceof MapTrackView);
        List<?> track = ReflectionHelpers.getField(panel, "trackPoints");
        assertEquals(8, track.size());
        for (int step = 0; step < 8; step++) {
            assertEquals(25.03 + step * 0.0000361, ((TrackPoint) track.get(step)).getLatitude(), 1e-9);
            assertEquals(121.56, ((TrackPoint) track.get(step)).getLongitude(), 1e-9);
        }

        long finishing = System.currentTimeMillis();
        holdToFinish(session);
        ExerciseRecord saved = latestRecord();
        assertNotNull(saved);
        assertEquals("1", saved.getType_id());
        // it ends at the moment it was finished, after its start
        assertTrue("end " + saved.getEnd_date(), saved.getEnd_date() >= finishing && saved.getEnd_date() <= System.currentTimeMillis());
        assertTrue(saved.getEnd_date() > saved.getStart_date());
        assertEquals("the signed-in user's id", String.valueOf(signIn.account.userId), saved.getProfile_id());
        // 4 s + 1.4 s ran; the 2 s paused do not count
        assertTrue("duration " + saved.getTotalTime(), saved.getTotalTime() >= 5 && saved.getTotalTime() <= 6);
        // the fixes' 16 m (km), the average speed they give over the time run (km/h), a fix's coordinates
        assertEquals(0.016f, saved.getDistance(), 0.0001f);
        float distanceTimes3600 = saved.getDistance() * 3600;
        assertTrue("average speed " + saved.getAverage_speed(), saved.getAverage_speed() >= distanceTimes3600 / (saved.getTotalTime() + 1)
                && saved.getAverage_speed() <= distanceTimes3600 / (saved.getTotalTime() - 1));
        double latitude = Double.parseDouble(saved.getLatitute());
        assertTrue("latitude " + latitude, latitude >= 25.03 && latitude <= 25.03 + 7 * 0.0000361 + 1e-9);
        assertEquals("121.56", saved.getLongitude());
        // no strap: the calories are the trail run's estimate for 14.4 km/h, once a second
        float perSecond = (0.007f * 14.4f * 14.4f + 14.4f * 0.9616f - 0.1936f) / 60;
        float seconds = saved.getCalorie() / perSecond;
        assertTrue("calories " + saved.getCalorie(), seconds >= 1 && Math.abs(seconds - Math.round(seconds)) < 0.01);
        // no strap, no reading: no time in any heart-rate zone
        assertEquals(0, saved.getZone_0() + saved.getZone_1() + saved.getZone_15() + saved.getZone_2() + saved.getZone_3());
        assertFalse(UserPreferences.getInstance(app).isExerciseRunning());
        assertNull(session.getView());
        boolean watchdogStopped = false;
        for (Intent stopped; (stopped = Shadows.shadowOf(app).getNextStoppedService()) != null; ) {
            watchdogStopped |= isWatchdog(stopped);
        }
        assertTrue(watchdogStopped);
        assertTrue(Shadows.shadowOf(sensors).getListeners().isEmpty());

        // the page hands the record to the upload, which the host runs: the server holds it, and the
        // row of the record list's table is marked uploaded
        JsonObject held = uploaded(saved);
        assertNotNull(held);
        JsonObject onServer = held.getAsJsonObject("record");
        assertEquals(saved.getDistance(), onServer.get("distance").getAsFloat(), 0f);
        assertEquals(saved.getAverage_speed(), onServer.get("velocity").getAsFloat(), 0f);
        assertEquals((int) saved.getCalorie(), onServer.get("calorie").getAsInt());
        assertEquals(saved.getLatitute(), onServer.get("latitude").getAsString());
        assertEquals(saved.getLongitude(), onServer.get("longitude").getAsString());
        assertEquals(saved.getEnd_date(), held.getAsJsonObject("record").get("endTimeLong").getAsLong());
        assertEquals(0, held.getAsJsonObject("record").get("zone1HRRatio").getAsInt());
        try (Cursor row = app.getContentResolver().query(Uri.parse("content://com.peltevo.joiisports.database.ExerciseDbProvider/Exercise"),
                new String[]{"type_id", "total_time", "upload"}, "_id=?", new String[]{saved.get_id()}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("1", row.getString(0));
            assertEquals(String.valueOf(saved.getTotalTime()), row.getString(1));
            assertEquals("1", row.getString(2));
        }
        // the phone's GPS samples carry epoch-millisecond times; the uploaded zip's track file holds a
        // header and a 21-value line per sample, and the server's route of the record is those samples
        List<String[]> samples = new ArrayList<>();
        try (Cursor rows = app.getContentResolver().query(Uri.parse("content://com.peltevo.joiisports.database.GpsDbProvider/Gps"),
                new String[]{"time", "latitude", "longitude"}, "exercise_id=?", new String[]{saved.get_id()}, "CAST(time AS INTEGER) ASC")) {
            while (rows.moveToNext()) samples.add(new String[]{rows.getString(0), rows.getString(1), rows.getString(2)});
        }
        assertFalse(samples.isEmpty());
        for (String[] sample : samples) {
            long time = Long.parseLong(sample[0]);
            assertTrue("time " + time, time >= saved.getStart_date() && time <= saved.getEnd_date());
        }
        for (int i = 0; i < 50 && !held.has("detail"); i++) {
            run(100);
        }
        List<String> lines = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(held.get("detail").getAsString())))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (entry.getName().endsWith("-gps.txt")) lines.addAll(Arrays.asList(new String(zip.readAllBytes(), StandardCharsets.UTF_8).split("\r\n")));
            }
        }
        assertEquals("H," + samples.get(0)[0] + ",5,android", lines.get(0));
        lines.removeIf(line -> line.startsWith("H,"));
        List<TrackPoint> route = ServiceMediator.getInstance(app).getRouteData(onServer.get("userExerciseId").getAsString(),
                String.valueOf(signIn.account.userId), String.valueOf(saved.getStart_date())).getPoints();
        assertEquals(samples.size(), lines.size());
        assertEquals(samples.size(), route.size());
        for (int i = 0; i < samples.size(); i++) {
            String[] values = lines.get(i).split(",");
            assertEquals(21, values.length);
            assertEquals(samples.get(i)[1] + "," + samples.get(i)[2], values[0] + "," + values[1]);
            assertEquals(Double.parseDouble(samples.get(i)[1]), route.get(i).getLatitude(), 0);
            assertEquals(Double.parseDouble(samples.get(i)[2]), route.get(i).getLongitude(), 0);
        }
    }

    /** Job: a strap's readings during a workout give the saved record its heart rates, zone shares and effective time and calories, on the phone and on the server. */
    @Test
    public void aStrapsReadingsAreSavedWithTheWorkout() throws Exception {
        MainWithDynamicTabActivity main = Robolectric.buildActivity(MainWithDynamicTabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        StartExerciseFragment session = openSession(main);
        session.requireView().findViewById(R.id.start_btn).performClick();
        BluetoothGattCharacteristic strap = BleConnectionManagerTest.strapLink(BleConnectionManager.getInstance().getService(), "00:11:22:33:44:55");
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // 88 lies below the profile's lowest zone limit (95), the others above it
        for (int bpm : new int[]{88, 128, 141}) {
            BleConnectionManagerTest.notifyHeartRate(BleConnectionManager.getInstance().getService(), strap, bpm);
            for (int second = 0; second < 3; second++) run(1000);
        }
        holdToFinish(session);
        ExerciseRecord saved = latestRecord();
        assertEquals(141, saved.getMax_heart_rate());
        assertEquals(88, saved.getMinHeartRate());
        assertTrue("average " + saved.getAverage_heart_rate(), saved.getAverage_heart_rate() > 88 && saved.getAverage_heart_rate() < 141);
        // the effective time counts the seconds at 128 and 141, not those at 88
        long effective = saved.getEffective_time();
        assertTrue("effective " + effective + " of " + saved.getTotalTime(), effective >= 4 && effective <= saved.getTotalTime() - 2);
        assertTrue(saved.getEffective_calorie() > 0);
        // each reading held for a third of the time, in three zones
        int[] zones = {saved.getZone_0(), saved.getZone_1(), saved.getZone_15(), saved.getZone_2(), saved.getZone_3()};
        assertEquals(100, java.util.Arrays.stream(zones).sum());
        assertEquals(3, java.util.Arrays.stream(zones).filter(share -> share > 20).count());

        JsonObject record = uploaded(saved).getAsJsonObject("record");
        assertEquals(141, record.get("maxHR").getAsInt());
        assertEquals(88, record.get("minHR").getAsInt());
        assertEquals(effective, record.get("effectTime").getAsLong());
        assertEquals((int) saved.getEffective_calorie(), record.get("effectCalorie").getAsInt());
        assertEquals((int) saved.getAverage_heart_rate(), record.get("avgHR").getAsInt());
        assertEquals(saved.getZone_1(), record.get("zone2HRRatio").getAsInt());
        assertEquals(saved.getZone_15(), record.get("zone25HRRatio").getAsInt());
        assertEquals(saved.getZone_2(), record.get("zone3HRRatio").getAsInt());
    }

    /** Job: floors climbed during a workout are counted from the barometer, stored for the day and sent up. */
    @Test
    public void floorsClimbedDuringAWorkoutAreCountedAndGoUp() throws Exception {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PRESSURE));
        MainWithDynamicTabActivity main = Robolectric.buildActivity(MainWithDynamicTabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        StartExerciseFragment session = openSession(main);
        session.requireView().findViewById(R.id.start_btn).performClick();
        run(100);

        // a climb: the pressure falls by about 0.5 m of height a second, nine readings
        for (int i = 0; i <= 9; i++) {
            Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                    sensors.getDefaultSensor(Sensor.TYPE_PRESSURE), new float[]{1000f - 0.06f * i}).build());
            run(1050);
        }
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS); // the listener's batch
        // the climb counts once no rise has come for 30 s
        run(30_500);
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        for (int i = 0; i < 50 && signIn.account.bodyRecords("Floor").isEmpty(); i++) {
            run(100);
        }
        assertEquals(1, PressureSensorListener.Companion.getFloorCountTotal());
        assertEquals(1, signIn.account.bodyRecords("Floor").firstEntry().getValue().getAsJsonObject().get("floorCount").getAsInt());
        holdToFinish(session); // its one-second tick ends with it
    }

    /** Job: voice prompts turned on with the page's button speak the start, turned off speak nothing, on each page opened after another closed. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void voicePromptsTurnedOnOnThePageSpeakTheStart() throws Exception {
        UserPreferences.getInstance(app).setAutoRefresh(false);
        MainWithDynamicTabActivity main = Robolectric.buildActivity(MainWithDynamicTabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        for (String toast : new String[]{"Voice prompts on", "Voice prompts off", "Voice prompts on"}) {
            StartExerciseFragment session = openSession(main);
            tap(session.requireView().findViewById(R.id.hint_button));
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
            tap(session.requireView().findViewById(R.id.start_btn));
            TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
            assertEquals(toast, toast.endsWith("on") ? Collections.singletonList("Start") : Collections.emptyList(),
                    engine == null ? Collections.emptyList() : Shadows.shadowOf(engine).getSpokenTextList());
            run(1500);
            holdToFinish(session);
            assertTrue(latestRecord().getTotalTime() >= 1);
        }
    }

    /** What the page's speech engines said, in order, of the texts that start with the given words. */
    private static List<String> spoken(Iterable<TextToSpeech> engines, String start) {
        List<String> said = new ArrayList<>();
        for (TextToSpeech engine : engines) {
            for (String text : Shadows.shadowOf(engine).getSpokenTextList()) if (text.startsWith(start)) said.add(text);
        }
        return said;
    }

    /** Job: voice prompts speak each kilometre run: turned on on the page, and on as kept when the next page opens, until turned off there. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void voicePromptsSpeakEachKilometreRun() throws Exception {
        UserPreferences.getInstance(app).setAutoRefresh(false);
        MainWithDynamicTabActivity main = Robolectric.buildActivity(MainWithDynamicTabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // the first workout's prompts are turned on on its page; the second's are on as kept, and turned off after
        // its first kilometre
        for (int workout = 0; workout < 2; workout++) {
            StartExerciseFragment session = openFromWorkoutTab(main);
            View prompts = session.requireView().findViewById(R.id.hint_button);
            if (workout == 0) tap(prompts);
            tap(session.requireView().findViewById(R.id.start_btn));
            LocationUpdatesService location = boundLocationService();
            // fixes 240 m (60 steps) apart: the first kilometre passes at the 6th fix, the second at the 10th
            java.util.Set<TextToSpeech> engines = new java.util.LinkedHashSet<>();
            for (int n = 0; n < 10; n++) {
                if (workout == 1 && n == 6) tap(prompts);
                fix(location, 60 * n);
                run(100);
                engines.add(ShadowTextToSpeech.getLastTextToSpeechInstance());
            }
            List<String> kilometres = new ArrayList<>();
            for (String cue : spoken(engines, "Distance")) kilometres.add(cue.substring(0, "Distance 1.0 km".length()));
            assertEquals(workout == 0 ? Arrays.asList("Distance 1.0 km", "Distance 2.0 km") : Collections.singletonList("Distance 1.0 km"), kilometres);
            holdToFinish(session);
        }
    }

    /** The user ran for the given seconds earlier today, as the server holds it, and the app starts as a new process: nothing asked
     *  of the server yet, and no view-model factory holding an earlier test's application. */
    private void ranEarlierToday(int seconds) {
        JsonObject earlier = new JsonObject();
        earlier.addProperty("startTimeLong", System.currentTimeMillis() - 1000);
        earlier.addProperty("exerciseClassId", 1);
        earlier.addProperty("duration", seconds);
        signIn.account.bodyRecords("Exercise").put(String.format("%020d", earlier.get("startTimeLong").getAsLong()), earlier);
        ExerciseRecordCache.clear();
        ReflectionHelpers.setStaticField(androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class, "_instance", null);
    }

    /** Job: the daily goal of 30 minutes, shown so, is half reached when the day's workouts come to 15:00, and its cue says so then. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aThirtyMinuteGoalIsHalfReachedAtFifteenMinutes() throws Exception {
        ranEarlierToday(896);
        MainWithDynamicTabActivity main = Robolectric.buildActivity(MainWithDynamicTabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        StartExerciseFragment session = openFromWorkoutTab(main);
        run(1000);
        assertEquals("30 min", shown(session, R.id.goal_value_text));
        tap(session.requireView().findViewById(R.id.start_btn));
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // 14:58 of the day: no cue yet; from 15:00 the half is told, and no more
        run(2500);
        assertEquals(Collections.emptyList(), spoken(Collections.singletonList(engine), "You have reached"));
        run(3000);
        assertEquals(Collections.singletonList("You have reached 50 percent of your goal."),
                spoken(Collections.singletonList(engine), "You have reached"));
        holdToFinish(session);
    }

    /** Job: on a day with 29:40 already run, only the 100% cue is told, at 30:00 as the page shows it, also on a second page opened after a first. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aDayNearItsGoalTellsOnlyTheCueStillAhead() throws Exception {
        ranEarlierToday(29 * 60 + 40);
        MainWithDynamicTabActivity main = Robolectric.buildActivity(MainWithDynamicTabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // a first short workout tells nothing; the second page, opened on the day's summary kept on the phone,
        // tells the 100% cue once the day shows 30 minutes
        for (int workout = 0; workout < 2; workout++) {
            StartExerciseFragment session = openFromWorkoutTab(main);
            run(1000);
            tap(session.requireView().findViewById(R.id.start_btn));
            TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
            for (int second = 0; second < (workout == 0 ? 5 : 25) && !shown(session, R.id.tv_goal_value).equals("30"); second++) {
                assertEquals(Collections.emptyList(), spoken(Collections.singletonList(engine), "You have reached"));
                run(1000);
            }
            run(500);
            assertEquals(workout == 0 ? Collections.emptyList() : Collections.singletonList("You have reached 100 percent of your goal. Well done!"),
                    spoken(Collections.singletonList(engine), "You have reached"));
            holdToFinish(session);
        }
    }

    /** Job: with voice prompts on, a strap's reading at zone 3 sounds the alert and vibrates while the page counts on; a lost strap is told once for each loss. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aStrapAtZoneThreeIsAlertedAndEachLossToldOnce() throws Exception {
        MainWithDynamicTabActivity main = Robolectric.buildActivity(MainWithDynamicTabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        StartExerciseFragment session = openFromWorkoutTab(main); // voice prompts are on as a new user has them
        tap(session.requireView().findViewById(R.id.start_btn));
        BluetoothGattCharacteristic strap = BleConnectionManagerTest.strapLink(BleConnectionManager.getInstance().getService(), "00:11:22:33:44:55");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int bpm : new int[]{110, 179, 182}) {
            BleConnectionManagerTest.notifyHeartRate(BleConnectionManager.getInstance().getService(), strap, bpm);
            run(1100);
        }
        assertTrue(Shadows.shadowOf((SoundPool) ReflectionHelpers.getField(session, "alertSoundPool")).wasResourcePlayed(R.raw.exercise_alert));
        assertEquals(500, Shadows.shadowOf(app.getSystemService(android.os.Vibrator.class)).getMilliseconds());
        // two losses, a reading between them: each told once, and the reading closes the notice
        java.util.Set<TextToSpeech> engines = new java.util.LinkedHashSet<>();
        for (int loss = 1; loss <= 2; loss++) {
            for (int second = 0; second < 35; second++) {
                run(1000);
                engines.add(ShadowTextToSpeech.getLastTextToSpeechInstance());
            }
            assertEquals(loss, spoken(engines, "The heart rate device was disconnected.").size());
            AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(notice.isShowing());
            BleConnectionManagerTest.notifyHeartRate(BleConnectionManager.getInstance().getService(), strap, 120);
            run(1100);
            assertFalse(notice.isShowing());
        }
        holdToFinish(session);
        assertEquals(182, latestRecord().getMax_heart_rate());
    }

    @Test
    public void aGuestOrATurnedOffRecordSettingKeepsNoDuration() throws Exception {
        // a guest: no login token
        UserPreferences.getInstance(app).clearAccount();
        MainWithDynamicTabActivity main = Robolectric.buildActivity(MainWithDynamicTabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        StartExerciseFragment session = openSession(main);
        session.requireView().findViewById(R.id.start_btn).performClick();
        run(1500);
        holdToFinish(session);
        ExerciseRecord guest = latestRecord();
        assertEquals(0L, guest == null ? 0L : guest.getTotalTime());

        // a signed-in user who turned record saving off
        UserPreferences.getInstance(app).setLoginToken(signIn.account.loginToken);
        app.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("saveRecordEnabled", false).commit();
        session = openSession(main);
        session.requireView().findViewById(R.id.start_btn).performClick();
        run(1500);
        holdToFinish(session);
        ExerciseRecord unsaved = latestRecord();
        assertEquals(0L, unsaved == null ? 0L : unsaved.getTotalTime());
        assertFalse(UserPreferences.getInstance(app).isExerciseRunning());
    }

    /** The slow jog's beats so far, read once its metronome is stopped (the pool's record is not for reading while it plays). */
    private static ShadowSoundPool beats(StartExerciseFragment session) throws InterruptedException {
        session.getMetronomeExecutor().shutdownNow();
        assertTrue(session.getMetronomeExecutor().awaitTermination(5, TimeUnit.SECONDS));
        return Shadows.shadowOf((SoundPool) ReflectionHelpers.getField(session, "soundPool"));
    }

    /** Job: a slow jog (sport 3) from the startexercise link's workout tab beats its playlist; a cadence and another playlist chosen on its cards change the beat; it is saved. */
    @Test
    public void aSlowJogBeatsItsPlaylistAtTheChosenCadence() throws Exception {
        MainWithDynamicTabActivity main = Robolectric.buildActivity(MainWithDynamicTabActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("peltevo://startexercise/3"), app, MainWithDynamicTabActivity.class)).setup().get();
        StartExerciseFragment session = null;
        for (int i = 0; i < 40 && session == null; i++) {
            run(100);
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_container);
            session = shown instanceof StartExerciseFragment && shown.getView() != null ? (StartExerciseFragment) shown : null;
        }
        // what the page throws on the main thread outside a call (a coroutine's throw) would end the app
        java.util.List<Throwable> thrown = new java.util.ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        session.requireView().findViewById(R.id.start_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the beat starts a second after Start
        Thread.currentThread().setUncaughtExceptionHandler(handler);
        assertTrue(thrown.toString(), thrown.isEmpty());
        run(1000);
        // the first playlist: a chime, then a beep, in turn
        ShadowSoundPool pool = beats(session);
        assertTrue(pool.wasResourcePlayed(R.raw.exercise_alert));
        assertTrue(pool.wasResourcePlayed(R.raw.exercise_beep));
        pool.clearPlayed();
        // the cards show the playlist, the stored cadence and the ratio with its unit
        assertEquals("Beep and chime", shown(session, R.id.music_value));
        assertEquals("Beat", shown(session, R.id.beat_title));
        assertEquals("180", shown(session, R.id.beat_value));
        assertEquals("100%", shown(session, R.id.volume_value) + shown(session, R.id.volume_unit));
        // each card's title and value stand apart from the text before them
        for (int id : new int[]{R.id.music_title, R.id.music_value, R.id.beat_title, R.id.beat_value, R.id.volume_title, R.id.volume_value}) {
            assertTrue(((ViewGroup.MarginLayoutParams) session.requireView().findViewById(id).getLayoutParams()).getMarginStart() > 0);
        }

        // 30 steps a minute typed on the beat card: one beat, the next 2 s later
        session.requireView().findViewById(R.id.beat_card).performClick();
        AlertDialog cadence = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((LinearLayout) Shadows.shadowOf(cadence).getView()).getChildAt(1)).setText("30");
        cadence.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        run(1000);
        assertEquals(1, beats(session).getResourcePlaybacks(R.raw.exercise_alert).size());
        assertFalse(pool.wasResourcePlayed(R.raw.exercise_beep));
        assertEquals("30", shown(session, R.id.beat_value));
        pool.clearPlayed();

        // the even playlist chosen on the music card: beeps only
        session.requireView().findViewById(R.id.settings_button).performClick();
        AlertDialog playlist = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Playlist", Shadows.shadowOf(playlist).getTitle().toString());
        ((NumberPicker) Shadows.shadowOf(playlist).getView()).setValue(1);
        playlist.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        run(1000);
        assertEquals("Even beep", shown(session, R.id.music_value));
        holdToFinish(session);
        // the beats stop with the page
        assertTrue(session.getMetronomeExecutor().awaitTermination(5, TimeUnit.SECONDS));
        assertTrue(pool.wasResourcePlayed(R.raw.exercise_beep));
        assertFalse(pool.wasResourcePlayed(R.raw.exercise_alert));
        assertEquals("3", latestRecord().getType_id());
        assertTrue(latestRecord().getTotalTime() >= 3);
    }
}
