package com.peltevo.joiisports.fragment;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

import dashboard.BodyDashboardFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's radarchart link: the user's health radar from the stored measurements, the missing ones offered for entry. */
@RunWith(RobolectricTestRunner.class)
public class RadarFragmentsTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theRadarScoresTheStoredValuesAndOpensEntryForAMissingOne() {
        Profile profile = new Profile();
        profile.setGender(Gender.M);
        profile.setBirthday("1985-01-01");
        UserPreferences.getInstance(app).saveProfile(profile);
        new PhysiologicalInfoResolver().saveMeasureData(app,
                new MeasureManualDataToStore<>(new BloodPressure(118, 76, 64), new Date(), 0, 40, 170f, 0), 2);
        MainWithDynamicTabActivity main = Robolectric.buildActivity(MainWithDynamicTabActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("peltevo://radarchart"))).setup().get();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(main).getNextStartedActivity();
        MyRadarActivity radar = Robolectric.buildActivity(MyRadarActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        LinearLayout scores = radar.findViewById(R.id.ll_radar_scores);
        assertEquals(5, scores.getChildCount());
        String body = ((TextView) scores.getChildAt(0)).getText().toString();
        String blood = ((TextView) scores.getChildAt(1)).getText().toString();
        assertEquals(app.getString(R.string.radar_score_format, app.getString(R.string.radar_circuit_body), 0f), body);
        assertTrue(blood.startsWith(app.getString(R.string.radar_circuit_blood)));
        assertNotEquals(app.getString(R.string.radar_score_format, app.getString(R.string.radar_circuit_blood), 0f), blood);
        String missing = ((TextView) radar.findViewById(R.id.tv_radar_missing)).getText().toString();
        assertTrue(missing.startsWith(app.getString(R.string.radar_circuit_body)));

        // The check dialog lists what is missing; choosing body mass index opens its entry.
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check.isShowing());
        RecyclerView items = check.findViewById(R.id.recyclerView);
        items.measure(0, 0);
        items.layout(0, 0, 1080, 1920);
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent entry = shadowOf(radar).getNextStartedActivity();
        assertEquals(CollectionBodyInfoActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals(1, entry.getIntExtra(BodyDashboardFragment.EXTRA_SHOWN_GROUP_TYPE, 0));
    }
}
