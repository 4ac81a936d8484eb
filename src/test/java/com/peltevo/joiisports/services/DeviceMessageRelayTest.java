/*
 * Tests, under Robolectric, two paths that carry device messages inside the app. The first is a
 * notification listener service that rebroadcasts posted and removed notifications through
 * LocalBroadcastManager. The second is a broadcast receiver that stores an incoming message in
 * shared preferences and passes its type to a Handler. Each test calls the component directly,
 * then drains the main looper with ShadowLooper so that queued broadcasts and messages arrive
 * before it checks what was collected.
 */
package com.peltevo.joiisports.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The notification relay during exercise, and the EasyDoctor app's messages. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMessageRelayTest {

    /**
     * The Robolectric application, used as the Context for building notifications, registering
     * receivers and reading preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a StatusBarNotification with package "com.music", id 1, post time 0 and fixed title
     * and text, so that calls differ only in the flags passed.
     */
    private StatusBarNotification posted(int flags) {
        Notification notification = new Notification.Builder(app, "exercise")
                .setContentTitle("Music").setContentText("Playing").build();
        // The flags are OR-ed in after build(), so they are added to whatever flags the builder
        // already set.
        notification.flags |= flags;
        return new StatusBarNotification("com.music", "com.music", 1, null, Process.myUid(), 0,
                notification, Process.myUserHandle(), null, 0L);
    }

    @Test
    public void ongoingNotificationsAreRelayedOnceConnected() {
        // Both actions share one filter and one list, so posted and removed broadcasts keep their
        // relative order.
        List<Intent> relayed = new ArrayList<>();
        IntentFilter filter = new IntentFilter("com.peltevo.joiisports.NOTIFICATION_POSTED");
        filter.addAction("com.peltevo.joiisports.NOTIFICATION_REMOVED");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { relayed.add(intent); }
        }, filter);
        // create() runs only onCreate; onListenerConnected is called by hand below, so the first
        // post arrives before the listener is connected.
        MyNotificationListenerService service = Robolectric.buildService(MyNotificationListenerService.class).create().get();
        // This full set of four flags is the case expected to be relayed once the listener is
        // connected.
        int ongoing = Notification.FLAG_FOREGROUND_SERVICE | Notification.FLAG_NO_CLEAR
                | Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE;

        // This post comes before connection; the expected count of two below shows it is not
        // relayed.
        service.onNotificationPosted(posted(ongoing));
        service.onListenerConnected();
        // Only FLAG_ONGOING_EVENT is set here, and the count of two shows this post is not relayed
        // either, unlike the full set on the next line.
        service.onNotificationPosted(posted(Notification.FLAG_ONGOING_EVENT));
        service.onNotificationPosted(posted(ongoing));
        // A removal with no flags; it is expected as the second broadcast, carrying only the
        // package name as a string extra.
        service.onNotificationRemoved(posted(0));
        // LocalBroadcastManager delivers on the main looper, so the list fills only after idling.
        ShadowLooper.idleMainLooper();

        // Two broadcasts: the fully flagged post after connection, and the removal.
        assertEquals(2, relayed.size());
        // A posted broadcast carries a serializable map with packageName, title and text.
        Map<?, ?> data = (Map<?, ?>) relayed.get(0).getSerializableExtra("notification_data");
        assertEquals("com.music", data.get("packageName"));
        assertEquals("Music", data.get("title"));
        assertEquals("Playing", data.get("text"));
        assertEquals("com.music", relayed.get(1).getStringExtra("notification_data"));
    }

    @Test
    public void easyDoctorMessageIsSavedOnceAndHandedOn() throws Exception {
        List<Integer> handled = new ArrayList<>();
        EasyDoctorDataBroadcastReceiver receiver = new EasyDoctorDataBroadcastReceiver();
        // The handler runs on the main looper, so messages are only recorded once it is idled.
        receiver.setHandler(new Handler(Looper.getMainLooper()) {
            @Override public void handleMessage(Message msg) { handled.add(msg.what); }
        });
        Intent message = new Intent("MjHcMessage").putExtra("type", 3).putExtra("heartRate", 72);

        receiver.onReceive(app, message);
        // The identical intent is received twice; the single entry expected below shows that the
        // repeat is not handed on again.
        receiver.onReceive(app, message);
        // This intent has no "type" extra, and it is expected to be neither stored nor handed on.
        receiver.onReceive(app, new Intent("MjHcMessage").putExtra("heartRate", 80));
        ShadowLooper.idleMainLooper();

        // Exactly one message is handled, and its what field is the type, 3.
        assertEquals(List.of(3), handled);
        assertEquals(Integer.valueOf(3), receiver.liveData.getValue());
        // The message is stored as JSON under "type_" plus the type. The int 72 reads back as the
        // string "72" through getString.
        String saved = app.getSharedPreferences("easy_doctor_message", Context.MODE_PRIVATE).getString("type_3", null);
        assertEquals("72", new JSONObject(saved).getString("heartRate"));
        // Only one preference entry exists, so neither the repeat nor the untyped intent added a
        // key.
        assertTrue(app.getSharedPreferences("easy_doctor_message", Context.MODE_PRIVATE).getAll().size() == 1);
    }
}
