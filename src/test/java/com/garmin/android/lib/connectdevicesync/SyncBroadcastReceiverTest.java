/*
 * A Robolectric test subclasses the abstract sync receiver, overriding two hooks, and calls
 * onReceive directly with hand-built intents, so each hook runs at once without a looper.
 */
package com.garmin.android.lib.connectdevicesync;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garmin.android.lib.connectdevicesync.broadcast.AbstractSyncBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import syncrequest.ApiManager;

/** A sync receiver hears a device's sync progress and a refused sync with its reason. */
@RunWith(RobolectricTestRunner.class)
public class SyncBroadcastReceiverTest {
    /**
     * Actions and most extras share this prefix; the unit id of a denied sync is read from the gdi
     * extra key instead.
     */
    private static final String PREFIX = "com.garmin.android.lib.connectdevicesync.";

    @Test
    public void syncBroadcastsReachTheirHooks() {
        List<String> heard = new ArrayList<>();
        AbstractSyncBroadcastReceiver receiver = new AbstractSyncBroadcastReceiver() {
            @Override
            public void onTransferProgress(Context context, long unitId, float percent, Bundle extras) {
                heard.add(unitId + " " + percent);
            }

            @Override
            public void onSyncRequestDenied(Context context, long unitId, ApiManager status, Bundle extras) {
                // The status arrives as a string extra and reaches the hook as an ApiManager value
                // that prints as the same name.
                heard.add(unitId + " " + status);
            }
        };
        Context app = RuntimeEnvironment.getApplication();
        receiver.onReceive(app, new Intent(PREFIX + "ACTION_DEVICE_SYNC_TRANSFER_PROGRESS")
                .putExtra(PREFIX + "EXTRA_REMOTE_DEVICE_ID", 7L).putExtra(PREFIX + "EXTRA_TOTAL_PROGRESS_BY_FILE_SIZE", 0.5f));
        receiver.onReceive(app, new Intent(PREFIX + "ACTION_SYNC_REQUEST_DENIED")
                .putExtra("com.garmin.android.gdi.EXTRA_REMOTE_DEVICE_UNIT_ID", 8L)
                .putExtra(PREFIX + "EXTRA_SYNC_REQUEST_STATUS", "DENIED_DEVICE_NOT_CONNECTED"));
        // Progress 0.5 for device 7 and the denied status for unit 8 arrive in the order sent.
        assertEquals(List.of("7 0.5", "8 DENIED_DEVICE_NOT_CONNECTED"), heard);
    }
}
