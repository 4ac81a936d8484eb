/*
 * Tests the achievement page, the master list with its search and one medal's owner list against
 * the server, with Ann signed in. setUp registers the two content providers, gives Ann medals 5, 7
 * and 5, adds Bob and Carol with their own medals, saves Ann's profile on the phone and names
 * medal 5 in the server's dictionary. The pages load from the server asynchronously, so each test
 * polls with waitFor. It then forces a 1080×1920 layout so that the RecyclerView binds its rows
 * and findViewHolderForAdapterPosition returns them. Opened pages are read from the shadow
 * activity or through ServerSignIn.startedPage.
 */
package com.peltevo.joiisports.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.manager.MasterManager;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.database.DictionaryDbProvider;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.activity.AchievementActivity;
import com.peltevo.joiisports5.activity.base.SimpleFragmentActivity;
import com.peltevo.joiisports5.activity.user.UserPageFragment;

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

import server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The achievement pages: the user's medals, the masters (with search) and one medal's owners. */
@RunWith(RobolectricTestRunner.class)
public class AchievementScreensTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();
    private Accounts.Account bob;

    /**
     * Keeps the ids in the order given, repeats included: medals(5, 7, 5) gives [5,7,5].
     */
    private static JsonArray medals(int... classIds) {
        JsonArray array = new JsonArray();
        for (int classId : classIds) array.add(classId);
        return array;
    }

    @Before
    public void setUp() throws Exception {
        // The providers, created as Android creates them at process start.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.peltevo.joiisports.com.squareup.picasso");
        // The dictionary provider is registered at AppConfig.authority; the last test inserts a
        // row through that same authority.
        Robolectric.setupContentProvider(DictionaryDbProvider.class, AppConfig.authority);
        // A repeated 5 and a 7 the dictionary won't name give the three rows the first test
        // checks.
        signIn.account.userInfo.add("medals", medals(5, 7, 5));
        signIn.account.userInfo.addProperty("continuous512Cnt", 3);
        bob = signIn.server.accounts().add("bob@members.example", "secret2", "Bob");
        bob.userInfo.add("medals", medals(8, 5));
        // This 12 is the count the owner list shows for Bob as weeks in a row.
        bob.userInfo.addProperty("maxContinuousWeek333150", 12);
        // Bob and Carol are the only accounts holding medal 8, and they are the two the master
        // list expects.
        signIn.server.accounts().add("carol@members.example", "secret3", "Carol").userInfo.add("medals", medals(8));
        Profile profile = new Profile();
        profile.setName("Ann");
        // The page's name view shows the name of the profile saved here on the phone.
        UserPreferences.getInstance(app).saveProfile(profile);
        // The server's medal dictionary names medal 5; the achievement page keeps it on the device.
        signIn.server.addMedal(5, "Five weeks", null);
    }

    /**
     * Up to 300 rounds, 50 ms apart (about 15 s), without failing on timeout; the final idle also
     * runs whatever was posted after the last check.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Measures and lays out the list at an exact 1080×1920, so the rows get bound; call it again
     * after the data changes.
     */
    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Reads a TextView of the row bound at the given adapter position.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void achievementPageListsTheUsersMedalsAsTheServerHoldsThem() throws Exception {
        AchievementActivity activity = Robolectric.buildActivity(AchievementActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        // Three rows for Ann's three medals, the repeated 5 counted twice.
        assertEquals(3, list.getAdapter().getItemCount());
        laidOut(activity, R.id.recyclerView);
        // Repeats are kept; a medal the dictionary doesn't know shows its class.
        assertEquals("Five weeks", text(list, 0, R.id.medal_name));
        assertEquals(app.getString(R.string.medal_unknown, 7), text(list, 1, R.id.medal_name));
        assertEquals("Five weeks", text(list, 2, R.id.medal_name));
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.nameView)).getText().toString());
    }

    @Test
    public void masterListShowsTheMasterMedalHoldersAndSearchesThemByName() throws Exception {
        JoiiSportsMasterActivity activity = Robolectric.buildActivity(JoiiSportsMasterActivity.class).setup().get();
        TextView total = activity.findViewById(R.id.total_count_view);
        waitFor(() -> total.getText().length() > 0);
        // Bob and Carol make two.
        assertEquals("2", total.getText().toString());
        RecyclerView list = laidOut(activity, R.id.master_recycler);
        assertEquals("Bob", text(list, 0, R.id.master_name));
        assertEquals("Carol", text(list, 1, R.id.master_name));

        ((EditText) activity.findViewById(R.id.search_input)).setText("car");
        activity.findViewById(R.id.search_button).performClick();
        // contentEquals compares the CharSequence that getText returns without turning it into a
        // String.
        waitFor(() -> "1".contentEquals(total.getText()));
        assertEquals(1, list.getAdapter().getItemCount());
        // Laid out again so that the rows are bound to the filtered data.
        laidOut(activity, R.id.master_recycler);
        assertEquals("Carol", text(list, 0, R.id.master_name));
    }

    @Test
    public void medalOwnerListOpensAnOwnersPage() throws Exception {
        // What the achievement page, where the user comes from, loads.
        MasterManager.getInstance().getUserAchievement(app);
        // Opens the owner list as the achievement page would, with 5 as both the medal type and
        // the medal id.
        Intent intent = new Intent(app, MedalContinuousWeekUserListActivity.class)
                .putExtra("KEY_MEDAL_TYPE", 5).putExtra("KEY_MEDAL_ID", 5);
        MedalContinuousWeekUserListActivity activity =
                Robolectric.buildActivity(MedalContinuousWeekUserListActivity.class, intent).setup().get();
        assertEquals("Five weeks", ((TextView) activity.findViewById(R.id.nameTv)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.freshRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        // Ann and Bob are the two accounts holding medal 5; Bob is expected in position 1.
        assertEquals(2, list.getAdapter().getItemCount());
        laidOut(activity, R.id.freshRecyclerView);
        assertEquals("Bob", text(list, 1, R.id.master_name));
        assertEquals(app.getString(R.string.master_weeks_in_a_row, 12), text(list, 1, R.id.master_info));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Waits for the next started page that names a component, for up to 15 s.
        Intent opened = ServerSignIn.startedPage();
        assertEquals(SimpleFragmentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(UserPageFragment.class.getCanonicalName(), opened.getStringExtra("KEY_PAGE_NAME"));
        // The owner's page is opened for Bob, named by the userUuid his account holds on the
        // server.
        assertEquals(bob.userInfo.get("userUuid").getAsString(), opened.getStringExtra("KEY_VISIT_USER_UUID"));
    }

    @Test
    public void medalOwnerListWithoutAMedalCloses() {
        // With no medal extras the page finishes during setup.
        assertTrue(Robolectric.buildActivity(MedalContinuousWeekUserListActivity.class).setup().get().isFinishing());
    }

    @Test
    public void masterPageOpensTheKeptAddressWithTheMastersIdElseTheServersPage() throws Exception {
        JoiiSportsMasterActivity activity = Robolectric.buildActivity(JoiiSportsMasterActivity.class).setup().get();
        TextView total = activity.findViewById(R.id.total_count_view);
        waitFor(() -> total.getText().length() > 0);
        RecyclerView list = laidOut(activity, R.id.master_recycler);
        // No address kept: the tap looks it up again, and without one the server's masters' page opens.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.master_page_button).performClick();
        // The tap starts a chooser whose wrapped EXTRA_INTENT carries the server's masters' page
        // address.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(signIn.server.baseUrl() + "/joiihealth/master",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        // A dictionary row of type 2 named MASTER_WEB_URL, whose ${sid} the page fills with the
        // master's id.
        ContentValues page = new ContentValues();
        page.put("dictionary_type", "2");
        page.put("parameter_name", "MASTER_WEB_URL");
        page.put("parameter_value", "https://masters.example/page?sid=${sid}");
        app.getContentResolver().insert(Uri.parse("content://" + AppConfig.authority + "/" + AppConfig.dictionaryPath), page);
        // The row is in place before this second page is built, and its tap is expected to use it.
        JoiiSportsMasterActivity second = Robolectric.buildActivity(JoiiSportsMasterActivity.class).setup().get();
        waitFor(() -> ((TextView) second.findViewById(R.id.total_count_view)).getText().length() > 0);
        laidOut(second, R.id.master_recycler).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.master_page_button).performClick();
        // With the kept address, the started page carries the address itself rather than a
        // chooser, and ${sid} is replaced by Bob's userId because Bob is in row 0.
        assertEquals("https://masters.example/page?sid=" + bob.userId, shadowOf(second).getNextStartedActivity().getDataString());
    }

    @Test
    public void achievementPageOfARefusedSessionShowsNoMedals() throws Exception {
        // The server knows no session "expired", so the page gets an adapter with no medals.
        UserPreferences.getInstance(app).setJsessionId("expired");
        AchievementActivity activity = Robolectric.buildActivity(AchievementActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
