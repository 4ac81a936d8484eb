/*
 * Tests the main screen's body dashboard tab against the stub server. The first test enters
 * readings through several entry screens, puts a weight on the server directly, and opens the body
 * tab, then checks that opening it sent the local readings up, marked them sent and shows the
 * server's weight. The second stores a blood pressure locally, reads the tab's rows, follows the
 * blood pressure add button, and checks that returning from the entry screen shows a new dashboard
 * fragment for that type alone. openBodyTab puts the body tab into the saved menu and selects it;
 * texts reads the text of the tab's rows.
 */
package dashboard;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity;
import com.peltevo.joiisports.activity.RestHeartRateManualAcitvity;
import com.peltevo.joiisports.activity.RestingHeartrateMeasureActivity;
import com.peltevo.joiisports.bodydashboard.activity.CollectionBodyInfoActivityTest;
import com.peltevo.joiisports.bodydashboard.activity.CollectionBodyInfoActivity;
import com.peltevo.joiisports.bodydashboard.pojo.BloodPressure;
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.pojo.MainMenuItemType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import measure.MeasureType2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's body tab: the stored body values, and the entry screen of a type, after which the main screen shows that type's dashboard. */
@RunWith(RobolectricTestRunner.class)
public class BodyDashboardFragmentTest {
    /**
     * The signed-in account is where the tests read what the server received and where the weight
     * is placed.
     */
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the text of each child of the records layout in order; every child is cast to
     * TextView, and a Button is a TextView, so add buttons are read too.
     */
    private static List<String> texts(Fragment page) {
        LinearLayout list = page.requireView().findViewById(R.id.ll_body_records);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private MainWithDynamicTabActivity openBodyTab() {
        Profile profile = UserPreferences.getInstance(app).getProfile();
        // The menu setting is a comma-separated list of tab ids; home and the body dashboard are
        // saved so the main screen builds a body tab.
        profile.setUserMainMenuItem(MainMenuItemType.ID_MAIN_TAB_HOME.getValue() + "," + MainMenuItemType.ID_MAIN_TAB_BODY_DASHBOARD.getValue());
        UserPreferences.getInstance(app).saveProfile(profile);
        MainWithDynamicTabActivity main = Robolectric.buildActivity(MainWithDynamicTabActivity.class).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.bottomNavigationView);
        // Selecting the item swaps in the body fragment; idling the main looper lets that
        // transaction and its first drawing finish.
        nav.setSelectedItemId(MainMenuItemType.ID_MAIN_TAB_BODY_DASHBOARD.getValue());
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void theShownPageSendsWhatWasEnteredAndRedrawsWithWhatTheSyncFetched() throws Exception {
        // Two blood pressures through the dashboard/BloodPressure link's entry screen, a resting heart rate through dashboard/RestHR's.
        CollectionBodyInfoActivityTest.enter(CollectionBodyInfoActivityTest.openByLink("peltevo://dashboard/BloodPressure"), "128", "82", "70");
        // Moves the main looper five minutes ahead before the second blood pressure is entered.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        CollectionBodyInfoActivityTest.enter(CollectionBodyInfoActivityTest.openByLink("peltevo://dashboard/BloodPressure"), "117", "76", "64");
        // Two blood sugars on the entry screen that the radar opens for a missing one, two waists and hips through dashboard/Waist's.
        for (String[] entry : new String[][]{{"95", "84", "98"}, {"102", "81", "97"}}) {
            // Opens the entry screen with the blood sugar shown-group type as extra, the way the
            // dashboard opens it, and enters one value.
            CollectionBodyInfoActivityTest.enter(Robolectric.buildActivity(CollectionBodyInfoActivity.class, new Intent(app, CollectionBodyInfoActivity.class)
                    .putExtra(BodyDashboardFragment.EXTRA_SHOWN_GROUP_TYPE, MeasureType2.BLOOD_SUGAR.getShownGroupType())).setup().get(), entry[0]);
            // Waist and hip go in as two values on one entry screen.
            CollectionBodyInfoActivityTest.enter(CollectionBodyInfoActivityTest.openByLink("peltevo://dashboard/Waist"), entry[1], entry[2]);
            Thread.sleep(1000); // the server keeps a sugar, and a waist and hip, by its second
        }
        // The RestHR link is opened through the main screen, which starts the resting heart rate
        // page; that page is then built from the started intent.
        Robolectric.buildActivity(MainWithDynamicTabActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("peltevo://dashboard/RestHR"))).setup();
        RestingHeartrateMeasureActivity restHr = Robolectric.buildActivity(RestingHeartrateMeasureActivity.class, ServerSignIn.startedPage()).setup().get();
        // The manual button starts the manual entry page, also built from what was started.
        restHr.findViewById(R.id.btn_measure_manual).performClick();
        RestHeartRateManualAcitvity manual = Robolectric.buildActivity(RestHeartRateManualAcitvity.class, ServerSignIn.startedPage()).setup().get();
        ((EditText) manual.findViewById(R.id.editHeartRate)).setText("57");
        manual.findViewById(R.id.savedBtn).performClick();
        // A weight kept at the server from another phone.
        long measured = System.currentTimeMillis() - 86_400_000L;
        JsonObject weight = new JsonObject();
        weight.addProperty("recordTime", measured);
        weight.addProperty("weight", 64.5f);
        // Keys are the time zero-padded to 20 digits, so string order follows time order for any
        // non-negative time.
        signIn.account.bodyRecords("BodyFat").put(String.format("%020d", measured), weight);
        // Nothing has reached the server yet: the entries so far stay on the phone until the tab
        // is opened.
        assertTrue(signIn.account.bodyRecords("BloodPressure").isEmpty());

        Fragment tab = openBodyTab().getSupportFragmentManager().findFragmentById(R.id.content_container);

        // Opening the tab sent both pressures up.
        assertEquals(2, signIn.account.bodyRecords("BloodPressure").size());
        // Each sugar, and each waist and hip, is one row here, marked sent, so the next sync sends none again.
        assertEquals(2, signIn.account.bodyRecords("BloodSugar").size());
        // The stored rows count two while the list still to send comes back empty.
        assertEquals(2, new PhysiologicalInfoResolver().getBloodSugarRecords(app).size());
        assertTrue(new PhysiologicalInfoResolver().getBloodSugarList(app).isEmpty());
        assertEquals(2, signIn.account.bodyRecords("WaistHip").size());
        assertEquals(2, new PhysiologicalInfoResolver().getBodyShapeRecords(app).size());
        assertTrue(new PhysiologicalInfoResolver().getBodyShapeList(app).isEmpty());
        // The server's first RestHR entry holds the 57 typed on the manual page.
        assertEquals(57, signIn.account.bodyRecords("RestHR").firstEntry().getValue().getAsJsonObject().get("restHR").getAsInt());
        // A row ending in 64.5 shows the weight fetched from the server after the sync.
        assertTrue(texts(tab).stream().anyMatch(text -> text.endsWith("64.5")));
    }

    @Test
    public void theBodyTabListsStoredValuesAndAnEntryOpensThatTypesDashboard() {
        // Stores a 131 over 87 pressure locally, dated now, so the tab has a value to show.
        new PhysiologicalInfoResolver().saveMeasureData(app,
                new MeasureManualDataToStore<>(new BloodPressure(131, 87, 70), new Date(), 0, 40, 170f, 0), 2);
        MainWithDynamicTabActivity main = openBodyTab();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.content_container);
        List<String> all = texts(tab);
        assertTrue(all.contains(app.getString(R.string.measure_weight)));
        assertTrue(all.contains(app.getString(R.string.measure_resting_heart_rate)));
        // The value row ends with the two pressures joined by a slash.
        assertTrue(all.stream().anyMatch(text -> text.endsWith("131/87")));

        // Adding a blood pressure: the collection screen, then that type's dashboard with a back button.
        int pressure = all.indexOf(app.getString(R.string.measure_blood_pressure_all));
        ((Button) ((LinearLayout) tab.requireView().findViewById(R.id.ll_body_records)).getChildAt(pressure + 1)).performClick();
        // The child after the blood pressure title is its add button; the click starts the
        // collection screen for a result.
        ShadowActivity.IntentForResult entry = ServerSignIn.startedPageForResult();
        assertEquals(CollectionBodyInfoActivity.class.getName(), entry.intent.getComponent().getClassName());
        // The extra carries shown-group type 2 for blood pressure.
        assertEquals(2, entry.intent.getIntExtra(BodyDashboardFragment.EXTRA_SHOWN_GROUP_TYPE, 0));
        // RESULT_OK from the entry screen makes the main screen put a dashboard for that type in
        // place of the tab.
        shadowOf(main).receiveResult(entry.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();

        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_container);
        assertTrue(shown instanceof BodyDashboardFragment && shown != tab);
        // The per-type dashboard shows a back button.
        assertEquals(View.VISIBLE, shown.requireView().findViewById(R.id.btn_back).getVisibility());
        List<String> pressureOnly = texts(shown);
        assertEquals(app.getString(R.string.measure_blood_pressure_all), pressureOnly.get(0));
        // Title at 0, its add button at 1, the stored value at 2; three rows in all means no other
        // type is listed.
        assertTrue(pressureOnly.get(2).endsWith("131/87"));
        assertEquals(3, pressureOnly.size());
    }
}
