package com.peltevo.joiisports.bodydashboard.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity;
import com.peltevo.joiisports.bodydashboard.pojo.BloodPressure;
import com.peltevo.joiisports.bodydashboard.pojo.BodyFat;
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import measure.MeasureType2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Body data typed in by hand on the collection screen the main screen's dashboard links open: stored, shown in its history, uploaded from there. */
@RunWith(RobolectricTestRunner.class)
public class CollectionBodyInfoActivityTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedInThroughApp().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Follows a main screen link to the collection screen it starts. */
    public static CollectionBodyInfoActivity openByLink(String link) {
        Robolectric.buildActivity(MainWithDynamicTabActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        Intent started = ServerSignIn.startedPage();
        assertEquals(CollectionBodyInfoActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CollectionBodyInfoActivity.class, started).setup().get();
    }

    /** Types the values into the first rows of the form and saves. */
    public static void enter(CollectionBodyInfoActivity screen, String... values) {
        RecyclerView rows = screen.findViewById(R.id.recycler_view_allbody);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 3000);
        for (int i = 0; i < values.length; i++) {
            ((EditText) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.manual_measure_value)).setText(values[i]);
        }
        screen.findViewById(R.id.connect_save).performClick();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** Shows the records page and opens the history from the chart of the type. */
    private static RecyclerView historyOf(CollectionBodyInfoActivity screen, MeasureType2 type) throws Exception {
        screen.findViewById(R.id.device_tanita).performClick();
        ViewGroup charts = screen.findViewById(R.id.hint_body);
        for (int i = 0; i < charts.getChildCount(); i++) {
            View card = charts.getChildAt(i);
            if (card.getTag(R.id.tag_info) == type) card.findViewById(R.id.BtnInfo).performClick();
            if (card.getTag(R.id.key_info_type) == type) card.findViewById(R.id.btn_history).performClick();
        }
        Intent history = ServerSignIn.startedPage();
        RecyclerView list = Robolectric.buildActivity(PhysiologicalInfoHistoryActivity.class, history).setup().get().findViewById(R.id.rv);
        await(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String valueShown(RecyclerView list) {
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.history_value)).getText().toString();
    }

    @Test
    public void bloodPressureAndWeightTypedInAreStoredShownInTheirHistoryAndUploaded() throws Exception {
        CollectionBodyInfoActivity pressureScreen = openByLink("peltevo://dashboard/BloodPressure");
        enter(pressureScreen, "128", "84", "66");
        assertEquals(Activity.RESULT_OK, shadowOf(pressureScreen).getResultCode());
        BloodPressure stored = (BloodPressure) new PhysiologicalInfoResolver().getBloodPressureAllData(app).get(0).getMeasureDataValue();
        assertEquals(128, (int) stored.getSystolicBloodPressure());
        assertEquals(84, (int) stored.getDiastolicBloodPressure());

        CollectionBodyInfoActivity fatScreen = openByLink("peltevo://dashboard/Fat");
        enter(fatScreen, "71.5", "22");
        BodyFat body = (BodyFat) new PhysiologicalInfoResolver().getBodyFatDataForOne(app, MeasureType2.WEIGHT).get(0).getMeasureDataValue();
        assertEquals(71.5f, body.getWeight(), 0.01f);
        assertEquals(22f, body.getBodyFat(), 0.01f);

        // The records page charts each; a chart opens its history, whose row not yet uploaded goes to the server.
        RecyclerView pressureHistory = historyOf(pressureScreen, MeasureType2.BLOOD_PRESSURE_ALL);
        assertEquals(1, pressureHistory.getAdapter().getItemCount());
        assertTrue(valueShown(pressureHistory).contains("128"));
        pressureHistory.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.history_upload).performClick();
        await(() -> !signIn.account.bodyRecords("BloodPressure").isEmpty());
        assertEquals(128, signIn.account.bodyRecords("BloodPressure").firstEntry().getValue().getAsJsonObject().get("systolic").getAsInt());

        RecyclerView weightHistory = historyOf(fatScreen, MeasureType2.WEIGHT);
        assertTrue(valueShown(weightHistory).contains("71.5"));
        weightHistory.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.history_upload).performClick();
        await(() -> !signIn.account.bodyRecords("BodyFat").isEmpty());
        assertEquals(71.5, signIn.account.bodyRecords("BodyFat").firstEntry().getValue().getAsJsonObject().get("weight").getAsDouble(), 0.01);
    }
}
