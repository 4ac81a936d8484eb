package com.peltevo.joiisports.activity;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peltevo.joiisports.HostStart;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.manager.AccountManager;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Accounts;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The follower lists the profile page opens: the user's followers, removing one, blocking one. */
@RunWith(RobolectricTestRunner.class)
public class FollowerScreenTest {
    private StubServer server;
    private Application app;
    private Accounts.Account ann;
    private Accounts.Account bob;
    private Accounts.Account cid;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HostStart.run(app);
        server = new StubServer(0);
        server.start();
        UserPreferences.getInstance(app).setServerUrl(server.baseUrl());
        ann = server.accounts().add("ann@members.example", AppUtils.hashPassword("secret12"), "Ann");
        bob = server.accounts().add("bob@members.example", AppUtils.hashPassword("secret12"), "Bob");
        cid = server.accounts().add("cid@members.example", AppUtils.hashPassword("secret12"), "Cid");
        ann.followers.add(bob);
        ann.followers.add(cid);
        assertTrue(AccountManager.INSTANCE.loginEmail(app, false, "ann@members.example", AppUtils.hashPassword("secret12")).isSuccess());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits until the list shows count rows (its page comes from a background call). */
    private RecyclerView rows(FollowerActivity activity, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < 1000 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    private static String name(RecyclerView list, int position) {
        return ((android.widget.TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_user_name)).getText().toString();
    }

    /** Job: the followers are listed; one removed is gone from the server's list and from the page. */
    @Test
    public void followerIsRemoved() throws Exception {
        FollowerActivity activity = Robolectric.buildActivity(FollowerActivity.class).setup().get();
        RecyclerView list = rows(activity, 2);
        assertEquals("Bob", name(list, 0));
        assertEquals("Cid", name(list, 1));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_remove).performClick();
        for (int i = 0; i < 1000 && ann.followers.contains(bob); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(ann.followers.contains(bob));
        assertTrue(ann.followers.contains(cid));
        // The list reloads after a pause.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        RecyclerView reloaded = rows(activity, 1);
        assertEquals("Cid", name(reloaded, 0));
    }

    // Rules

    /** Blocking a user also ends the follow both ways; the following tab lists whom the user follows. */
    @Test
    public void blockedUserStopsFollowing() throws Exception {
        bob.followers.add(ann);
        FollowerActivity activity = Robolectric.buildActivity(FollowerActivity.class).setup().get();
        RecyclerView list = rows(activity, 2);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_block).performClick();
        for (int i = 0; i < 1000 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(ann.blocked.contains(bob));
        assertFalse(ann.followers.contains(bob));
        assertFalse(bob.followers.contains(ann));
        assertEquals(app.getString(R.string.user_blocked), ShadowToast.getTextOfLatestToast());
    }
}
