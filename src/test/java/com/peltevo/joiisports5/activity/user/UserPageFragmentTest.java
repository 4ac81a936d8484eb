/*
 * Robolectric tests that start SimpleFragmentActivity with a page class name and a user uuid in
 * its extras, then read the name and level lines the page fills in. Before each test, setUp adds a
 * second account with a level property on the rule's server. The open helper builds the intent,
 * and nameShown drives the main looper until the name view is non-empty.
 */
package com.peltevo.joiisports5.activity.user;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports5.R;
import com.peltevo.joiisports5.activity.base.SimpleFragmentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Another user's page, as a friend invite opens it in SimpleFragmentActivity; a wrong page or user. */
@RunWith(RobolectricTestRunner.class)
public class UserPageFragmentTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();
    private Accounts.Account bob;

    @Before
    public void setUp() throws Exception {
        bob = signIn.server.accounts().add("bob@members.example", "secret2", "Bob");
        // This is stored as a number on the account's userInfo, and the first test expects the
        // page to show it as "Level 3".
        bob.userInfo.addProperty("level", 3);
    }

    private SimpleFragmentActivity open(String pageName, String userUuid) {
        // The page is chosen by class name and the visited user by uuid. KEY_SHOWN_FRIEND_PAGE is
        // always 1 here.
        Intent intent = new Intent(app, SimpleFragmentActivity.class)
                .putExtra("KEY_PAGE_NAME", pageName)
                .putExtra("KEY_VISIT_USER_UUID", userUuid)
                .putExtra("KEY_SHOWN_FRIEND_PAGE", 1);
        // setup() runs create, start and resume, so the fragment is attached before the caller
        // looks up its views.
        return Robolectric.buildActivity(SimpleFragmentActivity.class, intent).setup().get();
    }

    /** Waits (five seconds at most) until the page's name line is filled. */
    private String nameShown(SimpleFragmentActivity activity) throws InterruptedException {
        String text = "";
        // 100 rounds of 50 ms make up the limit. The loop stops once the text is non-empty, and if
        // the text never fills, the empty string is returned.
        for (int i = 0; i < 100 && text.isEmpty(); i++) {
            // Idling runs the callbacks posted to the main thread. The sleep leaves time between
            // rounds.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            text = ((TextView) activity.findViewById(R.id.user_name)).getText().toString();
        }
        return text;
    }

    @Test
    public void friendInviteOpensTheInvitersPage() throws Exception {
        SimpleFragmentActivity activity = open(UserPageFragment.class.getCanonicalName(),
                bob.userInfo.get("userUuid").getAsString());
        assertEquals("Bob", nameShown(activity));
        // The level line is read right after the name fills, with no second wait, so it must be
        // set in the same pass as the name.
        assertEquals("Level 3", ((TextView) activity.findViewById(R.id.user_level)).getText().toString());
    }

    @Test
    public void unknownUserAndAPageThatIsNoFragment() throws Exception {
        SimpleFragmentActivity activity = open(UserPageFragment.class.getCanonicalName(), "no-such-user");
        // For an unknown uuid the name line shows the not-found string. That string is non-empty,
        // so it also ends nameShown's wait.
        assertEquals(app.getString(R.string.user_page_not_found), nameShown(activity));
        // A name that loads but is no Fragment closes the host.
        assertTrue(open(String.class.getName(), null).isFinishing());
    }
}
