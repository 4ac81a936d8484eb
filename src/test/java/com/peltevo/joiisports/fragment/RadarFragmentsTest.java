/*
 * Drives the health radar page that the main screen opens from its radarchart link. One test signs
 * up a new user without a gender: the radar shows no scores, and its check dialog leads to the
 * profile page, where a gender is picked and the radar then shows five scores. The other test
 * stores a profile, a blood pressure and an ECG before opening the page. It checks the body and
 * blood scores, the missing-item text, and the entry page that the check dialog opens. Dialog rows
 * are clicked only after their RecyclerView has been measured and laid out.
 */
package com.peltevo.joiisports.fragment;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltevo.healthcenter.enums.api.Gender;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity;
import com.peltevo.joiisports.activity.MyRadarActivity;
import com.peltevo.joiisports.bodydashboard.activity.CollectionBodyInfoActivity;
import com.peltevo.joiisports.bodydashboard.pojo.BloodPressure;
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore;
import com.peltevo.joiisports.manager.AccountManager;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.activity.UserProfileActivity;
import com.peltevo.joiisports5.data.users.database.UserECGDatabase;
import com.peltevo.joiisports5.data.users.model.UserEasyDoctorECG;
import com.peltevo.joiisports5.data.users.repository.UserECGRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Date;

import dashboard.BodyDashboardFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The main screen's radarchart link: the user's health radar from the stored measurements, the missing ones offered for entry. */
@RunWith(RobolectricTestRunner.class)
public class RadarFragmentsTest {
    /**
     * The rule's server holds the account that the sign-up and login below create.
     */
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Job: a user signed up by e-mail has no gender; the radar asks for it, and shows its scores once it is given on the profile page. */
    @Test
    public void aNewUserIsAskedForTheGenderAndSeesTheRadarOnceGiven() throws Exception {
        Profile signUp = new Profile();
        signUp.setEmail("newcomer@members.example");
        // The password is hashed before registration, and the same Profile is used for both
        // register and login.
        signUp.setPassword(AppUtils.hashPassword("secret12"));
        signUp.setName("Newcomer");
        assertTrue(AccountManager.INSTANCE.registerWithoutPhoto(app, signUp).isSuccess());
        assertTrue(AccountManager.INSTANCE.loginAfterRegister(app, signUp).isSuccess());
        // The radar page is built from the intent the main screen started, not one made by hand.
        ActivityController<MyRadarActivity> radar = Robolectric.buildActivity(MyRadarActivity.class,
                openMain()).setup();
        ShadowLooper.idleMainLooper();
        LinearLayout scores = radar.get().findViewById(R.id.ll_radar_scores);
        // With no gender there are no scores.
        assertEquals(0, scores.getChildCount());

        // The check dialog asks for the gender first; choosing it opens the profile page, where it is given.
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // The list must be measured and laid out first, or findViewHolderForAdapterPosition
        // returns null for every row.
        items.measure(0, 0);
        items.layout(0, 0, 1080, 1920);
        // Row 0 is the profile heading followed by a colon, and row 1 under it is the gender item
        // that is clicked.
        assertEquals(app.getString(R.string.label_category_profile) + ":",
                ((TextView) items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemName)).getText().toString());
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The intent that the click started is then built into the real profile page.
        Intent profilePage = ServerSignIn.startedPage();
        assertEquals(UserProfileActivity.class.getName(), profilePage.getComponent().getClassName());
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, profilePage).setup().get();
        RecyclerView rows = profile.findViewById(R.id.rv_profile);
        // The profile list gets its adapter after loading. The loop waits up to 200 × 10 ms = 2 s
        // for it, running the looper each time.
        for (int i = 0; i < 200 && rows.getAdapter() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        giveFemaleGender(rows);

        // Pausing and resuming makes the radar read the profile again, now with a gender.
        radar.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(5, scores.getChildCount());
    }

    /** The radar page the main screen's radarchart link starts. */
    private Intent openMain() {
        // The main screen handles the radarchart link by starting the radar page, and that started
        // intent is returned.
        Robolectric.buildActivity(MainWithDynamicTabActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("peltevo://radarchart"))).setup();
        return ServerSignIn.startedPage();
    }

    @Test
    public void theRadarScoresTheStoredValuesAndOpensEntryForAMissingOne() {
        Profile profile = new Profile();
        profile.setGender(Gender.M);
        profile.setBirthday("1985-01-01");
        // A male profile with a birthday is stored, so the radar can score without asking for a
        // gender.
        UserPreferences.getInstance(app).saveProfile(profile);
        // A blood pressure of 118/76 with a pulse of 64 is stored as today's measurement.
        new PhysiologicalInfoResolver().saveMeasureData(app,
                new MeasureManualDataToStore<>(new BloodPressure(118, 76, 64), new Date(), 0, 40, 170f, 0), 2);
        // The ECG database is ended before and after the test, so the repository opens a new one
        // and later tests are not affected.
        UserECGDatabase.destroyInstance();
        // The ECG has no result, only a time and a heart rate.
        UserEasyDoctorECG ecg = new UserEasyDoctorECG(); // as the server lists one: time and heart rate, no result
        ecg.setRecordTime(1_700_000_000_000L);
        ecg.setHeartRate(72);
        new UserECGRepository(app).saveUserEasyDoctorECGList(Collections.singletonList(ecg));
        Intent started = openMain();
        MyRadarActivity radar = Robolectric.buildActivity(MyRadarActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        LinearLayout scores = radar.findViewById(R.id.ll_radar_scores);
        // All five circuits are listed once the gender is known.
        assertEquals(5, scores.getChildCount());
        String body = ((TextView) scores.getChildAt(0)).getText().toString();
        String blood = ((TextView) scores.getChildAt(1)).getText().toString();
        // The body score is exactly zero, shown in the format's text for 0.
        assertEquals(app.getString(R.string.radar_score_format, app.getString(R.string.radar_circuit_body), 0f), body);
        assertTrue(blood.startsWith(app.getString(R.string.radar_circuit_blood)));
        // The blood line starts with its circuit name but differs from the zero text, so the
        // stored pressure gave it a score.
        assertNotEquals(app.getString(R.string.radar_score_format, app.getString(R.string.radar_circuit_blood), 0f), blood);
        String missing = ((TextView) radar.findViewById(R.id.tv_radar_missing)).getText().toString();
        // The missing-item text starts with the body circuit, the one that has no data.
        assertTrue(missing.startsWith(app.getString(R.string.radar_circuit_body)));

        // The check dialog lists what is missing; choosing body mass index opens its entry.
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check.isShowing());
        RecyclerView items = check.findViewById(R.id.recyclerView);
        items.measure(0, 0);
        items.layout(0, 0, 1080, 1920);
        // Row 1 of the dialog list is body mass index.
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent entry = ServerSignIn.startedPage();
        assertEquals(CollectionBodyInfoActivity.class.getName(), entry.getComponent().getClassName());
        // The entry page opens with group type 1. The default of 0 would show that the extra had
        // not been set.
        assertEquals(1, entry.getIntExtra(BodyDashboardFragment.EXTRA_SHOWN_GROUP_TYPE, 0));
        UserECGDatabase.destroyInstance();
    }

    /** On the profile page's rows (laid out here), the gender row's dialog: female, OK. */
    public static void giveFemaleGender(RecyclerView rows) {
        // Measures at a fixed width of 1080 and lets the height grow up to 4000, so that row 1
        // exists before it is clicked.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 4000);
        // Row 1 is the gender row, and clicking it opens the gender dialog.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog genderDialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) genderDialog.findViewById(R.id.rbGroup)).check(R.id.rbFemale);
        // OK confirms the female choice made in the radio group just before.
        genderDialog.findViewById(R.id.btn_gender_ok).performClick();
    }
}
