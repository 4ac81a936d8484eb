/*
 * Robolectric tests of the subscription purchase screen when billing has no store behind it.
 * Before each test the host is started on the test application. Each test builds the activity
 * through its full lifecycle and reads the status and friend text views. A friend picker's result
 * is passed straight to onActivityResult. An OK result that carries both a uuid and a name shows
 * the gift line. A cancelled result, or one without a name, leaves the FriendPickerFragment in
 * R.id.container with no friend uuid.
 */
package com.peltevo.joiisports5.subscriptions.views;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peltevo.joiisports5.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import com.peltevo.joiisports.HostStart;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The subscription screen with no Play store behind billing: it shows unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseSubscriptionActivityTest {

    /**
     * Runs before each test, so every activity built below starts on an application where the host
     * has already been started.
     */
    @Before
    public void startHost() throws Exception {
        HostStart.run(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsUnpaidAndTheFriendChosenForTheGift() {
        ActivityController<PurchaseSubscriptionActivity> controller = Robolectric.buildActivity(PurchaseSubscriptionActivity.class).setup();
        PurchaseSubscriptionActivity activity = controller.get();
        // Idles the main looper for up to one second so posted work runs before the status text is
        // compared with the unpaid string.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        TextView status = activity.findViewById(R.id.subscription_status);
        assertEquals(activity.getString(R.string.subscription_status_unpaid), status.getText().toString());

        // With RESULT_OK, the name "Mei" from this intent is expected to be formatted into
        // subscription_gift_to, and the friend view must turn visible.
        Intent chosen = new Intent().putExtra("friendUuid", "u-7").putExtra("friendName", "Mei");
        activity.onActivityResult(1, Activity.RESULT_OK, chosen);
        TextView friend = activity.findViewById(R.id.subscription_friend);
        assertEquals(View.VISIBLE, friend.getVisibility());
        assertEquals(activity.getString(R.string.subscription_gift_to, "Mei"), friend.getText().toString());
    }

    @Test
    public void cancelledOrNamelessFriendResultIsIgnored() {
        PurchaseSubscriptionActivity activity = Robolectric.buildActivity(PurchaseSubscriptionActivity.class).setup().get();
        // The first result is cancelled and the second is OK but has no friendName. Neither may
        // set the fragment's friend uuid, so it stays null.
        activity.onActivityResult(1, Activity.RESULT_CANCELED, new Intent().putExtra("friendUuid", "u-7").putExtra("friendName", "Mei"));
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("friendUuid", "u-7"));
        // The cast assumes the fragment hosted in R.id.container is a FriendPickerFragment.
        // Otherwise the test fails with ClassCastException.
        FriendPickerFragment fragment = (FriendPickerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNull(fragment.getFriendUuid());
    }
}
