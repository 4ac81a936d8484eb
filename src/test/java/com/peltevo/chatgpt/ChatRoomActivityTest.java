package com.peltevo.chatgpt;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.peltevo.joiisports.HostStart;
import com.peltevo.joiisports.customwebview.WebViewActivity;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The AI chat (the main screen's aiagent link): the fitness-buddy page opens in the app's web view, on this machine's server. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0);
        server.start();
        app = RuntimeEnvironment.getApplication();
        UserPreferences.getInstance(app).setServerUrl(server.baseUrl());
        shadowOf(app).grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS);
        HostStart.run(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Intent openedPage(Intent start) {
        ChatRoomActivity activity = Robolectric.buildActivity(ChatRoomActivity.class, start).setup().get();
        assertTrue(activity.isFinishing());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        return page;
    }

    @Test
    public void aPromptOpensTheBuddyPageWithItOnThisMachine() {
        Intent page = openedPage(new Intent(app, ChatRoomActivity.class).putExtra("aiprompts", "how far today"));
        Uri url = Uri.parse(page.getStringExtra("extra.url"));
        assertTrue(url.toString().startsWith(server.baseUrl() + "/fitness-buddy.php?"));
        assertEquals("how far today", url.getQueryParameter("prompt"));
    }

    @Test
    public void theFirstPromptGivenWinsAndNoneOpensThePlainPage() {
        Intent page = openedPage(new Intent(app, ChatRoomActivity.class)
                .putExtra("aiprompts", "later").putExtra("food_prompts", "lunch"));
        assertEquals("lunch", Uri.parse(page.getStringExtra("extra.url")).getQueryParameter("prompt"));

        Intent plain = openedPage(new Intent(app, ChatRoomActivity.class));
        assertNull(Uri.parse(plain.getStringExtra("extra.url")).getQueryParameter("prompt"));
    }
}
