/*
 * Tests the trip game activity for a medal under Robolectric. setUp registers the Picasso,
 * dictionary and exercise content providers and inserts a dictionary row for medal 12 with its
 * name and a JSON array of rules. Each test queues exercise records on the ServerSignIn server
 * through addRecord, opens the activity with a medal id, and polls with waitFor until the list
 * gets an adapter. The assertions cover the records that won the medal, the medal texts, the map's
 * track points, and the detail page a row opens. They also cover the empty state and a start with
 * no medal.
 */
package com.peltevo.joiisports.views;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.activity.AchievementTripGameActivity;
import com.peltevo.joiisports.database.DictionaryDbProvider;
import com.peltevo.joiisports.database.ExerciseDbProvider;
import com.peltevo.joiisports.serviceMediator.TrackPoint;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports5.activity.exercise.ExerciseRecordDetailScrollWithRecyclerViewActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The trip game's page: the user's records that won the medal, the last one's track on the map. */
@RunWith(RobolectricTestRunner.class)
public class TripGameTrackTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Number of GPS samples addRecord writes per record; it is read at call time, so a test must
     * change it before adding records, as longTrackEndsAtItsLastSample does with 1002.
     */
    private int points = 3;

    @Before
    public void setUp() throws Exception {
        // Registers each provider under the authority string the test passes, so content lookups
        // made while the activity runs resolve to these providers.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.peltevo.joiisports.com.squareup.picasso");
        Robolectric.setupContentProvider(DictionaryDbProvider.class, AppConfig.authority);
        Robolectric.setupContentProvider(ExerciseDbProvider.class, "com.peltevo.joiisports.database.ExerciseDbProvider");
        ContentValues medal = new ContentValues();
        // medal_class_id 12 matches the id the tests open. The single rule in the medal_rules JSON
        // array is the text later expected in trip_game_rule.
        medal.put("dictionary_type", "3");
        medal.put("medal_class_id", "12");
        medal.put("medal_name", "Lake trip");
        medal.put("medal_rules", "[\"Ride round the lake\"]");
        app.getContentResolver().insert(Uri.parse("content://" + AppConfig.authority + "/" + AppConfig.dictionaryPath), medal);
    }

    /** A record of Ann's that won medal 12 (or another medal), with a track of `points` samples. */
    private void addRecord(long id, long userId, int medalId, double startLat) {
        // startTimeLong is offset by the record id, so ids 41 and 42 get distinct start times in
        // id order. Distance 2.5 is what the page shows with the km unit.
        JsonObject record = new JsonObject();
        record.addProperty("userExerciseId", id);
        record.addProperty("userId", userId);
        JsonArray medals = new JsonArray();
        medals.add(medalId);
        record.add("medalIds", medals);
        record.addProperty("startTimeLong", 1_700_000_000_000L + id);
        record.addProperty("distance", 2.5f);
        record.addProperty("duration", 900);
        record.addProperty("latitude", String.valueOf(startLat));
        record.addProperty("longitude", "120.9");
        // Four heart-rate zone ratios of 25 each sum to 100.
        for (String zone : new String[]{"zone1HRRatio", "zone2HRRatio", "zone3HRRatio", "zone4HRRatio"}) record.addProperty(zone, 25);
        for (String bound : new String[]{"zone2LowerBound", "zone3LowerBound", "zone4LowerBound"}) record.addProperty(bound, 120);
        JsonArray gps = new JsonArray();
        // Latitude climbs 0.005 per sample from startLat, distance 0.55 per sample and time 180
        // per sample. For example, startLat 23.86 with 3 points gives latitudes 23.86, 23.865 and
        // 23.87.
        for (int i = 0; i < points; i++) {
            JsonObject point = new JsonObject();
            point.addProperty("latitude", startLat + i * 0.005);
            point.addProperty("longitude", 120.9);
            point.addProperty("distance", i * 0.55f);
            point.addProperty("time", i * 180);
            gps.add(point);
        }
        record.add("gpsList", gps);
        // The record is handed to the test server, which the activity then fetches from.
        signIn.server.addExercise(record);
    }

    /**
     * Polls up to 300 rounds of 50 ms, about 15 s, running main-looper tasks each round. It never
     * fails by itself; a timeout shows up as a failed assertion afterwards. The final idle runs
     * tasks posted in the same round the condition became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * The medal id travels as a long extra; setup drives the activity through create, start and
     * resume.
     */
    private AchievementTripGameActivity open(long medalId) {
        Intent intent = new Intent(app, AchievementTripGameActivity.class).putExtra("KEY_MEDAL_ID", medalId);
        return Robolectric.buildActivity(AchievementTripGameActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheRecordsThatWonTheMedalAndTheLastOnesTrack() throws Exception {
        // Records 41 and 42 won medal 12 and record 43 won medal 7, so only two rows are expected.
        addRecord(41, signIn.account.userId, 12, 23.85);
        addRecord(42, signIn.account.userId, 12, 23.86);
        addRecord(43, signIn.account.userId, 7, 24.0);
        AchievementTripGameActivity activity = open(12);
        ListView list = activity.findViewById(R.id.trip_game_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Lake trip", ((TextView) activity.findViewById(R.id.achieve_trip_game_medal_name)).getText().toString());
        assertEquals("Ride round the lake", ((TextView) activity.findViewById(R.id.trip_game_rule)).getText().toString());
        assertEquals("2.5" + app.getString(R.string.lblkmUnit), ((TextView) activity.findViewById(R.id.trip_game_distance)).getText().toString());
        MapTrackView map = (MapTrackView) ((FrameLayout) activity.findViewById(R.id.achievement_trip_game_map_container)).getChildAt(0);
        // All three samples are kept. The first starts at 23.86, record 42's start latitude, so
        // the map shows the record with the later start time.
        assertEquals(3, map.trackPoints.size());
        assertEquals(23.86, ((TrackPoint) map.trackPoints.get(0)).getLatitude(), 1e-9);
        // the page's three buttons each show a word
        assertEquals(app.getString(R.string.save), ((Button) activity.findViewById(R.id.achievement_trip_game_save)).getText().toString());
        assertEquals(app.getString(R.string.more), ((Button) activity.findViewById(R.id.trip_game_more_button)).getText().toString());
        assertEquals(app.getString(R.string.phone), ((Button) activity.findViewById(R.id.trip_game_phone_button)).getText().toString());

        // A record of the list opens on the record detail screen.
        list.performItemClick(null, 0, 0);
        // Row 0 is record 41, the earlier one. The expected intent, read through
        // ServerSignIn.startedPage, targets the detail screen and carries 41 as
        // KEY_EXERCISE_SERVER_ID.
        Intent detail = ServerSignIn.startedPage();
        assertEquals(ExerciseRecordDetailScrollWithRecyclerViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(41L, detail.getLongExtra("KEY_EXERCISE_SERVER_ID", 0));
    }

    /** A long track, drawn from every second sample, still ends at its last sample. */
    @Test
    public void longTrackEndsAtItsLastSample() throws Exception {
        points = 1002;
        addRecord(41, signIn.account.userId, 12, 23.85);
        AchievementTripGameActivity activity = open(12);
        ListView list = activity.findViewById(R.id.trip_game_list);
        waitFor(() -> list.getAdapter() != null);
        MapTrackView map = (MapTrackView) ((FrameLayout) activity.findViewById(R.id.achievement_trip_game_map_container)).getChildAt(0);
        // Sample indexes run 0 to 1001, so the last latitude is 23.85 + 1001 × 0.005 = 28.855.
        // Taking every second sample from index 0 stops at index 1000, yet the test expects sample
        // 1001 to be the last drawn point.
        assertEquals(23.85 + 1001 * 0.005, ((TrackPoint) map.trackPoints.get(map.trackPoints.size() - 1)).getLatitude(), 1e-9);
    }

    @Test
    public void noWonRecordShowsTheEmptyStateAndNoMedalClosesThePage() throws Exception {
        // The only record won medal 7, so medal 12's list is empty and the status shows the
        // not-started text.
        addRecord(43, signIn.account.userId, 7, 24.0);
        AchievementTripGameActivity activity = open(12);
        ListView list = activity.findViewById(R.id.trip_game_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.trip_game_status_not_started),
                ((TextView) activity.findViewById(R.id.trip_game_status)).getText().toString());
        // Built with no intent extras, so there is no medal id; the activity is expected to be
        // finishing right after setup.
        assertTrue(Robolectric.buildActivity(AchievementTripGameActivity.class).setup().get().isFinishing());
    }
}
