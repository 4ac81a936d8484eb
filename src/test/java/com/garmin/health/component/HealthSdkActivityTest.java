/*
 * Runs a HealthSdkActivity subclass whose SDK start is expected to fail. The failure must reach
 * onInitializationFailed, and a second attempt triggered by the service-process-died broadcast
 * must fail too. onReady must never run. PartnerActivity records failures and readiness in fields
 * the test reads after pumping the main looper.
 */
package com.garmin.health.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A partner activity's SDK start without a licence is refused, also when it restarts after the service died. */
@RunWith(RobolectricTestRunner.class)
public class HealthSdkActivityTest {

    public static class PartnerActivity extends HealthSdkActivity {
        final List<Throwable> failures = new CopyOnWriteArrayList<>();
        boolean ready;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // An AppCompat theme is set before super.onCreate so the base activity's creation
            // already has it.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }

        @Override public Void prepareSdk() { return null; }
        @Override public String getSdkToken() { return ""; }
        /**
         * ready records whether the SDK ever reported success; the test expects it to stay false.
         */
        @Override public void onReady() { ready = true; }
        @Override public void onInitializationFailed(Throwable failure) { failures.add(failure); }
        @Override public void onRestartFailed(Throwable failure) { }
        @Override public void onStopped() { }
        @Override public void onStopFailed(Throwable failure) { }
    }

    private static void awaitFailures(PartnerActivity activity, int count) throws InterruptedException {
        // Idles the main looper and sleeps 20 ms up to 200 times, about four seconds; it returns
        // quietly on timeout and the count assertion afterwards reports it.
        for (int i = 0; i < 200 && activity.failures.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void startWithoutLicenceIsRefusedAndSoIsTheRestart() throws Exception {
        // setup runs create, start and resume, which begins the SDK start that is expected to
        // fail.
        ActivityController<PartnerActivity> controller = Robolectric.buildActivity(PartnerActivity.class).setup();
        PartnerActivity activity = controller.get();
        awaitFailures(activity, 1);
        assertEquals(1, activity.failures.size());

        // Sent to the activity's own package; the activity restarts the SDK in response, and that
        // attempt fails again.
        activity.sendBroadcast(new Intent("com.garmin.health.ACTION_SERVICE_PROCESS_DIED").setPackage(activity.getPackageName()));
        awaitFailures(activity, 2);
        assertEquals(2, activity.failures.size());
        assertFalse(activity.ready);
        // Pause and stop end the activity's lifecycle after the checks.
        controller.pause().stop();
    }
}
