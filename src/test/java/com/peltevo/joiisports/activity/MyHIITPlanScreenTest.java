package com.peltevo.joiisports.activity;

import android.app.Application;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltevo.joiiplan.data.JoiiPlanDatabase;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.apihandler.ApiRequestHandler;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The HIIT plan screen: the user's plans from the server, kept on the phone for when it can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class MyHIITPlanScreenTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedInThroughApp().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Thread clear = new Thread(() -> JoiiPlanDatabase.Companion.getInstance(app).clearAllTables());
        clear.start();
        clear.join();
        JsonObject record = new JsonObject();
        record.addProperty("userExerciseId", 7L);
        record.addProperty("exercisePlanId", 2L);
        record.addProperty("exerciseName", "Morning HIIT");
        signIn.server.addExercise(record);
        // The plan is made from the record, as the record page's "save as HIIT plan" asks the server.
        assertTrue(new ApiRequestHandler(signIn.server.baseUrl(), UserPreferences.getSessionId(app), UserPreferences.getCulture(), AppConfig.APP_ID)
                .callApi(app, "exercise/SaveHiitPlanFromExercise", Collections.singletonMap("userExerciseId", 7L)).isSuccess());
    }

    private LinearLayout planRows(int count) throws InterruptedException {
        MyHIITPlanActivity activity = Robolectric.buildActivity(MyHIITPlanActivity.class).setup().get();
        LinearLayout list = activity.findViewById(R.id.ll_plan_list);
        for (int i = 0; i < 1000 && list.getChildCount() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getChildCount());
        return list;
    }

    private static String text(LinearLayout list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Job: the plan made from a record is listed with its period and progress. */
    @Test
    public void listsTheUsersPlans() throws Exception {
        LinearLayout list = planRows(1);
        assertEquals("Morning HIIT", text(list, 0, R.id.tv_plan_name));
        assertEquals("Progress: 0%", text(list, 0, R.id.tv_plan_progress));
        assertTrue(text(list, 0, R.id.tv_plan_period).startsWith("Period: "));
    }

    /** With the server out of reach the plans shown last time stay. */
    @Test
    public void keepsThePlansWhenTheServerIsOutOfReach() throws Exception {
        planRows(1);
        signIn.server.stop();
        LinearLayout list = planRows(1);
        // the refresh fails meanwhile
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Morning HIIT", text(list, 0, R.id.tv_plan_name));
    }
}
