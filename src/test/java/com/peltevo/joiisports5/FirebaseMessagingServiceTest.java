/*
 * Tests FirebaseMessagingService by delivering RemoteMessages whose "message" data entry holds
 * JSON. Each test then reads notification id 1 from the shadow NotificationManager. setUp runs
 * HostStart and creates the service. The link test stands up a local HttpServer that serves an
 * HTML page with og:title and og:image tags plus a PNG, so the service's preview fetch can finish,
 * and awaitNotification polls for the result. The verifyCode test reads the notification at once
 * without polling, and a message without the "message" key must post nothing.
 */
package com.peltevo.joiisports5;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.peltevo.joiisports.HostStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import android.graphics.Bitmap;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** A push message's data payload becomes a notification on the "joiisport_push" channel. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {
    private Context app;
    private FirebaseMessagingService service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HostStart.run(RuntimeEnvironment.getApplication());
        service = Robolectric.setupService(FirebaseMessagingService.class);
        notifications = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Wraps the JSON under the single data key "message"; the builder's argument is only the
     * destination address.
     */
    private static RemoteMessage push(String messageJson) {
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("message", messageJson).build();
    }

    /** Idles the main looper until the service's notification is up, as the fetches end. */
    private Notification awaitNotification() throws InterruptedException {
        // Gives the fetches a 10 s wall-clock deadline. Each round sleeps 50 ms for background
        // work, then runs main-looper tasks due within 50 ms. If nothing is posted by the deadline
        // it returns null and the caller's assertNotNull fails.
        long until = System.currentTimeMillis() + 10_000;
        while (notifications.getNotification(1) == null && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        return notifications.getNotification(1);
    }

    @Test
    public void linkIsNotifiedWithItsPreviewAndBadge() throws Exception {
        // Picasso's provider is created under the app's Picasso authority so image loading has a
        // context during this test.
        Robolectric.buildContentProvider(PicassoProvider.class).create("com.peltevo.joiisports.com.squareup.picasso");
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort() to build the URL.
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The og:image path is relative, so it must be resolved against the page's address to
        // reach /cover.png on the same server.
        site.createContext("/news", exchange -> reply(exchange, "text/html",
                "<html><head><meta property=\"og:title\" content=\"Weekly report\"><meta property=\"og:image\" content=\"/cover.png\"></head></html>".getBytes()));
        site.createContext("/cover.png", exchange -> reply(exchange, "image/png", onePixelPng()));
        site.start();
        try {
            String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/news";
            // The URL sits in the middle of the alert text. The page's og:title is expected as the
            // notification text and the URL as the tap intent's data. badgeNumber 3 is expected
            // both on the notification and in the "user_preferences" store.
            service.onMessageReceived(push("{\"type\":\"androidNotification\",\"alert\":\"Read " + url + " now\",\"badgeNumber\":3}"));

            Notification shown = awaitNotification();
            assertNotNull(shown);
            assertEquals("joiisport_push", shown.getChannelId());
            assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("joiisport_push"));
            assertEquals("Weekly report", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(url, Shadows.shadowOf(shown.contentIntent).getSavedIntent().getDataString());
            assertEquals(3, shown.number);
            assertEquals(3, app.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getInt("badgeNumber", 0));
        } finally {
            // Stopping in finally with no delay frees the port even when an assertion fails.
            site.stop(0);
        }
    }

    /**
     * The response length is sent before the body; closing the body stream in try-with-resources
     * ends the exchange.
     */
    private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Builds a real 1×1 PNG through Bitmap.compress so the image download returns valid data; PNG
     * is lossless, so the quality value has no effect.
     */
    private static byte[] onePixelPng() {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void verifyCodeWithForwardUrlOpensThatUrl() {
        // A verifyCode message with a custom-scheme forwardUrl must open that exact URL with
        // ACTION_VIEW.
        service.onMessageReceived(push("{\"type\":\"verifyCode\",\"alert\":\"Sign in\",\"forwardUrl\":\"peltevo://loginByVerifyCode/LINE?code=1\"}"));

        Notification shown = notifications.getNotification(1);
        Intent opened = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("peltevo://loginByVerifyCode/LINE?code=1", opened.getDataString());
    }

    @Test
    public void messageWithoutPayloadKeyShowsNothing() {
        // Only an "other" key is present, so no notification with id 1 may appear.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("other", "x").build());
        assertNull(notifications.getNotification(1));
    }
}
