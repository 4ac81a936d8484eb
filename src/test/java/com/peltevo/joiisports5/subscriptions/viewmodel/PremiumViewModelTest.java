/*
 * Checks how PremiumViewModel reports the outcome of redeeming a premium token. A granted token
 * posts an end time, a repeat posts to the duplicate stream, an unknown token posts the server's
 * reason to the bad-request stream, and a stopped server posts to the offline stream. The exchange
 * helper makes a new view model per call, subscribes to one stream before starting the load, and
 * polls until that stream has a value. One test also opens the main screen from an exchange link
 * whose token was already used and expects the used-link dialog.
 */
package com.peltevo.joiisports5.subscriptions.viewmodel;

import android.app.Application;

import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.LiveData;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity;

import com.peltevo.joiisports.ServerSignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import repositories.PremiumRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Premium exchange: a gift token gives premium time once; refusals and no server reach their own streams. */
@RunWith(RobolectricTestRunner.class)
public class PremiumViewModelTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Redeems token and waits (five seconds at most) until stream has a value. */
    private <T> List<T> exchange(String token, java.util.function.Function<PremiumViewModel, LiveData<T>> stream) throws InterruptedException {
        // A fresh view model each time, so values from an earlier exchange never reach this list.
        PremiumViewModel viewModel = new PremiumViewModel(new PremiumRepository(app), null);
        List<T> values = new ArrayList<>();
        // observeForever needs no lifecycle owner, and subscribing before the load means the first
        // posted value is caught.
        stream.apply(viewModel).observeForever(values::add);
        viewModel.loadPremiumStatus(token);
        for (int i = 0; i < 100 && values.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return values;
    }

    @Test
    public void giftTokenGivesPremiumEndTime() throws Exception {
        signIn.server.accounts().premiumTokens.put("gift-30", 30);
        long before = System.currentTimeMillis();
        List<Long> endTimes = exchange("gift-30", vm -> vm.getEndTime());
        assertEquals(1, endTimes.size());
        assertEquals(signIn.account.premiumEndTime, (long) endTimes.get(0));
        // The granted token is worth 30 days, so the end time is at least 30 × 86,400,000 =
        // 2,592,000,000 ms after the time taken before the call.
        assertTrue(endTimes.get(0) >= before + 30L * 24 * 60 * 60 * 1000);
    }

    /** Job: following an exchange link already used, the main screen says so. */
    @Test
    public void aUsedLinkFollowedAgainSaysItWasUsed() throws Exception {
        signIn.server.accounts().premiumTokens.put("gift-30", 30);
        exchange("gift-30", vm -> vm.getEndTime());
        Robolectric.buildActivity(MainWithDynamicTabActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("peltevo://exchange/t/gift-30"))).setup();
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(app.getString(R.string.premium_exchange_used_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void refusalsAndNoServer() throws Exception {
        signIn.server.accounts().premiumTokens.put("gift-7", 7);
        // Spends the token once so the repeat below counts as a duplicate.
        exchange("gift-7", vm -> vm.getEndTime());
        // The same token twice: duplicate; an unknown token: the reason after the colon.
        assertEquals(1, exchange("gift-7", vm -> vm.getDuplicateError()).size());
        assertEquals("unknown token", exchange("nobody-gave-this", vm -> vm.getBadRequestError()).get(0));
        signIn.server.stop();
        assertEquals(1, exchange("gift-7", vm -> vm.getOffline()).size());
    }
}
