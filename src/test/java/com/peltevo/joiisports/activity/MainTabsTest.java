package com.peltevo.joiisports.activity;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.activity.TeamDetailInfoActivity;
import com.peltevo.joiisports5.pojo.MainMenuItemType;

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
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, each showing what the program holds for it. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();
    private MainWithDynamicTabActivity main;

    @Before
    public void setUp() throws Exception {
        // The tabs the user chose: record, medals, friends, teams, own page.
        Profile profile = new Profile();
        profile.setName("Ann");
        profile.setuId(signIn.account.userInfo.get("userUuid").getAsString());
        profile.setUserMainMenuItem("2,9,10,3,4");
        UserPreferences.getInstance(app).saveProfile(profile);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    private void select(MainMenuItemType tab) {
        if (main == null) main = Robolectric.buildActivity(MainWithDynamicTabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(tab.getValue());
        ShadowLooper.idleMainLooper();
    }

    /** Job: the medal tab lists the medals the server holds for the user. */
    @Test
    public void medalTabShowsTheUsersMedals() throws Exception {
        JsonArray medals = new JsonArray();
        medals.add(5);
        medals.add(7);
        signIn.account.userInfo.add("medals", medals);
        select(MainMenuItemType.ID_MAIN_TAB_ACHIEVEMENT);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** Job: the record tab lists the stored records newest first; refreshRecords shows one stored since. */
    @Test
    public void recordTabListsStoredRecords() {
        Uri exercises = Uri.parse("content://com.peltevo.joiisports.database.ExerciseDbProvider/Exercise");
        ContentValues v = new ContentValues();
        v.put("start_date", "1700000000000");
        v.put("start_date_string", "2023-11-14 22:13");
        v.put("total_time", "1800");
        app.getContentResolver().insert(exercises, v);
        select(MainMenuItemType.ID_MAIN_TAB_RECORD);
        assertEquals(1, ((ListView) main.findViewById(R.id.record_special_list)).getCount());

        v.put("start_date", "1700100000000");
        v.put("start_date_string", "2023-11-16 02:00");
        app.getContentResolver().insert(exercises, v);
        ((com.peltevo.joiisports5.activity.RecordFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.content_container)).refreshRecords();
        ListView list = main.findViewById(R.id.record_special_list);
        assertEquals(2, list.getCount());
        assertEquals(app.getString(R.string.record_special_row, "2023-11-16 02:00", "", 30), list.getAdapter().getItem(0));
    }

    /** Job: the personal tab shows the user's own profile rows. */
    @Test
    public void personalTabShowsTheOwnProfile() throws Exception {
        select(MainMenuItemType.ID_MAIN_TAB_PERSONAL);
        RecyclerView rows = main.findViewById(R.id.rv_profile);
        waitFor(() -> rows.getAdapter() != null);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 4000);
        TextView name = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_profile_item_value);
        assertEquals("Ann", name.getText().toString());
    }

    /** Job: the team tab lists the teams the server has the user in; a tap opens the team. */
    @Test
    public void teamTabListsTheUsersTeams() throws Exception {
        String team = signIn.server.addTeam(signIn.account, "Morning runners");
        signIn.server.addTeam(signIn.server.accounts().add("bob@members.example", "secret2", "Bob"), "Not Ann's");
        select(MainMenuItemType.ID_MAIN_TAB_EVENT);
        ListView list = main.findViewById(R.id.teamTabList);
        waitFor(() -> list.getCount() == 1);
        assertEquals("Morning runners", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(TeamDetailInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(team, opened.getStringExtra("KEY_TEAM_UUID"));
    }
}
