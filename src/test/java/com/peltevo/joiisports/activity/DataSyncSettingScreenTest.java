/*
 * Checks the data-sync settings page, opened through the intent its companion start method sends,
 * after HostStart.run has prepared the app. switchOf walks the page's rows in order: plain
 * TextView rows are section titles, and the sync switch of the named row in the current section is
 * returned. The tests check three things. A source switched on is stored in UserPreferences and
 * shown checked when the page is opened again. Tanita appears only when the page is opened for it.
 * The device buttons open the right pages.
 */
package com.peltevo.joiisports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.peltevo.joiisports.HostStart;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The data-sync settings page: a source switched on is kept, and Tanita is offered only when asked for. */
@RunWith(RobolectricTestRunner.class)
public class DataSyncSettingScreenTest {

    /** The intent DataSyncSettingActivity.start sends from a screen (CollectionBodyInfoActivity opens it so). */
    private static Intent started(boolean showTanita) {
        // A plain Activity acts as the caller. The intent it starts is read back through
        // ServerSignIn.startedPage.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DataSyncSettingActivity.Companion.start(caller, showTanita);
        return ServerSignIn.startedPage();
    }

    private static DataSyncSettingActivity open(Intent intent) {
        DataSyncSettingActivity screen = Robolectric.buildActivity(DataSyncSettingActivity.class, intent).setup().get();
        // Lets the work posted during setup fill the list before rows are searched.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** The switch of the row named name under the title row named title, or null. */
    private static CompoundButton switchOf(DataSyncSettingActivity screen, String title, String name) {
        // section holds the most recent title row seen, or null before the first title.
        ViewGroup list = screen.findViewById(R.id.list);
        String section = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row that is itself a TextView is a title; it applies to the rows that follow, up
            // to the next title.
            if (row instanceof TextView) {
                section = ((TextView) row).getText().toString();
            } else if (title.equals(section) && name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                return row.findViewById(R.id.switch_sync);
            }
        }
        // Null when no row under that title has that name, as when the row isn't listed.
        return null;
    }

    @Test
    public void aSourceSwitchedOnIsKeptWhenThePageIsOpenedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostStart.run(app);
        // The same intent is reused below to open the page a second time.
        Intent started = started(true);
        assertEquals(DataSyncSettingActivity.class.getName(), started.getComponent().getClassName());

        CompoundButton tanita = switchOf(open(started), "Body composition", "Tanita");
        assertFalse(tanita.isChecked());
        // Clicking the switch turns it on and stores the setting under "BODY_COMPOSITION" and
        // "TANITA".
        tanita.performClick();

        assertTrue(UserPreferences.getInstance(app).isDataSyncEnabled("BODY_COMPOSITION", "TANITA"));
        // A fresh activity from the same intent has to read the setting back from storage.
        DataSyncSettingActivity again = open(started);
        assertTrue(switchOf(again, "Body composition", "Tanita").isChecked());
        assertFalse(switchOf(again, "Body composition", "Health Connect").isChecked());
    }

    @Test
    public void tanitaIsListedOnlyWhenThePageIsOpenedForIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostStart.run(app);
        DataSyncSettingActivity screen = open(started(false));

        assertNull(switchOf(screen, "Body composition", "Tanita"));
        // The Health Connect row must exist even when Tanita is left out.
        assertFalse(switchOf(screen, "Body composition", "Health Connect") == null);
        // Without the Tanita flag the page has no Tanita button view at all.
        assertNull(screen.findViewById(R.id.data_sync_tanita_button));
    }

    /** Job: the page opened for Tanita opens the scale's code measurement; the FORA meter's pairing knows it comes from here. */
    @Test
    public void deviceScreensOpenFromThePage() throws Exception {
        HostStart.run(RuntimeEnvironment.getApplication());
        DataSyncSettingActivity screen = open(started(true));
        screen.findViewById(R.id.data_sync_tanita_button).performClick();
        // Each started intent is read right after its own click, so the two pages aren't mixed up.
        assertEquals(TanitaBodyCompositionActivity.class.getName(), ServerSignIn.startedPage().getComponent().getClassName());
        screen.findViewById(R.id.data_sync_fora_button).performClick();
        Intent fora = ServerSignIn.startedPage();
        assertEquals(ForaSettingsActivity.class.getName(), fora.getComponent().getClassName());
        // The FORA settings page receives fromDataSyncPage set to true.
        assertTrue(fora.getBooleanExtra("fromDataSyncPage", false));
    }
}
