/*
 * Drives the city picker screen under Robolectric against the test server's sign-in rule. A
 * confirmed choice is checked in four places: the server's user info, the stored preference, the
 * activity result, and the row marked selected when the screen is reopened. Every test builds the
 * screen through open, which flushes the main looper so the list is filled before any view is
 * read. The signed-out and invite-mode tests cover the confirm button's two other outcomes.
 */
package com.peltevo.joiisports.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.peltevo.healthcenter.api.CityApi;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.util.UserPreferences;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The living-region picker the profile page opens: the chosen city goes to the server and the profile. */
@RunWith(RobolectricTestRunner.class)
public class CitySelectorScreenTest {
    /**
     * The rule supplies the server but signs no one in. Tests that need a user call
     * signInThroughApp themselves, so the signed-out test runs with no account.
     */
    @Rule
    public final ServerSignIn signIn = ServerSignIn.serverOnly().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds, creates and resumes the activity with the given intent.
     */
    private CitySelectorActivity open(Intent intent) {
        CitySelectorActivity activity = Robolectric.buildActivity(CitySelectorActivity.class, intent).setup().get();
        // Runs everything posted to the main looper during setup, so the list's adapter holds its
        // cities before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Job: a signed-in user's chosen city is saved on the server and kept; opened again it is the one selected. */
    @Test
    public void chosenCityIsSaved() {
        Accounts.Account ann = signIn.signInThroughApp();
        CitySelectorActivity activity = open(new Intent(app, CitySelectorActivity.class));
        ListView list = activity.findViewById(R.id.listview_citys);
        // The expected city is read from adapter position 5, the same position clicked below. The
        // assertions therefore follow whatever city the list puts there, not a fixed id.
        CityApi kaohsiung = (CityApi) list.getAdapter().getItem(5);

        // No view is passed; position and row id are both 5, selecting the entry read above.
        list.performItemClick(null, 5, 5);
        activity.findViewById(R.id.btn_confirm).performClick();

        // Compared as strings: the server field is read with getAsString, and the result's "city"
        // extra is a String.
        assertEquals(String.valueOf(kaohsiung.getCityId()), ann.userInfo.get("residenceCityId").getAsString());
        assertEquals(kaohsiung.getCityId().intValue(), UserPreferences.getInstance(app).getCityId());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(String.valueOf(kaohsiung.getCityId()), shadowOf(activity).getResultIntent().getStringExtra("city"));
        // The profile page shows the kept city by name.
        assertEquals(kaohsiung.getCityName(), com.peltevo.joiisports.serviceMediator.ServiceMediator.getInstance(app)
                .getCityName(UserPreferences.getInstance(app).getCityId()));

        // Reopening with userChooseId set to the saved id must mark row 5 and leave row 0
        // unmarked.
        Intent again = new Intent(app, CitySelectorActivity.class).putExtra("userChooseId", kaohsiung.getCityId().intValue());
        ListView reopened = open(again).findViewById(R.id.listview_citys);
        // getView with a null convertView inflates a fresh row, so its selected state comes from
        // the adapter itself and not from a reused view.
        assertTrue(reopened.getAdapter().getView(5, null, reopened).isSelected());
        assertFalse(reopened.getAdapter().getView(0, null, reopened).isSelected());
    }

    // Rules

    /** Without a signed-in account nothing is sent and no city is returned. */
    @Test
    public void signedOutChoiceIsRefused() {
        CitySelectorActivity activity = open(new Intent(app, CitySelectorActivity.class));

        activity.findViewById(R.id.btn_confirm).performClick();

        // The refusal is a toast. No result intent is set, and the stored city id stays 0.
        assertEquals(app.getString(R.string.warning_login_first), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getResultIntent());
        assertEquals(0, UserPreferences.getInstance(app).getCityId());
    }

    /** In invite mode the list starts with "any city" (-1), returned as chosen without touching the profile. */
    @Test
    public void inviteModeReturnsAnyCity() {
        Accounts.Account ann = signIn.signInThroughApp();
        // The isInvite extra adds the "any city" entry at position 0.
        CitySelectorActivity activity = open(new Intent(app, CitySelectorActivity.class).putExtra("isInvite", true));
        ListView list = activity.findViewById(R.id.listview_citys);
        assertEquals(app.getString(R.string.invite_city_first_option), ((CityApi) list.getAdapter().getItem(0)).getCityName());

        // Confirm is pressed without clicking a row, so the returned "-1" is the default entry at
        // position 0.
        activity.findViewById(R.id.btn_confirm).performClick();

        assertEquals("-1", shadowOf(activity).getResultIntent().getStringExtra("city"));
        // residenceCityId is absent on the server afterwards, so an invite-mode choice is never
        // sent to the profile.
        assertFalse(ann.userInfo.has("residenceCityId"));
    }
}
