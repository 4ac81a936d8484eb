/*
 * Checks that the Accuniq screen shows the records stored on the phone newest first and drops the
 * ones past the limit. The test stores one record more than AccuniqActivity.defaultLimit on a
 * worker thread, then opens the screen. It reads the screen's texts from the Compose semantics
 * trees found under the window's view tree. shown polls until some text mentions a weight, and the
 * order of the weights in the joined text gives the order on screen.
 */
package com.peltevo.joiisports.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;

import com.peltevo.joiisports.HostStart;
import com.peltevo.joiisports.data.accuniq.database.AccuniqDatabase;
import com.peltevo.joiisports.data.accuniq.enitity.AccuniqData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** The Accuniq screen lists the Accuniq records stored on the phone, newest first and at most AccuniqActivity.defaultLimit. */
@RunWith(RobolectricTestRunner.class)
public class AccuniqScreenTest {

    /**
     * Only the weight varies. payload(61) yields {"weight":61.0,...} because the int argument is
     * widened to double and Java prints it as 61.0, the form the screen assertions look for.
     */
    private static String payload(double weight) {
        return "{\"weight\":" + weight + ",\"bmi\":22.5,\"bfp\":18.0}";
    }

    /**
     * Runs the job on a new single-thread executor and blocks until it ends, so the DAO calls run
     * off the test's thread, which Robolectric treats as the main thread; a failure in the job
     * comes back as an ExecutionException.
     */
    private static <T> T offMain(Callable<T> job) throws Exception {
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    /**
     * Walks the view tree depth first; each Compose root met on the way adds the texts of its
     * unmerged semantics tree, and the same list is returned so a call can start with a new one.
     */
    private static List<String> texts(View view, List<String> texts) {
        if (view instanceof RootForTest) {
            texts(((RootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), texts);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    private static void texts(SemanticsNode node, List<String> texts) {
        // Only nodes with a Text property add to the list, and a node may hold several strings,
        // which are added in order before its children's.
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (Object text : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                texts.add(text.toString());
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            texts(child, texts);
        }
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each round so loaded
     * records reach the Compose tree; if no weight ever shows, the last snapshot is returned and
     * the assertions print it.
     */
    private static String shown(AccuniqActivity screen) throws Exception {
        String all = "";
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            all = String.join("\n", texts(screen.getWindow().getDecorView(), new ArrayList<>()));
            if (all.contains("weight")) break;
            Thread.sleep(50);
        }
        return all;
    }

    /** The database stays open across tests in this JVM: leave it empty and closed for the next one. */
    @After
    public void emptyTheStore() throws Exception {
        AccuniqDatabase db = AccuniqDatabase.Companion.getInstance(RuntimeEnvironment.getApplication());
        offMain(() -> {
            db.accuniqDao().deleteAll();
            return null;
        });
        // Destroying the instance after emptying it makes the next getInstance in this JVM open
        // the database afresh.
        db.destroyInstance();
    }

    @Test
    public void storedRecordsAreShownNewestFirstUpToTheLimit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostStart.run(app);
        List<AccuniqData> records = new ArrayList<>();
        // nine records, one day apart, weights 60.0 (oldest) to 68.0 (newest)
        for (int i = 0; i <= AccuniqActivity.defaultLimit; i++) {
            // Times are one day (86,400,000 ms) apart, so a higher i is newer; i = 3, for example,
            // gives weight 63.0 at 1,700,000,000,000 + 259,200,000.
            records.add(new AccuniqData(i + 1, 0, payload(60 + i), 1_700_000_000_000L + i * 86_400_000L, 1L));
        }
        offMain(() -> {
            AccuniqDatabase.Companion.getInstance(app).accuniqDao().saveDataList(records);
            return null;
        });

        AccuniqActivity screen = Robolectric.buildActivity(AccuniqActivity.class).setup().get();
        String shown = shown(screen);

        // With defaultLimit + 1 records stored, only the oldest (60.0) falls outside the limit, so
        // 61.0 is the oldest one shown, and 68.0 must come before it.
        assertTrue(shown, shown.contains("weight 68.0 kg"));
        assertTrue(shown, shown.contains("weight 61.0 kg"));
        assertFalse(shown, shown.contains("weight 60.0 kg"));
        assertTrue(shown.indexOf("weight 68.0 kg") < shown.indexOf("weight 61.0 kg"));
    }
}
