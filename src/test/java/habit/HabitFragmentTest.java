package habit;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.peltevo.joiihabit.R;
import com.peltevo.joiisports.HostStart;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Supplier;

import server.Accounts;
import server.StubServer;

import static org.junit.Assert.assertTrue;

/** The habit tab: its points from the server, and its reward button's hint with the user's goals. */
@RunWith(RobolectricTestRunner.class)
public class HabitFragmentTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String waitFor(Supplier<String> text, String expected) throws InterruptedException {
        for (int i = 0; i < 100 && !text.get().contains(expected); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return text.get();
    }

    @Test
    public void theTabShowsThePointsAndItsRewardButtonTheGoals() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostStart.run(app);
        Accounts.Account account = server.accounts().add("ann@members.example", "secret1", "Ann");
        account.habitPoints = 12;
        account.habitWeeklyGoal = 4;
        Accounts.Login login = server.accounts().loginByPassword("ann@members.example", "secret1",
                UserPreferences.getClientDeviceId(app), null);
        UserPreferences.getInstance(app).setServerUrl(server.baseUrl());
        UserPreferences.getInstance(app).setJsessionId(login.sessionId);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HabitFragment.Companion.newInstance()).commitNow();
        TextView point = activity.findViewById(R.id.tv_point);
        assertTrue(waitFor(() -> point.getText().toString(), "12"), point.getText().toString().endsWith("12"));

        activity.findViewById(R.id.btn_hint).performClick();
        String hint = waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog == null || !dialog.isShowing() ? "" : ((TextView) dialog.findViewById(R.id.content)).getText().toString();
        }, "on 4 days");
        assertTrue(hint, hint.contains("on 4 days"));
    }
}
