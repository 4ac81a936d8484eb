/*
 * Opens the main tabbed activity through a deep link while a signed-in test server publishes two
 * exercise plans, then checks the rows the plan page builds. setUp first clears the plan database
 * on a joined worker thread, so the list holds only the plans published here.
 */
package com.peltevo.joiiplan.views;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltevo.joiiplan.data.JoiiPlanDatabase;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's plan page: the exercise plans the server offers. */
@RunWith(RobolectricTestRunner.class)
public class PlanFragmentTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread clear = new Thread(() -> JoiiPlanDatabase.Companion.getInstance(app).clearAllTables());
        clear.start();
        clear.join();
        // Among the arguments after the name, 2 shows as "2 times a week" and 600 seconds as "10
        // min a time" in this plan's period line.
        signIn.server.publishExercisePlan("HIIT starter", 2, 4, 600, 15);
        signIn.server.publishExercisePlan("HIIT fat burn", 3, 6, 1200, 10);
    }

    /** Job: the exercise_schedule link opens the plan page, which lists the plans with their rounds. */
    @Test
    public void theScheduleLinkShowsTheOfferedPlans() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("peltevo://exercise_schedule?id=2"));
        MainWithDynamicTabActivity main = Robolectric.buildActivity(MainWithDynamicTabActivity.class, link).setup().get();
        LinearLayout list = null;
        // The loop runs up to 1000 rounds of 10 ms and looks the list up again each round, because
        // the page may not have been built yet.
        for (int i = 0; i < 1000 && (list == null || list.getChildCount() != 2); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            list = main.findViewById(R.id.ll_exercise_plans);
        }
        assertEquals(2, list.getChildCount());
        assertEquals("HIIT starter", ((TextView) list.getChildAt(0).findViewById(R.id.tv_plan_name)).getText().toString());
        // The first row is the first plan published: 600 s gives 10 min, and 2 gives two times a
        // week.
        assertEquals("10 min a time, 2 times a week", ((TextView) list.getChildAt(0).findViewById(R.id.tv_plan_period)).getText().toString());
    }
}
