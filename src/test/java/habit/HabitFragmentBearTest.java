package habit;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.subscriptions.views.PurchaseSubscriptionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The habit tab's bear: the points it hands out, and its link to the subscription when unpaid. */
@RunWith(RobolectricTestRunner.class)
public class HabitFragmentBearTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        signIn.account.habitPoints = 30;
    }

    @After
    public void tearDown() {
        UserPreferences.forceLogout = false;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** Opens the habit tab, waits for the points it shows, then taps the bear until it talks. */
    private TextView openTabAndTapTheBear() throws InterruptedException {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HabitFragment.Companion.newInstance()).commitNow();
        TextView pointText = activity.findViewById(R.id.pointText);
        await(() -> pointText.getText().toString().contains("30"));
        assertEquals("You got 30 points!", pointText.getText().toString());

        activity.findViewById(R.id.bearImage).performClick();
        TextView conversation = activity.findViewById(R.id.conversationText);
        await(() -> conversation.getText().length() > 0 && conversation.getVisibility() == View.VISIBLE);
        return conversation;
    }

    @Test
    public void theBearShowsThePointsAndSendsAnUnpaidUserToTheSubscription() throws Exception {
        TextView conversation = openTabAndTapTheBear();
        assertTrue(conversation.getText().toString(), conversation.getText().toString().startsWith("Subscribe to earn points"));

        conversation.performClick();
        Intent started = ServerSignIn.startedPage();
        assertEquals(PurchaseSubscriptionActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aSubscribedUsersBubbleLeadsNowhere() throws Exception {
        signIn.account.habitSubscribed = true;
        TextView conversation = openTabAndTapTheBear();
        assertEquals("You have 30 points. Keep moving!", conversation.getText().toString());

        conversation.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void whenTheServerRefusesTheBearSaysItCantTalkAndATapClosesTheBubble() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HabitFragment.Companion.newInstance()).commitNow();
        UserPreferences.getInstance(activity).setJsessionId("ended");
        activity.findViewById(R.id.bearImage).performClick();
        TextView conversation = activity.findViewById(R.id.conversationText);
        await(() -> conversation.getText().length() > 0);
        assertEquals(activity.getString(R.string.joii_exercise_habit_conversation_error), conversation.getText().toString());

        conversation.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.conversationContainer).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
