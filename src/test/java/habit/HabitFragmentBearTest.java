/*
 * Drives the habit tab's bear under Robolectric against the sign-in rule's account, whose habit
 * points and subscription flag show up in the tab's texts. Each test either adds the fragment to a
 * bare activity or opens the main screen. It then polls the main looper with await until the
 * points or the bear's bubble appear, because these answers arrive later. The bubble's tap then
 * starts the subscription page, starts nothing, or hides the bubble, depending on the account and
 * the session. The small-screen test drags the content with dragUp until the bear is above the
 * bottom bar, and only then taps it.
 */
package habit;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity;
import com.peltevo.joiisports.fragment.StartExerciseFragmentTest;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.pojo.MainMenuItemType;
import com.peltevo.joiisports5.subscriptions.views.PurchaseSubscriptionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The habit tab's bear: the points it hands out, its link to the subscription when unpaid, and its talk on a small phone. */
@RunWith(RobolectricTestRunner.class)
public class HabitFragmentBearTest {
    /**
     * The rule's account fields are set before the fragment is created, in setUp or at the top of
     * a test, so the first load already sees them.
     */
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    /**
     * Kept as a field so a test can still ask its shadow which activity was started after the
     * helper has returned.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        // 30 is the default that the helper's points check and the bubble texts expect; a test
        // that wants other figures overwrites it before opening the tab.
        signIn.account.habitPoints = 30;
    }

    @After
    public void tearDown() {
        // forceLogout is a static flag, so it is reset here to keep a value set during one test
        // from leaking into the next test in the same JVM.
        UserPreferences.forceLogout = false;
    }

    /**
     * Polls up to 300 times, idling the main looper and then sleeping 50 ms, so it waits about 15
     * seconds at most. It returns quietly on timeout and leaves the following assertion to report
     * the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** Opens the habit tab, waits for the points it shows, then taps the bear until it talks. */
    private TextView openTabAndTapTheBear() throws InterruptedException {
        // setup() takes the activity through create, start and resume, so commitNow can attach the
        // fragment's views at once.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HabitFragment.Companion.newInstance()).commitNow();
        TextView pointText = activity.findViewById(R.id.pointText);
        // Waits only for the 30 to appear, then checks the whole sentence, so a slow answer is not
        // mistaken for wrong wording.
        await(() -> pointText.getText().toString().contains("30"));
        assertEquals("You got 30 points!", pointText.getText().toString());

        activity.findViewById(R.id.bearImage).performClick();
        TextView conversation = activity.findViewById(R.id.conversationText);
        // Both conditions are needed: the bubble must have text and must also be visible before
        // the caller reads it.
        await(() -> conversation.getText().length() > 0 && conversation.getVisibility() == View.VISIBLE);
        return conversation;
    }

    @Test
    public void theBearShowsThePointsAndSendsAnUnpaidUserToTheSubscription() throws Exception {
        TextView conversation = openTabAndTapTheBear();
        // The actual text is passed as the message, so a failure shows what the bear said.
        assertTrue(conversation.getText().toString(), conversation.getText().toString().startsWith("Subscribe to earn points"));

        conversation.performClick();
        // The started page is read through the rule's helper, and its component must be the
        // purchase screen.
        Intent started = ServerSignIn.startedPage();
        assertEquals(PurchaseSubscriptionActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aSubscribedUsersBubbleLeadsNowhere() throws Exception {
        signIn.account.habitSubscribed = true;
        TextView conversation = openTabAndTapTheBear();
        assertEquals("You have 30 points. Keep moving!", conversation.getText().toString());

        conversation.performClick();
        // A null next-started activity means the tap on a subscribed user's bubble launched
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void whenTheServerRefusesTheBearSaysItCantTalkAndATapClosesTheBubble() throws Exception {
        // Opens the tab without waiting for the points, so the refused session takes effect before
        // the bear is tapped.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HabitFragment.Companion.newInstance()).commitNow();
        // The session id is replaced only after the fragment is attached, so the bear's request is
        // the one sent with it and the bubble gets the error string.
        UserPreferences.getInstance(activity).setJsessionId("ended");
        activity.findViewById(R.id.bearImage).performClick();
        TextView conversation = activity.findViewById(R.id.conversationText);
        await(() -> conversation.getText().length() > 0);
        assertEquals(activity.getString(R.string.joii_exercise_habit_conversation_error), conversation.getText().toString());

        conversation.performClick();
        // The whole container is checked, not just the text, because the tap must close the
        // bubble.
        assertEquals(View.GONE, activity.findViewById(R.id.conversationContainer).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A finger's drag up the window from y to y - by at x, as slow moves. */
    private static void dragUp(View window, float x, float y, float by) {
        // All events share this down time as their gesture start; each move takes the clock after
        // the idle, so the event times advance.
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves of by/20 each; for example, by = 280 gives 14 px per move, ending at y -
        // 280 where the up event lands.
        for (int i = 1; i <= 20; i++) {
            // Idling 16 ms between moves advances the paused clock, so the drag reads as a slow
            // finger rather than a jump.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - by * i / 20, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - by, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void onASmallPhoneTheMainScreensTabScrollsToTheBearWhoTalksWhenTouched() throws Exception {
        signIn.account.habitPoints = 12;
        signIn.account.habitSubscribed = true;
        Profile profile = new Profile();
        // Sets the saved profile's uId to the account's userUuid before the main screen reads the
        // menu choice.
        profile.setuId(signIn.account.userInfo.get("userUuid").getAsString());
        profile.setUserMainMenuItem("22,2,9,10,4");
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).saveProfile(profile);
        MainWithDynamicTabActivity main = Robolectric.buildActivity(MainWithDynamicTabActivity.class).setup().get();
        // Lets the main screen's posted startup work run before its bottom bar is tapped.
        ShadowLooper.idleMainLooper();
        StartExerciseFragmentTest.tap(main.findViewById(R.id.bottomNavigationView).findViewById(MainMenuItemType.ID_MAIN_TAB_JOII_HABIT.getValue()));
        TextView pointText = main.findViewById(R.id.pointText);
        await(() -> pointText.getText().toString().contains("12"));

        // the tab's content ends where the bottom bar begins: the user drags it up until the bear shows above the bar
        View content = main.findViewById(R.id.content_container), bear = main.findViewById(R.id.bearImage);
        int[] tab = new int[2], at = new int[2];
        content.getLocationInWindow(tab);
        bear.getLocationInWindow(at);
        // Drags at most four times while the bear's bottom edge is still below the content's
        // bottom edge. Each drag starts at 80% of the content height and moves up 70%: for a 400
        // px content, from 320 to 40 px below its top.
        for (int i = 0; i < 4 && at[1] + bear.getHeight() > tab[1] + content.getHeight(); i++) {
            dragUp(main.getWindow().getDecorView(), tab[0] + content.getWidth() / 2f, tab[1] + content.getHeight() * 0.8f, content.getHeight() * 0.7f);
            bear.getLocationInWindow(at);
        }
        StartExerciseFragmentTest.tap(bear);
        TextView conversation = main.findViewById(R.id.conversationText);
        // isShown also requires every ancestor to be visible, which a scrolled tab inside the main
        // screen needs.
        await(() -> conversation.getText().length() > 0 && conversation.isShown());
        assertEquals("You have 12 points. Keep moving!", conversation.getText().toString());
    }
}
