/*
 * Checks that PermissionsSetupReceiver, given an intent listing permissions, passes to its
 * requester only the ones the capability still reports as needed. It skips asking entirely when
 * InitArgs says the partner app handles permissions. It reports each requested result back through
 * the capability's onPermissionResult. The asked list and answers map are shared by both receive
 * calls, so the assertions after the second call see what both runs collected.
 */
package com.garmin.health;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.garmin.health.internal.InitArgs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The notification forwarding's request for the permissions it still needs. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsSetupReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Concurrent collections, since receive polls answers while results may be recorded from
     * another thread; asked collects across both receive calls.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final Map<String, Boolean> answers = new ConcurrentHashMap<>();

    private final NotificationCapability capability = new NotificationCapability() {
        @Override
        public boolean isPermissionNeeded(Context context, String permission) {
            // Only "granted.ALREADY" counts as held, so of the two permissions in the intent just
            // "post.NOTIFICATIONS" is still needed.
            return !permission.equals("granted.ALREADY");
        }

        @Override
        public void onPermissionResult(Context context, String permission, boolean granted) {
            answers.put(permission, granted);
        }
    };

    private void receive(boolean partnerHandlesPermissions) throws InterruptedException {
        PermissionsSetupReceiver receiver = new PermissionsSetupReceiver(
                InitArgs.newBuilder().setPartnerAppHandlePermissions(partnerHandlesPermissions).build(), capability,
                permissions -> {
                    // Answers true for a single permission; with "granted.ALREADY" filtered out
                    // exactly one is asked, so this one result belongs to "post.NOTIFICATIONS".
                    asked.addAll(Arrays.asList(permissions));
                    return new Boolean[] {true};
                });
        receiver.onReceive(app, new Intent(SyncEventPermissions.getPermissionsNeededAction(app))
                .putStringArrayListExtra("com.garmin.android.gncs.PERMISSIONS_NEEDED",
                        new ArrayList<>(Arrays.asList("granted.ALREADY", "post.NOTIFICATIONS"))));
        // Polls up to 100 times at 20 ms, about two seconds, and stops as soon as any answer is
        // recorded.
        for (int i = 0; i < 100 && answers.isEmpty(); i++) Thread.sleep(20);
    }

    @Test
    public void onlyMissingPermissionsAreRequestedUnlessThePartnerAppHandlesThem() throws Exception {
        receive(true);
        // When the partner handles permissions, nothing reaches the requester.
        assertEquals(List.of(), asked);

        receive(false);
        assertEquals(List.of("post.NOTIFICATIONS"), asked);
        assertEquals(Map.of("post.NOTIFICATIONS", true), answers);
    }
}
