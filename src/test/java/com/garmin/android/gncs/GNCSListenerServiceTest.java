/*
 * A Robolectric test registers a static GNCS listener, builds the listener service and calls its
 * notification callbacks directly, checking which ones are passed on. Delivery to the listener is
 * awaited by polling, so the recording list is thread-safe.
 */
package com.garmin.android.gncs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.garmin.health.GNCSEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The notification listener relays a posted phone notification to the GNCS listeners. */
@RunWith(RobolectricTestRunner.class)
public class GNCSListenerServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a status-bar entry for a package with a titled notification on channel chat; ongoing
     * sets the notification's ongoing flag, while id, tag and post time are fixed.
     */
    private StatusBarNotification posted(String pkg, boolean ongoing) {
        Notification notification = new Notification.Builder(app, "chat").setContentTitle("Hi").setOngoing(ongoing).build();
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0, notification, Process.myUserHandle(), 0L);
    }

    @Test
    public void postedNotificationIsRelayedOnceConfiguredAndConnected() throws Exception {
        List<String> relayed = new CopyOnWriteArrayList<>();
        GNCSEventListener listener = new GNCSEventListener() {
            @Override public void onNotificationPosted(StatusBarNotification n) { relayed.add(n.getPackageName()); }
            @Override public void onNotificationRemoved(StatusBarNotification n) { relayed.add("-" + n.getPackageName()); }
        };
        GNCSListenerService.addListener(listener);
        GNCSListenerService service = Robolectric.buildService(GNCSListenerService.class).create().get();
        // The service is marked connected before init, so once init runs with the config below,
        // isConnected is already true.
        service.onListenerConnected();
        service.onNotificationPosted(posted("com.before.init", false));  // no modules before init
        GNCSListenerService.init(() -> new GNCSConfig(app, true, false, null));
        assertTrue(GNCSListenerService.isConnected());

        // The ongoing notification is dropped and the plain one relayed; the removal of com.chat
        // reaches onNotificationRemoved and is recorded with a leading minus.
        service.onNotificationPosted(posted("com.music", true));
        service.onNotificationPosted(posted("com.chat", false));
        service.onNotificationRemoved(posted("com.chat", false));
        // Waits at most 100 × 20 ms, about two seconds, for the two expected entries before the
        // exact list is checked.
        for (int i = 0; i < 100 && relayed.size() < 2; i++) Thread.sleep(20);
        // Exactly these two entries: the notification posted before init and the ongoing one leave
        // no trace.
        assertEquals(List.of("com.chat", "-com.chat"), relayed);

        service.onListenerDisconnected();
        // The listener registry is static, so the listener is removed to keep it out of later
        // tests; after disconnecting, isConnected reports false.
        GNCSListenerService.removeListener(listener);
        assertFalse(GNCSListenerService.isConnected());
    }
}
