/*
 * Drives the post wall screen and the pages it opens under Robolectric against the stub server,
 * which setUp fills with six posts by three accounts at three privacy levels, the signed-in
 * account following one author. Lists load off the main thread, so waitFor spins the main looper
 * until a condition holds, and rows and messagesShown lay a list out at a fixed size so every row
 * has a view holder to read. Pages the wall starts are found through
 * ServerSignIn.startedPageForResult, built from that intent, and their result is fed back to the
 * wall with receiveResult. The search tests advance the main looper 600 ms after typing so the
 * pending search gets to run.
 */
package com.peltevo.youtube;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.fragment.StartExerciseFragmentTest;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports5.activity.exercise.ExerciseRecordDetailScrollWithRecyclerViewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

import server.Accounts;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The post wall: the posts the server holds, under the friends, own and public tabs. */
@RunWith(RobolectricTestRunner.class)
public class PostWallScreenTest {
    /**
     * Signs in through the app and starts the host; the rule's account is the signed-in user whose
     * own post setUp adds last.
     */
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedInThroughApp().hostStarted();
    private Accounts.Account bob;

    @Before
    public void setUp() throws Exception {
        // Clears the tap guard state shared with other tests, so clicks here do not start against
        // a guard left by an earlier test.
        com.peltevo.joiisports.activity.WaterRecordScreenTest.resetTapGuard();
        // Two further accounts are added with hashed passwords; the second is kept only in a local
        // since only its posts matter.
        bob = signIn.server.accounts().add("bob@members.example", AppUtils.hashPassword("secret12"), "Bob");
        Accounts.Account cid = signIn.server.accounts().add("cid@members.example", AppUtils.hashPassword("secret12"), "Cid");
        // Only the first added account has the signed-in user as follower, so its posts are the
        // ones the friends tab lists besides the user's own.
        bob.followers.add(signIn.account);
        // The last argument is the privacy: by the lists the tests expect, 1 reaches the public
        // tab, 2 reaches followers, and 3 stays with the author.
        signIn.server.addPost(bob, 5, "Bob for all", 1);
        signIn.server.addPost(bob, 5, "Bob for friends", 2);
        signIn.server.addPost(bob, 5, "Bob for himself", 3);
        signIn.server.addPost(cid, 5, "Cid for all #run", 1);
        signIn.server.addPost(cid, 5, "Cid for friends", 2);
        signIn.server.addPost(signIn.account, 5, "Ann's own #run", 2);
    }

    /**
     * Polls at most 500 times with 10 ms sleeps, about 5 s in all, idling the main looper each
     * round so posted callbacks run; on timeout it returns quietly and leaves the failure to the
     * caller's assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The comments of the rows the list shows once count rows have come. */
    private static List<String> rows(PostWallActivity activity, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.post_list);
        // Waits for exactly count rows, so a list still showing the previous load is not read.
        waitFor(() -> list.getAdapter().getItemCount() == count);
        // Measuring and laying out at 1080 by 4000 pixels binds every row; without layout,
        // findViewHolderForAdapterPosition gives null for rows not yet bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> comments = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows are read in adapter order, the order the list shows them.
            comments.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.comment_text)).getText().toString());
        }
        return comments;
    }

    /** Job: the friends tab lists one's own posts and those of the users one follows, newest first; the public tab everyone's public posts. */
    @Test
    public void tabsListThePostsTheServerHolds() throws Exception {
        PostWallActivity activity = Robolectric.buildActivity(PostWallActivity.class).setup().get();
        // Three rows in reverse of the order setUp added them; the followed author's privacy-3
        // post and all of the unfollowed author's posts are left out.
        assertEquals(List.of("Ann's own #run", "Bob for friends", "Bob for all"), rows(activity, 3));

        activity.findViewById(R.id.public_posts_tab).performClick();
        // Only the two privacy-1 posts, again the last added first.
        assertEquals(List.of("Cid for all #run", "Bob for all"), rows(activity, 2));
    }

    /** Job: a message left on a discussion post is stored by the server, listed on the post's page, and counted on the wall's row. */
    @Test
    public void messageOnAPostIsStored() throws Exception {
        PostWallActivity wall = Robolectric.buildActivity(PostWallActivity.class).setup().get();
        rows(wall, 3);
        RecyclerView list = wall.findViewById(R.id.post_list);
        // Row 1 is the followed author's follower post; the click starts its page for a result,
        // which the sign-in rule records.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = ServerSignIn.startedPageForResult().intent;
        // The page is built from the very intent the wall sent, so it opens that same post.
        GeneralPostActivity page = Robolectric.buildActivity(GeneralPostActivity.class, open).setup().get();
        assertEquals("Bob for friends", ((TextView) page.findViewById(R.id.comment_text)).getText().toString());

        ((TextView) page.findViewById(R.id.message_input)).setText("Nice one");
        page.findViewById(R.id.send_button).performClick();
        ListView messages = page.findViewById(R.id.message_list);
        // The message list has no adapter until the page has loaded messages, hence the null check
        // before counting.
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
        // The list item joins the sender's display name and the text with a colon.
        assertEquals("Ann: Nice one", messages.getAdapter().getItem(0));
        // postMsgs holds the server's messages per post; with one post messaged, the first value's
        // first entry is the message just sent.
        assertEquals("Nice one", signIn.server.postMsgs.values().iterator().next().get(0).getAsJsonObject().get("message").getAsString());

        // Hands the page's result to the wall as if the page had returned, which makes the wall
        // update that row's message count.
        shadowOf(wall).receiveResult(open, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        // Lays the list out again so the updated row is bound before it is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals(wall.getString(R.string.post_wall_message_count, 1),
                ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.msg_text)).getText().toString());
    }

    /** Job: a friend's workout on the wall opens as its record, and comments sent there are stored with the record and shown on its page. */
    @Test
    public void commentOnAFriendsWorkoutIsStored() throws Exception {
        // Bob's workout as his app uploaded and posted it
        JsonObject record = new JsonObject();
        record.addProperty("userExerciseId", 77L);
        // The author's uuid comes from that account's user info, which ties the record to the
        // followed author.
        record.add("userUuid", bob.userInfo.get("userUuid"));
        record.addProperty("startTimeLong", 1_700_000_000_000L);
        record.addProperty("exerciseClassId", 1);
        record.addProperty("isUseHRDevice", false);
        record.addProperty("duration", 1800);
        record.addProperty("calorie", 250);
        record.addProperty("comment", "Bob's run");
        // The record is stored as an exercise and then posted with privacy 2, the follower level,
        // so it reaches the signed-in user's friends tab.
        signIn.server.addExercise(record);
        signIn.server.postExercise(bob, record, 2);

        PostWallActivity wall = Robolectric.buildActivity(PostWallActivity.class).setup().get();
        // Four rows now: the workout first, over the three posts from setUp.
        assertEquals("Bob's run", rows(wall, 4).get(0));
        ((RecyclerView) wall.findViewById(R.id.post_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = ServerSignIn.startedPageForResult().intent;
        ExerciseRecordDetailScrollWithRecyclerViewActivity page =
                Robolectric.buildActivity(ExerciseRecordDetailScrollWithRecyclerViewActivity.class, open).setup().get();
        // Waits for the four leading rows that messagesShown skips before any comment is added.
        waitFor(() -> page.findViewById(R.id.rv_record) != null && ((RecyclerView) page.findViewById(R.id.rv_record)).getAdapter().getItemCount() == 4);

        // msgs is read again after each send without being fetched anew, so the loop relies on
        // this being the array the server appends to.
        JsonArray msgs = signIn.server.heldExercise(bob, record).getAsJsonArray("msgs");
        for (String message : List.of("Great pace", "See you Sunday")) {
            ((TextView) page.findViewById(R.id.et_comment)).setText(message);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // a second tap is not a double tap
            // The size before the send lets the wait look for exactly one more message.
            int sent = msgs.size();
            page.findViewById(R.id.btn_send).performClick();
            // a slow machine may take longer than waitFor's 5 s for a send and its reload: each comment is sent after the one before it arrived
            for (int i = 0; i < 6 && !(msgs.size() == sent + 1 && messagesShown(page).contains(message)); i++) {
                // Up to six rounds of about 5 s each, roughly 30 s, before the assertion below
                // reports a comment that did not arrive.
                waitFor(() -> msgs.size() == sent + 1 && messagesShown(page).contains(message));
            }
            assertEquals(message + " reached the server", sent + 1, msgs.size());
        }
        // The first comment sent is first in the server's array.
        assertEquals("Great pace", msgs.get(0).getAsJsonObject().get("message").getAsString());
        // the page shows them below the summary, in order, and again when the record is opened anew
        assertEquals(List.of("Great pace", "See you Sunday"), messagesShown(page));
        // A second page built from the same intent loads the record from the server again, so its
        // messages come from storage and not from what the first page added.
        ExerciseRecordDetailScrollWithRecyclerViewActivity again =
                Robolectric.buildActivity(ExerciseRecordDetailScrollWithRecyclerViewActivity.class, open).setup().get();
        waitFor(() -> messagesShown(again).size() == 2);
        assertEquals(List.of("Great pace", "See you Sunday"), messagesShown(again));
    }

    /** The messages a record's page lists after its header and its comment, media and like rows. */
    private static List<String> messagesShown(ExerciseRecordDetailScrollWithRecyclerViewActivity page) {
        RecyclerView list = page.findViewById(R.id.rv_record);
        // Laid out 20000 pixels tall so all rows, the message rows after the first four included,
        // get view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> shown = new ArrayList<>();
        // Position 4 is the first message row; each message row's view is a group whose first
        // child is the message text view.
        for (int i = 4; i < list.getAdapter().getItemCount(); i++) {
            shown.add(((TextView) ((android.view.ViewGroup) list.findViewHolderForAdapterPosition(i).itemView).getChildAt(0)).getText().toString());
        }
        return shown;
    }

    /** Job: a new post is stored with the privacy chosen, and the wall lists it on return. */
    @Test
    public void newPostIsListed() throws Exception {
        PostWallActivity wall = Robolectric.buildActivity(PostWallActivity.class).setup().get();
        rows(wall, 3);
        // The imgGymDeviceStatus view acts as the wall's new-post button; its click starts the
        // create page for a result.
        wall.findViewById(R.id.imgGymDeviceStatus).performClick();
        Intent open = ServerSignIn.startedPageForResult().intent;
        CreatePostActivity page = Robolectric.buildActivity(CreatePostActivity.class, open).setup().get();
        ((TextView) page.findViewById(R.id.post_input)).setText("Hello wall");
        // privacy_all also puts the post on the public tab, which the last check relies on.
        page.findViewById(R.id.privacy_all).performClick();
        page.findViewById(R.id.send_button).performClick();
        // The page finishes once the post is sent, so finishing marks the send as done.
        waitFor(page::isFinishing);

        // A null result intent still carries RESULT_OK, which makes the wall reload.
        shadowOf(wall).receiveResult(open, Activity.RESULT_OK, null);
        // Four rows on the friends tab: the new post on top of the three there before.
        assertEquals("Hello wall", rows(wall, 4).get(0));
        wall.findViewById(R.id.public_posts_tab).performClick();
        // Three on the public tab: the new post over the two public posts.
        assertEquals("Hello wall", rows(wall, 3).get(0));
    }

    // Rules

    /** A search word keeps the posts that hold it; the own tab shows one's posts alone. */
    @Test
    public void searchAndOwnTab() throws Exception {
        PostWallActivity activity = Robolectric.buildActivity(PostWallActivity.class).setup().get();
        rows(activity, 3);
        activity.findViewById(R.id.public_posts_tab).performClick();
        rows(activity, 2);
        ((TextView) activity.findViewById(R.id.search_input)).setText("#run");
        // Advancing 600 ms lets the search pending after the typing run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // On the public tab only the unfollowed author's public post holds #run; the own #run post
        // has privacy 2 and stays off this tab.
        assertEquals(List.of("Cid for all #run"), rows(activity, 1));

        ((TextView) activity.findViewById(R.id.search_input)).setText("");
        // Clearing the search brings back both public posts before the tab is switched.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        rows(activity, 2);
        activity.findViewById(R.id.my_posts_tab).performClick();
        // With the search cleared, the own tab lists only the signed-in account's one post.
        assertEquals(List.of("Ann's own #run"), rows(activity, 1));
    }

    /** A search typed on while the list for the text before it is still coming is applied once that list has come. */
    @Test
    public void searchTypedOnWhileTheListLoadsIsApplied() throws Exception {
        // the server is slow to answer for the first text typed
        java.lang.reflect.Field handlers = StubServer.class.getDeclaredField("handlers");
        // handlers is a private map on StubServer; reflection fetches the stock friends-list
        // handler so the replacement can hand calls on to it.
        handlers.setAccessible(true);
        StubServer.Handler friends = ((Map<String, StubServer.Handler>) handlers.get(signIn.server)).get("post/getFriendListPost");
        // A semaphore with no permits: the server thread blocks on it for the first search word
        // until the test releases it.
        Semaphore slow = new Semaphore(0);
        signIn.server.on("post/getFriendListPost", call -> {
            // Only the call whose searchWord is the first text typed waits; every other call goes
            // straight to the stock handler.
            if ("Bob for ".equals(call.param("searchWord"))) slow.acquireUninterruptibly();
            friends.handle(call);
        });
        PostWallActivity activity = Robolectric.buildActivity(PostWallActivity.class).setup().get();
        rows(activity, 3);
        EditText search = activity.findViewById(R.id.search_input);
        // The trailing space is part of the word the slow handler matches.
        search.setText("Bob for ");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // Typing on while the first request is still blocked, so the second search is issued
        // before the first answer comes.
        search.append("a");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // Releasing lets the first answer arrive after the second search was typed.
        slow.release();
        // First the list for the earlier text is shown: both posts of the followed author that
        // start with it.
        assertEquals(List.of("Bob for friends", "Bob for all"), rows(activity, 2));

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // Another 600 ms later the longer text is applied, leaving only the public post.
        assertEquals(List.of("Bob for all"), rows(activity, 1));
    }

    /** Blocking an author from the public tab shows the friends tab, checked, so a reload keeps to it. */
    @Test
    public void blockingAnAuthorShowsTheFriendsTab() throws Exception {
        PostWallActivity activity = Robolectric.buildActivity(PostWallActivity.class).setup().get();
        rows(activity, 3);
        activity.findViewById(R.id.public_posts_tab).performClick();
        assertEquals(List.of("Cid for all #run", "Bob for all"), rows(activity, 2));
        RecyclerView list = activity.findViewById(R.id.post_list);
        // Opens the more menu on row 0, the unfollowed author's public post.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> popup = new ArrayList<>();
        // The popup is the newest window, so the last window view is walked for its visible views.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        collect(windows.get(windows.size() - 1), popup);
        // Taps the text view whose text equals the block string; get fails the test if no such
        // item is visible.
        StartExerciseFragmentTest.tap(popup.stream().filter(view -> view instanceof TextView
                && activity.getString(R.string.post_wall_block).contentEquals(((TextView) view).getText())).findFirst().get());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The server records the block on the signed-in account as a single entry.
        waitFor(() -> signIn.account.blocked.size() == 1);

        // After blocking, the wall shows the friends tab's three rows.
        assertEquals(List.of("Ann's own #run", "Bob for friends", "Bob for all"), rows(activity, 3));
        // The friends radio button is checked, so the tab state matches the rows shown.
        assertTrue(((RadioButton) activity.findViewById(R.id.friend_posts_tab)).isChecked());
        ((TextView) activity.findViewById(R.id.search_input)).setText("Bob");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // The reload for the search stays on the friends tab: two posts by the followed author,
        // not the public list.
        assertEquals(List.of("Bob for friends", "Bob for all"), rows(activity, 2));
    }

    /**
     * Walks the view tree depth first, keeping visible views only and skipping the whole subtree
     * of a hidden view.
     */
    private static void collect(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
