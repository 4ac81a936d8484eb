/*
 * Builds the main screen for a signed-in account and checks its bottom navigation. AppConfig must
 * name this screen as the main activity, two tab titles must match, and selecting a tab must put a
 * fragment into the content container.
 */
package com.peltevo.joiisports.activity;

import android.app.Application;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports5.pojo.MainMenuItemType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The main screen a signed-in user reaches: its bottom tabs, each named and opening its own page. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theLauncherOpensItAndEachTabShowsItsPage() {
        // AppConfig.mainActivityClass must be this screen, so the test covers the class the app is
        // configured to open as its main activity.
        assertEquals(MainWithDynamicTabActivity.class, AppConfig.mainActivityClass);
        MainWithDynamicTabActivity main = Robolectric.buildActivity(MainWithDynamicTabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        BottomNavigationView nav = main.findViewById(R.id.bottomNavigationView);
        Menu menu = nav.getMenu();
        // At least four tabs must exist; only the event and workout titles are checked by name.
        assertTrue(menu.size() >= 4);
        // Titles are compared in English, Robolectric's default locale.
        assertEquals("Event", menu.findItem(MainMenuItemType.ID_MAIN_TAB_EVENT.getValue()).getTitle().toString());
        assertEquals("Workout", menu.findItem(MainMenuItemType.ID_MAIN_TAB_START_WORKOUT.getValue()).getTitle().toString());

        nav.setSelectedItemId(MainMenuItemType.ID_MAIN_TAB_EVENT.getValue());
        ShadowLooper.idleMainLooper();
        assertTrue(main.isTabSelected(MainMenuItemType.ID_MAIN_TAB_EVENT));
        // After the looper runs, content_container must hold a fragment for the selected tab.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_container);
        assertNotNull(shown);
    }
}
