/*
 * Tests that a purchase the billing manager reports is stored in the subscription database,
 * acknowledged and uploaded to the signed-in test account, while the screen's status text still
 * reads unpaid. Before each test the ServerSignIn rule signs in and starts the host. The test
 * takes the billing manager out of the FriendPickerFragment through reflection on its private
 * field. It then posts a Purchase built from JSON as an OK purchase update. A polling loop idles
 * the main looper and rereads the database until the row for the order shows as uploaded, or until
 * about five seconds have passed.
 */
package com.peltevo.joiisports5.subscriptions.views;

import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports5.R;
import com.peltevo.joiisports5.inappbilling.manager.BillingManager;
import com.peltevo.joiisports5.subscriptions.room.SubscriptionDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;

import subscriptionentity.PurchaseSubscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The subscription page records a purchase the store reports and uploads it, yet shows unpaid while billing does. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionPurchaseRecordTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();

    @Test
    public void reportedPurchaseIsKeptUploadedAndTheStatusStaysUnpaid() throws Exception {
        PurchaseSubscriptionActivity activity = Robolectric.buildActivity(PurchaseSubscriptionActivity.class).setup().get();
        FriendPickerFragment fragment = (FriendPickerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The field is looked up by its name as a string. Renaming it in the fragment breaks this
        // test at run time with NoSuchFieldException, not at compile time.
        Field field = FriendPickerFragment.class.getDeclaredField("billingManager");
        field.setAccessible(true);
        BillingManager billing = (BillingManager) field.get(fragment);
        // Only a test sets a paid purchase: the store reports one for the monthly premium.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.75-1\",\"packageName\":\"com.peltevo.joiisports\","
                + "\"productId\":\"com.peltevo.joiisports.premium.month\",\"purchaseToken\":\"tok-75\","
                + "\"purchaseTime\":1700000000000,\"purchaseState\":0,\"acknowledged\":false}", "");
        // LiveData.setValue only accepts calls from the main thread. Under Robolectric the test
        // runs on that thread, so this call reaches the observers directly.
        billing.getPurchaseUpdateResult().setValue(new BillingManager.PurchaseUpdateResultData(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase)));
        PurchaseSubscription stored = null;
        // Runs up to 100 rounds of 50 ms, about five seconds in all. Each round runs posted
        // main-thread work, sleeps so background work can progress, then rereads the row for order
        // GPA.75-1. The loop stops early once that row exists and is marked uploaded.
        for (int i = 0; i < 100 && (stored == null || !stored.isUpload()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            stored = SubscriptionDatabase.Companion.getDatabase(activity).getSubscriptionDao().getAll().stream()
                    .filter(p -> p.getOrderId().equals("GPA.75-1")).findFirst().orElse(null);
        }
        // If the loop ran out without finding a row, stored is still null. This line then throws
        // NullPointerException instead of failing the assertion.
        assertTrue(stored.isUpload() && stored.isAcknowledged());
        // The test account keeps purchases by order id. The token must equal the "tok-75" placed
        // in the purchase JSON above.
        assertEquals("tok-75", signIn.account.purchases.get("GPA.75-1").get("purchaseToken").getAsString());
        TextView status = activity.findViewById(R.id.subscription_status);
        assertEquals(activity.getString(R.string.subscription_status_unpaid), status.getText().toString());
    }
}
