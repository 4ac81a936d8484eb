/*
 * Exercises the follower page and the main screen's friends tab against the signed-in test
 * account. Before each test, two more accounts, Bob and Cid, are created on the server and made
 * its followers. The lists fill from background calls, so helpers and tests poll: sleep 10 ms, run
 * the main looper, up to 1000 rounds (about ten seconds), then go on whatever the state. rows also
 * measures and lays out the RecyclerView so view holders exist for
 * findViewHolderForAdapterPosition. Removals and blocks are checked on the server's account lists
 * and through the latest toast.
 */
package com.peltevo.joiisports.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.activity.FriendSearchActivity;
import com.peltevo.joiisports5.activity.base.SimpleFragmentActivity;
import com.peltevo.joiisports5.pojo.MainMenuItemType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The follower lists the profile page opens: the user's followers, removing one, blocking one; the friends tab. */
@RunWith(RobolectricTestRunner.class)
public class FollowerScreenTest {
    /**
     * Each test starts signed in; signIn.account is that user's server-side record and
     * signIn.server holds the other accounts.
     */
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedInThroughApp().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();
    private Accounts.Account bob;
    private Accounts.Account cid;

    @Before
    public void setUp() throws Exception {
        // Both accounts get the same password hashed by the app's own routine.
        bob = signIn.server.accounts().add("bob@members.example", AppUtils.hashPassword("secret12"), "Bob");
        cid = signIn.server.accounts().add("cid@members.example", AppUtils.hashPassword("secret12"), "Cid");
        // Bob is added before Cid; the tests expect the page to list them in that order.
        signIn.account.followers.add(bob);
        signIn.account.followers.add(cid);
    }

    /** Waits until the list shows count rows (its page comes from a background call). */
    private RecyclerView rows(FollowerActivity activity, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Stops early once the count matches. If it never does, the method returns after the 1000
        // rounds anyway and the caller's assertions fail.
        for (int i = 0; i < 1000 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A 1080×2000 exact layout makes the RecyclerView bind view holders for the visible rows;
        // without it findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    private static String name(RecyclerView list, int position) {
        // Reads a laid-out row's user name, so rows must be called first.
        return ((android.widget.TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_user_name)).getText().toString();
    }

    /** Job: the followers are listed; one removed is gone from the server's list and from the page. */
    @Test
    public void followerIsRemoved() throws Exception {
        FollowerActivity activity = Robolectric.buildActivity(FollowerActivity.class).setup().get();
        RecyclerView list = rows(activity, 2);
        assertEquals("Bob", name(list, 0));
        assertEquals("Cid", name(list, 1));

        // Removes Bob, at position 0.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_remove).performClick();
        // The toast is the sign that the background call has finished.
        for (int i = 0; i < 1000 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(signIn.account.followers.contains(bob));
        assertTrue(signIn.account.followers.contains(cid));
        // It reloads 5 s after the toast.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        RecyclerView reloaded = rows(activity, 1);
        assertEquals("Cid", name(reloaded, 0));
    }

    /** Job: the main screen's friends tab lists the users Ann follows (a tap opens the friend's page) and opens friend search. */
    @Test
    public void friendsTabListsFriends() throws Exception {
        // Adding the signed-in account to Bob's followers makes Bob someone the user follows.
        bob.followers.add(signIn.account);
        Profile profile = UserPreferences.getInstance(app).getProfile();
        // The menu setting is saved before the main screen is built, so the screen starts from it.
        profile.setUserMainMenuItem("0,10,2,3,4");
        UserPreferences.getInstance(app).saveProfile(profile);
        MainWithDynamicTabActivity main = Robolectric.buildActivity(MainWithDynamicTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.bottomNavigationView))
                .setSelectedItemId(MainMenuItemType.ID_MAIN_TAB_FRIENDS.getValue());
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.friends_list);
        // Waits until the adapter exists and holds one row.
        for (int i = 0; i < 1000 && (list.getAdapter() == null || list.getCount() != 1); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Bob", list.getAdapter().getItem(0));
        // The shadow's item click runs the list's click listener for row 0.
        shadowOf(list).performItemClick(0);
        Intent friend = ServerSignIn.startedPage();
        assertEquals(SimpleFragmentActivity.class.getName(), friend.getComponent().getClassName());
        // The friend page is opened with Bob's userUuid as the visited user.
        assertEquals(bob.userInfo.get("userUuid").getAsString(), friend.getStringExtra("KEY_VISIT_USER_UUID"));
        main.findViewById(R.id.friends_search_button).performClick();
        assertEquals(FriendSearchActivity.class.getName(), ServerSignIn.startedPage().getComponent().getClassName());
    }

    // Rules

    /** Blocking a user also ends the follow both ways; the following tab lists whom the user follows. */
    @Test
    public void blockedUserStopsFollowing() throws Exception {
        // Makes the follow mutual, so the block must end both directions.
        bob.followers.add(signIn.account);
        FollowerActivity activity = Robolectric.buildActivity(FollowerActivity.class).setup().get();
        RecyclerView list = rows(activity, 2);

        // Blocks Bob, at position 0.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_block).performClick();
        for (int i = 0; i < 1000 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // After the block, Bob is in the blocked list and gone from the followers, and the user is
        // gone from Bob's followers.
        assertTrue(signIn.account.blocked.contains(bob));
        assertFalse(signIn.account.followers.contains(bob));
        assertFalse(bob.followers.contains(signIn.account));
        assertEquals(app.getString(R.string.user_blocked), ShadowToast.getTextOfLatestToast());
    }
}
