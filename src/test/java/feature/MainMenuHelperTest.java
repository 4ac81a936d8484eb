package feature;

import android.app.Application;

import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.pojo.MainMenuInfo;
import com.peltevo.joiisports5.pojo.MainMenuItemType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The main screen's bottom bar: the fixed tabs for a new user, the user's own choice otherwise. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuHelperTest {
    private static List<MainMenuItemType> tabs(Application app) {
        List<MainMenuItemType> types = new ArrayList<>();
        for (MainMenuInfo info : new MainMenuHelper(app).getMenuInfos()) types.add(info.getItemType());
        return types;
    }

    @Test
    public void fixedTabsUntilTheUserChoosesThenTheChosenOnesAtMostFive() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(List.of(MainMenuItemType.ID_MAIN_TAB_HOME, MainMenuItemType.ID_MAIN_TAB_START_WORKOUT,
                MainMenuItemType.ID_MAIN_TAB_RECORD, MainMenuItemType.ID_MAIN_TAB_EVENT,
                MainMenuItemType.ID_MAIN_TAB_PERSONAL), tabs(app));

        Profile profile = new Profile();
        // 21 names no tab and is skipped; a sixth tab does not fit the bar.
        profile.setUserMainMenuItem("0,1,8,21,12,9,10,2");
        UserPreferences.getInstance(app).saveProfile(profile);
        assertEquals(List.of(MainMenuItemType.ID_MAIN_TAB_HOME, MainMenuItemType.ID_MAIN_TAB_START_WORKOUT,
                MainMenuItemType.ID_MAIN_TAB_BODY_DASHBOARD, MainMenuItemType.ID_MAIN_TAB_CLASS,
                MainMenuItemType.ID_MAIN_TAB_ACHIEVEMENT), tabs(app));
    }

    @Test
    public void theWorkoutTabStaysOnTheBarWhateverTheChoice() {
        Application app = RuntimeEnvironment.getApplication();
        Profile profile = new Profile();
        // Left out: it takes its place, second, and the last chosen tab no longer fits.
        profile.setUserMainMenuItem("0,2,3,4,5");
        UserPreferences.getInstance(app).saveProfile(profile);
        assertEquals(List.of(MainMenuItemType.ID_MAIN_TAB_HOME, MainMenuItemType.ID_MAIN_TAB_START_WORKOUT,
                MainMenuItemType.ID_MAIN_TAB_RECORD, MainMenuItemType.ID_MAIN_TAB_EVENT,
                MainMenuItemType.ID_MAIN_TAB_PERSONAL), tabs(app));

        // Chosen where the bar has no room: the same.
        profile.setUserMainMenuItem("0,2,3,4,5,1");
        UserPreferences.getInstance(app).saveProfile(profile);
        assertEquals(MainMenuItemType.ID_MAIN_TAB_START_WORKOUT, tabs(app).get(1));

        // Chosen within the five: kept where the user put it.
        profile.setUserMainMenuItem("8,12,1");
        UserPreferences.getInstance(app).saveProfile(profile);
        assertEquals(List.of(MainMenuItemType.ID_MAIN_TAB_BODY_DASHBOARD, MainMenuItemType.ID_MAIN_TAB_CLASS,
                MainMenuItemType.ID_MAIN_TAB_START_WORKOUT), tabs(app));
    }
}
