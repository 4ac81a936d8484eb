/*
 * Robolectric tests drive the SDK's support pieces through the Android framework rather than
 * calling them straight: broadcasts are sent through the application, and the main looper is idled
 * so queued receivers and connections run before each check. The volume and connectivity tests
 * read the result back from what the receivers feed. The broker test binds the real service
 * instance and then plays the start command the helper queued. The last test only toggles a debug
 * flag and reads the log switch it controls.
 */
package com.garmin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.garmin.android.lib.networking.connectivity.ConnectivityReceiver;
import com.garmin.android.music.VolumeController;
import com.garmin.android.services.ForegroundServiceBroker;
import com.garmin.android.services.ForegroundServiceHelper;
import com.garmin.android.services.NotificationChannelConfiguration;
import com.garmin.android.services.NotificationData;
import com.garmin.device.multilink.reliable.MLRInitializer;
import com.garmin.health.LogFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

import Nb.ConnectivityListeners;
import Nb.ConnectivityState;
import netutils.NetworkConnectionState;

/** The SDK's support receivers and its foreground service broker as the SDK's helper drives it. */
@RunWith(RobolectricTestRunner.class)
public class SdkSupportServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A music-stream broadcast with level 7 sets the stored volume to 7; the two later broadcasts,
     * one for the ring stream and one for music with no level extra, must leave it at 7.
     */
    @Test
    public void volumeReceiverPassesOnlyMusicLevelsOn() {
        // Delivered to the receiver the manifest declares.
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC)
                .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 7));
        // sendBroadcast only queues delivery; idling the main looper runs the receiver, so without
        // it the assertion below would see the old volume.
        ShadowLooper.idleMainLooper();
        assertEquals(7, VolumeController.getInstance().getVolume());

        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_RING)
                .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 2));
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC));
        // One idle delivers both queued broadcasts in the order they were sent.
        ShadowLooper.idleMainLooper();
        assertEquals(7, VolumeController.getInstance().getVolume());
    }

    @Test
    public void connectivityChangeReachesListenersOnce() {
        // The shadow manager is told the active network has a Wi-Fi transport before the receiver
        // is registered, so the first broadcast already reads Wi-Fi.
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), wifi);

        List<NetworkConnectionState> seen = new ArrayList<>();
        ConnectivityListeners.addListener(seen::add);
        ConnectivityReceiver receiver = new ConnectivityReceiver();
        receiver.setState(new ConnectivityState());
        app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Two identical broadcasts with no network change between them give exactly one WIFI
        // entry, so a repeated, unchanged state is not passed on again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(NetworkConnectionState.WIFI), seen);
    }

    @Test
    public void helperRunsTheBrokerInForegroundAndStopsIt() {
        // The broker is created by Robolectric and its own binder is registered for its component,
        // so the helper's bindService connects to this very instance instead of a fresh one.
        ForegroundServiceBroker broker = Robolectric.buildService(ForegroundServiceBroker.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ForegroundServiceBroker.class), broker.onBind(null));
        // An array lets the lambda set a flag the test reads afterwards, since a captured local
        // must be effectively final.
        boolean[] connected = {false};
        ForegroundServiceHelper.INSTANCE.startBroker(app,
                NotificationData.Companion.initialNotification(42, "Watch", "Syncing", 0),
                new NotificationChannelConfiguration("Sync", "Device sync", "sync"), () -> connected[0] = true, null);
        // The service connection is delivered on the main looper, so the flag stays false until
        // the looper is idled.
        ShadowLooper.idleMainLooper();
        assertTrue(connected[0] && ForegroundServiceHelper.INSTANCE.isServiceConnected());

        // Robolectric records started services but does not run them, so the test hands the intent
        // the helper started to onStartCommand itself; that call is what puts the broker in the
        // foreground with the notification checked below, id 42, channel sync and text Syncing.
        broker.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        Notification shown = shadowOf(broker).getLastForegroundNotification();
        assertEquals(42, shadowOf(broker).getLastForegroundNotificationId());
        assertEquals("sync", shown.getChannelId());
        assertEquals("Syncing", shown.extras.getString(Notification.EXTRA_TEXT));
        // The channel from the configuration must exist in the notification manager, not just be
        // named on the notification.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("sync"));

        // Stopping goes through the helper; once the looper runs, the broker has both left the
        // foreground and stopped itself.
        ForegroundServiceHelper.INSTANCE.stopService(app);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(broker).isForegroundStopped());
        assertTrue(shadowOf(broker).isStoppedBySelf());
    }

    /**
     * The native link library cannot load in a JVM test, so isLoaded stays false, yet the debug
     * flag still switches the MLR log on, and false switches it off again.
     */
    @Test
    public void reliableLinkDebugFlagDrivesItsDetailedLogWithoutTheNativeLibrary() {
        MLRInitializer.initialize(true);
        assertFalse(MLRInitializer.isLoaded());
        assertTrue(LogFactory.isEnabled("MLR"));
        MLRInitializer.initialize(false);
        assertFalse(LogFactory.isEnabled("MLR"));
    }
}
