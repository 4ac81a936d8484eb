package com.peltevo.joiisports5.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity;
import com.peltevo.joiisports.manager.AccountManager;
import com.peltevo.joiisports.util.AppUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The team invite screen, the team's user search and the friend search, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TeamInviteScreensTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedInThroughApp().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();
    private Accounts.Account bob;
    private Accounts.Account dan;
    private String teamUuid;

    @Before
    public void setUp() throws Exception {
        bob = signIn.server.accounts().add("bob@members.example", AppUtils.hashPassword("secret12"), "Bob");
        dan = signIn.server.accounts().add("dan@members.example", AppUtils.hashPassword("secret12"), "Dan");
        dan.userInfo.addProperty("phone", "0912345678");
        signIn.account.friends.add(bob);
        bob.friends.add(signIn.account);
        teamUuid = signIn.server.addTeam(signIn.account, "Runners");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lays the list out so that its rows exist, once it holds count rows. */
    private static RecyclerView rows(RecyclerView list, int count) throws InterruptedException {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.setVisibility(View.VISIBLE);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    private static void clickRowButton(RecyclerView list, int position) {
        ((ViewGroup) list.findViewHolderForAdapterPosition(position).itemView).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job: the leader's friends are listed for the team, and inviting one is stored by the server. */
    @Test
    public void leaderInvitesFriend() throws Exception {
        Intent intent = new Intent(app, TeamInviteMemberActivity.class).putExtra("teamUuid", teamUuid).putExtra("teamName", "Runners");
        TeamInviteMemberActivity activity = Robolectric.buildActivity(TeamInviteMemberActivity.class, intent).setup().get();
        RecyclerView friends = rows(activity.findViewById(R.id.rv_friends), 1);

        clickRowButton(friends, 0);
        await(() -> signIn.server.teamInvitees(teamUuid).contains(bob));

        await(() -> app.getString(R.string.team_invite_member_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(signIn.server.teamInvitees(teamUuid).contains(bob));
        assertEquals(app.getString(R.string.team_invite_member_sent), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, ((ViewGroup) friends.findViewHolderForAdapterPosition(0).itemView).getChildAt(1).getVisibility());
    }

    /** Job: the team link the leader shares, followed on the main screen by a user who signed in, invites that user to the team. */
    @Test
    public void sharedTeamLinkInvitesWhoFollowsIt() throws Exception {
        Intent intent = new Intent(app, TeamInviteMemberActivity.class).putExtra("teamUuid", teamUuid).putExtra("teamName", "Runners");
        TeamInviteMemberActivity activity = Robolectric.buildActivity(TeamInviteMemberActivity.class, intent).setup().get();
        await(() -> activity.findViewById(R.id.btn_share).isEnabled()); // the invite tokens have arrived
        activity.findViewById(R.id.btn_share).performClick();
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("https://\\S+").matcher(shared.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), link.find());

        // Dan signs in on his phone and follows the link
        assertTrue(AccountManager.INSTANCE.loginEmail(app, false, "dan@members.example", AppUtils.hashPassword("secret12")).isSuccess());
        Robolectric.buildActivity(MainWithDynamicTabActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link.group()))).setup();
        await(() -> signIn.server.teamInvitees(teamUuid).contains(dan));
        assertTrue(signIn.server.teamInvitees(teamUuid).contains(dan));
    }

    /** Job: a phone search finds the user, who is invited; a second invitation is refused as a repeat. */
    @Test
    public void phoneSearchInvitesOnceOnly() throws Exception {
        Intent intent = new Intent(app, TeamFriendSearchActivity.class).putExtra("phone", "0912345678").putExtra("teamUuid", teamUuid);
        TeamFriendSearchActivity activity = Robolectric.buildActivity(TeamFriendSearchActivity.class, intent).setup().get();
        RecyclerView found = rows(activity.findViewById(R.id.recycler_view), 1);

        clickRowButton(found, 0);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(signIn.server.teamInvitees(teamUuid).contains(dan));
        assertEquals(app.getString(R.string.action_success), ShadowToast.getTextOfLatestToast());

        // The row's button hides once used; the server refuses the same invitation again.
        assertEquals(com.peltevo.healthcenter.exception.ErrorCode.JOIITEAM_DUPLICATE_INVITATION,
                com.peltevo.joiisports.manager.TeamManager.getInstance().inviteFriend(app, teamUuid, dan.userInfo.get("userUuid").getAsString()).getErrorCode());
    }

    /** Job: the team's user search, scrolled to its end, asks for the next page once; past an empty page it asks no more. */
    @Test
    public void teamSearchStopsAtEmptyPage() throws Exception {
        TeamFriendSearchActivity activity = Robolectric.buildActivity(TeamFriendSearchActivity.class, new Intent(app, TeamFriendSearchActivity.class).putExtra("teamUuid", teamUuid)).setup().get();
        RecyclerView found = rows(activity.findViewById(R.id.recycler_view), 2);
        java.util.List<Boolean> loadingAtRest = new java.util.ArrayList<>();
        found.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView list, int state) {
                // the screen's own listener is called after this one, so the dialog is read once it has run
                if (state == RecyclerView.SCROLL_STATE_IDLE) new android.os.Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> loadingAtRest.add(ShadowDialog.getLatestDialog().isShowing()));
            }
        });
        for (int scroll = 0; scroll < 2; scroll++) {
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            found.smoothScrollBy(0, 100); // comes to rest at once: the two rows fill no screen
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        assertEquals(java.util.Arrays.asList(true, false), loadingAtRest);
        assertEquals(app.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
    }

    /** Job: the friend search lists users; ending a friendship ends it on the server, both ways. */
    @Test
    public void friendSearchEndsFriendship() throws Exception {
        FriendSearchActivity activity = Robolectric.buildActivity(FriendSearchActivity.class).setup().get();
        RecyclerView found = rows(activity.findViewById(R.id.recycler_view), 3);

        clickRowButton(found, 1);
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertFalse(signIn.account.friends.contains(bob));
        assertFalse(bob.friends.contains(signIn.account));
        assertEquals(app.getString(R.string.message_cancel_friend_relation_succeed), ShadowToast.getTextOfLatestToast());

        // Dan is no friend: the server refuses, and his row keeps its button.
        clickRowButton(rows(found, 3), 2);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, ((ViewGroup) rows(found, 3).findViewHolderForAdapterPosition(2).itemView).getChildAt(1).getVisibility());
    }

    // Rules

    /** The phone search needs a number and the filter search an exercise type; with one it opens for the team. */
    @Test
    public void searchesNeedTheirInput() throws Exception {
        android.content.ContentValues sport = new android.content.ContentValues();
        sport.put("sports_id", "5");
        sport.put("name", "Running");
        app.getContentResolver().insert(android.net.Uri.parse("content://com.peltevo.joiisports.database.SportsTypeDbProvider/Sports_Type"), sport);
        Intent intent = new Intent(app, TeamInviteMemberActivity.class).putExtra("teamUuid", teamUuid).putExtra("teamName", "Runners");
        TeamInviteMemberActivity activity = Robolectric.buildActivity(TeamInviteMemberActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_search_phone).performClick();
        assertEquals(app.getString(R.string.team_invite_phone_required), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_filter_search).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        RecyclerView types = rows(activity.findViewById(R.id.rv_exercise_types), 1);
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.btn_filter_search).performClick();
        Intent search = ServerSignIn.startedPage();
        assertEquals(TeamFriendSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(java.util.Arrays.asList(5), search.getSerializableExtra("sports"));
        assertEquals(-1L, search.getLongExtra("cityId", 0));
        assertEquals(teamUuid, search.getStringExtra("teamUuid"));
    }
}
