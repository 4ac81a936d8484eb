/*
 * Checks the store-product screen, which lists one-time purchases kept in a local database and
 * uploads the ones not yet sent to the test server. The test first sets up an order that the
 * server already holds for a second account. The signed-in user's screen then uploads a new order,
 * leaves the duplicate order out of the server's purchases and lists it as pending. awaitUpload
 * gives the upload time to finish and the screen time to redraw before its rows are read.
 */
package com.peltevo.joiisports.activity;

import android.app.Application;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.ontimeproducts.room.OneTimeProductDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import dao.PurchaseDao;
import purchase.PurchaseOneTimeProduct;
import server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Store products: the kept one-time purchases reach the server; one it refuses waits. */
@RunWith(RobolectricTestRunner.class)
public class StoreProductActivityTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Products differ only in order id and in the token built from it; every other field is fixed,
     * including the 3.5 price the server is later seen to store.
     */
    private static PurchaseOneTimeProduct product(String orderId) {
        return new PurchaseOneTimeProduct(orderId, "com.peltevo.joiisports", "gift.coffee", "tok-" + orderId,
                "{}", 1700000000000L, 1, 3.5, "friend-uuid", null, false);
    }

    /**
     * Polls up to 100 times, 50 ms apart, until the order reaches the owner's purchases, then
     * waits 200 ms more and drains the looper once more, so the screen's work after the upload can
     * run before rows are read.
     */
    private static void awaitUpload(Accounts.Account owner, String orderId) throws InterruptedException {
        for (int i = 0; i < 100 && !owner.purchases.containsKey(orderId); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Joins each child's text with a newline; every child of the items container must be a
     * TextView, or the cast fails.
     */
    private static String rows(StoreProductActivity activity) {
        LinearLayout items = activity.findViewById(R.id.store_product_items);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.getChildCount(); i++) {
            text.append(((TextView) items.getChildAt(i)).getText()).append('\n');
        }
        return text.toString();
    }

    @Test
    public void keptPurchasesAreUploadedAndARefusedOneWaits() throws Exception {
        StoreProductActivity empty = Robolectric.buildActivity(StoreProductActivity.class).setup().get();
        // With nothing stored, the list holds the empty-state text as its only row.
        assertEquals(app.getString(R.string.store_product_empty) + "\n", rows(empty));

        // Bob's device sends order 79-2 first, so the server refuses it for Ann.
        Accounts.Account bob = signIn.server.accounts().add("bob@members.example", "secret2", "Bob");
        // Points the app's session at a second account's login, so the screen built next uploads
        // 79-2 for that account.
        UserPreferences.getInstance(app).setJsessionId(signIn.server.accounts().loginByPassword("bob@members.example", "secret2", "bob-device", null).sessionId);
        PurchaseDao dao = OneTimeProductDatabase.Companion.getDatabase(app).getPurchaseDao();
        dao.insert(product("GPA.79-2"));
        Robolectric.buildActivity(StoreProductActivity.class).setup();
        // Waiting here makes sure the second account owns 79-2 on the server before the rule's
        // account tries to upload it.
        awaitUpload(bob, "GPA.79-2");

        // Back on the rule's own session, the same order id goes in again next to a new one.
        UserPreferences.getInstance(app).setJsessionId(signIn.sessionId);
        dao.insert(product("GPA.79-1"));
        dao.insert(product("GPA.79-2"));
        StoreProductActivity activity = Robolectric.buildActivity(StoreProductActivity.class).setup().get();
        awaitUpload(signIn.account, "GPA.79-1");
        assertEquals(3.5, signIn.account.purchases.get("GPA.79-1").get("storePrice").getAsDouble(), 0);
        // 79-2 is refused for this account, so it is missing from its purchases and shown with the
        // pending label, while 79-1 is shown by its product id alone; comparing as sets ignores
        // row order.
        assertFalse(signIn.account.purchases.containsKey("GPA.79-2"));
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("gift.coffee", app.getString(R.string.store_product_pending, "gift.coffee"))),
                new java.util.HashSet<>(java.util.Arrays.asList(rows(activity).split("\n"))));
        // The accepted order is marked as uploaded in the local store.
        assertTrue(dao.getAll().stream().anyMatch(p -> p.getOrderId().equals("GPA.79-1") && p.isUpload()));
    }
}
