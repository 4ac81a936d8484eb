/*
 * Checks the favourite-sports picker against a sports table filled through the app's own content
 * provider, and against the test server. setUp registers the provider and inserts three sports, so
 * each test opens the picker on a known list. open() builds the screen and drains the main looper,
 * so work the screen posted while starting has run before its list is read. One test saves a
 * choice and reopens the picker to see it kept. Another fills the server's dictionary and checks
 * that the main screen brings those sports in. The last refuses an empty choice.
 */
package com.peltevo.joiisports.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.database.SportsTypeDbProvider;
import com.peltevo.joiisports.pojo.exercise.ExerciseTypeInfo;
import com.peltevo.joiisports.resolver.MapIconResolver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The favourite-sports picker: chosen sports go to the server and the profile. */
@RunWith(RobolectricTestRunner.class)
public class SportsSelectorScreenTest {
    /**
     * The provider's authority followed by its Sports_Type table, the address the setUp rows are
     * inserted at.
     */
    private static final Uri SPORTS = Uri.parse("content://com.peltevo.joiisports.database.SportsTypeDbProvider/Sports_Type");
    @Rule
    public final ServerSignIn signIn = ServerSignIn.serverOnly().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The manifest's provider, created as Android creates it at process start.
        Robolectric.setupContentProvider(SportsTypeDbProvider.class, "com.peltevo.joiisports.database.SportsTypeDbProvider");
        // Three rows with ids 1, 2 and 3 give the picker a fixed list of three.
        for (String[] sport : new String[][]{{"1", "Running"}, {"2", "Walking"}, {"3", "Cycling"}}) {
            ContentValues v = new ContentValues();
            v.put("sports_id", sport[0]);
            v.put("name", sport[1]);
            app.getContentResolver().insert(SPORTS, v);
        }
    }

    private SportsSelectorActivity open() {
        SportsSelectorActivity activity = Robolectric.buildActivity(SportsSelectorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Job: a signed-in user's chosen sports are saved on the server and in the profile. */
    @Test
    public void chosenSportsAreSaved() {
        // Returns the server account whose userInfo is read after the save.
        Accounts.Account ann = signIn.signInThroughApp();
        SportsSelectorActivity activity = open();
        ListView list = activity.findViewById(R.id.mListView);
        assertEquals(3, list.getAdapter().getCount());

        // Clicks positions 0 and 2, ids 1 and 3, and leaves the middle row unpicked.
        list.performItemClick(null, 0, 1);
        list.performItemClick(null, 2, 3);
        activity.findViewById(R.id.btnConfirm).performClick();

        // The server keeps the choice as ids joined by commas in list order, so positions 0 and 2
        // give "1,3"; the screen also finishes with RESULT_OK.
        assertEquals("1,3", ann.userInfo.get("favoriteSports").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Opened again, the picker shows the saved choice.
        ListView again = open().findViewById(R.id.mListView);
        // A second picker opened after the save marks positions 0 and 2 as chosen and position 1
        // as not chosen.
        assertTrue(((com.peltevo.joiisports.pojo.exercise.ExerciseTypeInfo) again.getAdapter().getItem(0)).isSelected());
        assertFalse(((com.peltevo.joiisports.pojo.exercise.ExerciseTypeInfo) again.getAdapter().getItem(1)).isSelected());
        assertTrue(((com.peltevo.joiisports.pojo.exercise.ExerciseTypeInfo) again.getAdapter().getItem(2)).isSelected());
    }

    /** Job: the main screen keeps the sports the server's dictionary lists; the picker lists them, a record names its sport. */
    @Test
    public void theServersSportsAreListed() throws Exception {
        // Two entries, ids 1 and 4, go into the server's dictionary "1"; id 4 is not in the local
        // table from setUp.
        for (Object[] sport : new Object[][]{{1, "Running"}, {4, "Hiking"}}) {
            JsonObject entry = new JsonObject();
            entry.addProperty("exerciseClassId", (Integer) sport[0]);
            entry.addProperty("exerciseName", (String) sport[1]);
            entry.addProperty("isActive", true);
            signIn.server.addDictionaryEntry("1", entry);
        }
        signIn.signInThroughApp();
        // The main screen is built first, then the loop polls up to 100 times, 50 ms apart, until
        // the resolver knows exactly two sport types.
        Robolectric.buildActivity(MainWithDynamicTabActivity.class).setup();
        for (int i = 0; i < 100 && MapIconResolver.getInstance().getExerciseTypes(app).size() != 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ListView list = open().findViewById(R.id.mListView);
        // Two rows rather than the three inserted in setUp show that the picker now lists the
        // server's sports; Hiking comes second and the resolver names id 4 by it.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Hiking", ((ExerciseTypeInfo) list.getAdapter().getItem(1)).getName());
        assertEquals("Hiking", MapIconResolver.getInstance().resolve(app, 4, "4"));
    }

    // Rules

    /** With no sport chosen nothing is sent and the picker stays open. */
    @Test
    public void noSportChosenIsRefused() {
        SportsSelectorActivity activity = open();

        // No user is signed in here; the confirm click with nothing picked is refused with a toast
        // and the picker stays open.
        activity.findViewById(R.id.btnConfirm).performClick();

        assertEquals(app.getString(R.string.need_select_one_sport), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
