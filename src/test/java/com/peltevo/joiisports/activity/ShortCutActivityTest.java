package com.peltevo.joiisports.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The launcher shortcut "start running" while a workout already runs: the sport becomes running, no second run opens. */
@RunWith(RobolectricTestRunner.class)
public class ShortCutActivityTest {
    @Test
    public void aRunningWorkoutKeepsTheShortcutFromOpeningAnother() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS);
        UserPreferences.getInstance(app).setSportsId("3");
        UserPreferences.getInstance(app).setExerciseRunning(true);

        ShortCutActivity activity = Robolectric.buildActivity(ShortCutActivity.class,
                new Intent(app, ShortCutActivity.class).putExtra("exerciseType", "running")).setup().get();

        assertEquals("1", UserPreferences.getInstance(app).getSportsId());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The extra is used once: the activity's intent no longer asks for a run.
        assertNull(activity.getIntent().getStringExtra("exerciseType"));
    }
}
