/*
 * Checks SubscriptionViewModel with SubscriptionRepository. Saved purchases can be loaded back,
 * and observePurchases sends only the unacknowledged ones to the server, posting a result for each
 * to the purchase-result LiveData. handlePurchase adds nothing to the retry list for the pending
 * Purchase built here. The results list is subscribed with observeForever in setUp, so posts from
 * a test land there in order, and awaitResults polls the main looper until it holds the wanted
 * count. A second account's session sees an order uploaded under the first account refused.
 */
package com.peltevo.joiisports5.subscriptions.viewmodel;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports.viewmodel.BaseViewModel;
import com.peltevo.joiisports5.inappbilling.manager.BillingManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import repositories.SubscriptionRepository;
import server.Accounts;
import status.ResourceStatus;
import subscriptionentity.PurchaseSubscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Record and upload purchases: kept in SubscriptionDatabase, the unacknowledged ones sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionViewModelTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();
    private SubscriptionRepository repository;
    private final SubscriptionViewModel viewModel = new SubscriptionViewModel();
    private final List<SubscriptionViewModel.ValidPurchaseResult> results = new ArrayList<>();

    /** A lifecycle owner that is on screen. */
    private static class Shown implements LifecycleOwner {
        /**
         * A LifecycleRegistry moved straight to RESUMED, so observers attached with this owner are
         * active at once.
         */
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        Shown() {
            registry.setCurrentState(Lifecycle.State.RESUMED);
        }

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Before
    public void setUp() throws Exception {
        repository = new SubscriptionRepository(app, new BillingManager());
        viewModel.getPurchaseResult().observeForever(results::add);
    }

    static PurchaseSubscription subscription(String orderId, boolean acknowledged) {
        // Every field except the order id and its token and JSON is fixed. The contains check
        // below builds a new object and expects to find it, so it relies on PurchaseSubscription
        // comparing by value.
        return new PurchaseSubscription(orderId, "com.peltevo.joiisports", "com.peltevo.joiisports.premium.month",
                "token-" + orderId, "{\"orderId\":\"" + orderId + "\"}", true, acknowledged, 1700000000000L, 1, null, false);
    }

    private void awaitResults(int count) throws InterruptedException {
        for (int i = 0; i < 100 && results.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void storedPurchasesReadBackAndTheUnacknowledgedReachTheServer() throws Exception {
        PurchaseSubscription sent = subscription("GPA.77-1", false);
        viewModel.saveSubscription(sent, repository);
        viewModel.saveSubscription(subscription("GPA.77-2", true), repository);
        MutableLiveData<List<PurchaseSubscription>> stored = new MutableLiveData<>();
        // getValue() is read right after with no looper idle, so the value must already be set
        // when loadPurchases returns.
        repository.loadPurchases(stored);
        assertTrue(stored.getValue().contains(sent));
        assertTrue(stored.getValue().contains(subscription("GPA.77-2", true)));

        viewModel.observePurchases(new Shown(), repository);
        awaitResults(1);
        // Only one result arrives: the unacknowledged purchase is sent and the acknowledged one is
        // never uploaded.
        assertEquals(1, results.size());
        assertEquals(ResourceStatus.SUCCESS, results.get(0).getResponse().getStatus());
        assertEquals(sent, results.get(0).getPurchaseSubscription());
        assertEquals("token-GPA.77-1", signIn.account.purchases.get("GPA.77-1").get("purchaseToken").getAsString());
        assertFalse(signIn.account.purchases.containsKey("GPA.77-2"));
    }

    @Test
    public void onlyPurchasedStateUploadsAndAnOrderOfAnotherAccountIsRefused() throws Exception {
        // Records the shared retry list's size first, since the list is static and other tests may
        // already have added to it.
        int queued = BaseViewModel.getRetryList().size();
        Purchase pending = new Purchase("{\"orderId\":\"GPA.77-3\",\"purchaseState\":4}", "");
        viewModel.handlePurchase(new Shown(), pending, subscription("GPA.77-3", false));
        assertEquals(queued, BaseViewModel.getRetryList().size());

        signIn.server.accounts().add("bob@members.example", "secret2", "Bob");
        // The second account logs in with this device's client id, but its session becomes current
        // only after the first upload.
        Accounts.Login bob = signIn.server.accounts().loginByPassword("bob@members.example", "secret2",
                UserPreferences.getClientDeviceId(app), null);
        // The first handlePurchase of this order runs under the original session and succeeds. The
        // same order under the second session then fails with a message naming the order.
        viewModel.handlePurchase(new Shown(), null, subscription("GPA.77-4", false));
        awaitResults(1);
        UserPreferences.getInstance(app).setJsessionId(bob.sessionId);
        viewModel.handlePurchase(new Shown(), null, subscription("GPA.77-4", false));
        awaitResults(2);
        assertEquals(ResourceStatus.SUCCESS, results.get(0).getResponse().getStatus());
        assertEquals(ResourceStatus.ERROR, results.get(1).getResponse().getStatus());
        assertTrue(results.get(1).getResponse().getMessage().contains("GPA.77-4"));
    }
}
