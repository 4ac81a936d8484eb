/*
 * Tests ChatRoomActivity as a launcher. It finishes at once and starts WebViewActivity with an
 * extra.url pointing at fitness-buddy.php on the test server, carrying any prompt extra as the
 * prompt query parameter. The ServerSignIn rule provides the server and records the started page.
 * The last test loads that page and calls the AndroidBridge share method by reflection, expecting
 * a chooser only while the buddy page is the one started.
 */
package com.peltevo.chatgpt;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.customwebview.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The AI chat (the main screen's aiagent link): the fitness-buddy page opens in the app's web view, on this machine's server. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest {
    /**
     * Runs the rule's server only and records the activities the app starts.
     */
    @Rule
    public final ServerSignIn signIn = ServerSignIn.serverOnly().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds and sets up the activity, checks that it is finishing, and returns the
     * WebViewActivity intent the rule recorded.
     */
    private Intent openedPage(Intent start) {
        ChatRoomActivity activity = Robolectric.buildActivity(ChatRoomActivity.class, start).setup().get();
        assertTrue(activity.isFinishing());
        Intent page = ServerSignIn.startedPage();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        return page;
    }

    @Test
    public void aPromptOpensTheBuddyPageWithItOnThisMachine() {
        Intent page = openedPage(new Intent(app, ChatRoomActivity.class).putExtra("aiprompts", "how far today"));
        Uri url = Uri.parse(page.getStringExtra("extra.url"));
        // The page lives on the rule's server base URL.
        assertTrue(url.toString().startsWith(signIn.server.baseUrl() + "/fitness-buddy.php?"));
        assertEquals("how far today", url.getQueryParameter("prompt"));
    }

    @Test
    public void aPromptWithAnAmpersandReachesThePageWhole() {
        // The '&' must be encoded in the URL, or the query would be cut at it.
        String prompt = "How do I run 5 km faster & recover well?";
        Intent page = openedPage(new Intent(app, ChatRoomActivity.class).putExtra("aiprompts", prompt));
        assertEquals(prompt, Uri.parse(page.getStringExtra("extra.url")).getQueryParameter("prompt"));
    }

    @Test
    public void theFirstPromptGivenWinsAndNoneOpensThePlainPage() {
        // Both extras are set; food_prompts wins even though aiprompts was put first, so "first"
        // means first in the activity's own checking order.
        Intent page = openedPage(new Intent(app, ChatRoomActivity.class)
                .putExtra("aiprompts", "later").putExtra("food_prompts", "lunch"));
        assertEquals("lunch", Uri.parse(page.getStringExtra("extra.url")).getQueryParameter("prompt"));

        // With no extras, the URL carries no prompt parameter.
        Intent plain = openedPage(new Intent(app, ChatRoomActivity.class));
        assertNull(Uri.parse(plain.getStringExtra("extra.url")).getQueryParameter("prompt"));
    }

    @Test
    public void theBuddyPageSharesThroughThePhoneAndAPageOfAnotherSiteDoesNot() throws Exception {
        Intent page = openedPage(new Intent(app, ChatRoomActivity.class));
        WebView web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get().requireViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        Object bridge = shadow.getJavascriptInterface("AndroidBridge");
        // share(String, String, String) is looked up by name; setAccessible lets invoke reach it
        // even when the bridge's class isn't public.
        Method share = bridge.getClass().getMethod("share", String.class, String.class, String.class);
        share.setAccessible(true);

        // Reports the buddy URL as the started page before share is called.
        shadow.getWebViewClient().onPageStarted(web, page.getStringExtra("extra.url"), null);
        share.invoke(bridge, "Run", "5 km today", "");
        // Sharing from the buddy page starts the system chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());

        // A page on another site is now reported as started.
        shadow.getWebViewClient().onPageStarted(web, "https://news.example.org/run", null);
        share.invoke(bridge, "Run", "5 km today", "");
        // The same share call now starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
