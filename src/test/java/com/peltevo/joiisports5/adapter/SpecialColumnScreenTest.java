/*
 * Robolectric tests that reach the column's article page the way a reader does. setUp has the
 * server store a post by an account with a fixed userUuid. open clicks that post on the post
 * wall's public tab, takes the intent the wall started, and builds SpecialColumn50Activity from
 * it. The tests then check the WebView's loaded URL, send a comment and a reply, and click the
 * like box. waitFor and laidOut are needed because the lists fill only after polling, and a
 * RecyclerView creates view holders only after a measure and layout pass.
 */
package com.peltevo.joiisports5.adapter;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.youtube.PostWallActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.BooleanSupplier;

import server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The special column's article page: the article, its comments, a reply to a comment, a like. */
@RunWith(RobolectricTestRunner.class)
public class SpecialColumnScreenTest {
    /**
     * The rule runs before setUp, so signIn.server is ready to take the column's account and post.
     */
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedInThroughApp().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The column's account (the one author uuid the post wall opens this page for) posts an article.
        Accounts.Account column = signIn.server.accounts().add("column@company.example", "secret9", "Column");
        // Setting userUuid after add replaces any value add put there, and the post wall matches
        // this exact string.
        column.userInfo.addProperty("userUuid", "Kr5Web8oPEGlanM2");
        // The post body carries a name and a URL. The test later expects the page to load the
        // server's base URL plus /article/7, not the host written here.
        signIn.server.addPost(column, 1, "Column→https://column.example/article/7", 1);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds. Each round idles the main looper so
        // posted results are delivered. On timeout the loop returns quietly and the caller's next
        // assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The column's page, opened from its post on the post wall's public tab. */
    private SpecialColumn50Activity open() throws InterruptedException {
        PostWallActivity wall = Robolectric.buildActivity(PostWallActivity.class).setup().get();
        wall.findViewById(R.id.public_posts_tab).performClick();
        RecyclerView posts = wall.findViewById(R.id.post_list);
        // The adapter may be null or empty right after the tab click, so both checks come before
        // the count of 1, which is the single post from setUp.
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 1);
        // Robolectric does not launch a started activity by itself, so the intent is taken from
        // startedPageForResult and used to build the page.
        laidOut(posts).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = ServerSignIn.startedPageForResult().intent;
        SpecialColumn50Activity activity = Robolectric.buildActivity(SpecialColumn50Activity.class, intent).setup().get();
        RecyclerView messages = activity.findViewById(R.id.message_recycler);
        // open returns only after the message list has an adapter, so tests can read its count at
        // once.
        waitFor(() -> messages.getAdapter() != null);
        return activity;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Exact specs of 1080 by 3000 give the list a size. Without a layout pass,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list;
    }

    /** Job: the article opens in the page; a comment is left, a reply to it is sent, stored by the server and shown under it. */
    @Test
    public void replyToACommentIsStoredAndShown() throws Exception {
        SpecialColumn50Activity activity = open();
        ShadowWebView web = shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView));
        // replaceAll strips one trailing slash so that joining with /article/7 does not double it.
        // A base ending in "/" still yields a single slash before "article".
        assertTrue(web.getLastLoadedUrl().startsWith(signIn.server.baseUrl().replaceAll("/$", "") + "/article/7"));
        // The account's userId must appear as the uid parameter with another parameter after it,
        // hence the trailing ampersand.
        assertTrue(web.getLastLoadedUrl().contains("?uid=" + signIn.account.userId + "&"));

        EditText input = activity.findViewById(R.id.comment_input);
        input.setText("Great column");
        activity.findViewById(R.id.send_button).performClick();
        RecyclerView messages = activity.findViewById(R.id.message_recycler);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        // Row 0 is the comment just sent. Its reply button fills the input with a mention of the
        // commenter.
        laidOut(messages).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reply_button).performClick();
        // idleFor advances the main looper's clock by 200 ms, running tasks posted with delays up
        // to that long before the input is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(input.getText().toString().startsWith("@Ann "));

        // The mention is kept and text appended, so the server must receive the prefix and the
        // words as one reply string.
        input.setText(input.getText() + "thanks");
        activity.findViewById(R.id.send_button).performClick();
        // The reply is checked first in the server's replies list, then in the shown list.
        waitFor(() -> !signIn.server.replies.isEmpty());
        assertEquals("@Ann thanks", signIn.server.replies.get(0).get("reply").getAsString());
        // The reply list lives inside the comment's row, so the row is laid out again and looked
        // up afresh.
        RecyclerView replies = laidOut(messages).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reply_list);
        // This list is polled by hand: up to 100 rounds of 100 ms of looper time plus a 10 ms
        // sleep each.
        for (int i = 0; i < 100 && replies.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(1, replies.getAdapter().getItemCount());
    }

    // Rules

    /** A like is sent at once and the like line names the reader; an empty comment is not sent. */
    @Test
    public void likeAndEmptyComment() throws Exception {
        SpecialColumn50Activity activity = open();
        activity.findViewById(R.id.like_check_box).performClick();
        // The wait ends once like_text holds any text. The string for the reader being the only
        // one who liked it is then compared.
        waitFor(() -> ((TextView) activity.findViewById(R.id.like_text)).length() > 0);
        assertEquals(app.getString(R.string.like_summary_you), ((TextView) activity.findViewById(R.id.like_text)).getText().toString());

        // With the input left empty, the send click must add nothing. One idle flushes anything
        // posted before the count of 0 is read.
        activity.findViewById(R.id.send_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.message_recycler)).getAdapter().getItemCount());
    }
}
