/*
 * Checks the habit tab's texts against the sign-in rule's account. The first test adds the
 * fragment to a bare activity, polls until the points appear, taps the hint button, and polls the
 * latest dialog until it names the weekly goal. The second makes the server's home-info call fail
 * and shows that home figures stored beforehand survive.
 */
package habit;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.peltevo.joiihabit.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The habit tab: its points from the server, and its reward button's hint with the user's goals. */
@RunWith(RobolectricTestRunner.class)
public class HabitFragmentTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();

    /**
     * Idles the main looper and sleeps 50 ms up to 100 times, about 5 seconds. It returns the last
     * text whether or not it matched, so the assertion message shows what was on screen.
     */
    private static String waitFor(Supplier<String> text, String expected) throws InterruptedException {
        for (int i = 0; i < 100 && !text.get().contains(expected); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return text.get();
    }

    @Test
    public void theTabShowsThePointsAndItsRewardButtonTheGoals() throws Exception {
        signIn.account.habitPoints = 12;
        // With a weekly goal of 4, the hint must read "on 4 days".
        signIn.account.habitWeeklyGoal = 4;

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HabitFragment.Companion.newInstance()).commitNow();
        TextView point = activity.findViewById(R.id.tv_point);
        // Passes when the points line ends with the figure; any prefix the layout adds is not
        // checked.
        assertTrue(waitFor(() -> point.getText().toString(), "12"), point.getText().toString().endsWith("12"));

        activity.findViewById(R.id.btn_hint).performClick();
        String hint = waitFor(() -> {
            // Yields an empty string until a dialog is showing, so waitFor keeps polling instead
            // of failing on a null dialog.
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog == null || !dialog.isShowing() ? "" : ((TextView) dialog.findViewById(R.id.content)).getText().toString();
        }, "on 4 days");
        assertTrue(hint, hint.contains("on 4 days"));
    }

    @Test
    public void whenTheServerCannotGiveTheHomeFiguresTheStoredOnesAreKept() throws Exception {
        signIn.account.habitPoints = 12;
        // Every home-info request now fails with a server error, while the points call still
        // succeeds.
        signIn.server.on("exerciseHabit/getHomeInfo", call -> {
            throw new server.ApiError("UNKNOWN_SERVLET_ERR", "down");
        });
        String stored = "{\"steps\":{\"value\":3000,\"progress\":66}}";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Stored before the fragment is added, so this is the value the fragment finds when it
        // starts.
        UserPreferences.getInstance(activity).setHomeInfo(stored);

        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HabitFragment.Companion.newInstance()).commitNow();
        // the points are asked for after the home figures, so their answer comes later
        TextView point = activity.findViewById(R.id.tv_point);
        assertTrue(waitFor(() -> point.getText().toString(), "12"), point.getText().toString().endsWith("12"));
        // Once the later points answer has arrived, the stored JSON must still be the same string,
        // so the failed call wrote nothing over it.
        assertEquals(stored, UserPreferences.getInstance(activity).getHomeInfo());
    }
}
