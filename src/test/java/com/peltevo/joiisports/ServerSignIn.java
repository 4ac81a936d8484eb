package com.peltevo.joiisports;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.peltevo.joiisports.manager.AccountManager;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.locks.LockSupport;
import java.util.function.Predicate;
import java.util.function.Supplier;

import server.Accounts;
import server.StubServer;

/**
 * The set-up the server tests share: the server stand-in started on this machine with the app
 * pointed at it, and, where asked, Ann signed in there; the server is stopped after the test
 * (after the test's own @After). Use as a JUnit rule: {@code @Rule public final ServerSignIn signIn = ...}
 * ({@code @get:Rule val signIn = ...} in Kotlin).
 */
public final class ServerSignIn extends ExternalResource {
    private enum SignIn { NONE, STORED_SESSION, THROUGH_APP }

    public final StubServer server = new StubServer(0);
    /** Ann's account at the server (with {@link #serverOnly()}, none until {@link #signInThroughApp()}). */
    public Accounts.Account account;
    /** Ann's session, stored in UserPreferences and in CrashApplication.currentUserId ({@link #signedIn()} only). */
    public String sessionId;
    private final SignIn signIn;
    private boolean hostStart;

    private ServerSignIn(SignIn signIn) {
        this.signIn = signIn;
    }

    /** The server and its address in UserPreferences, nobody signed in. */
    public static ServerSignIn serverOnly() {
        return new ServerSignIn(SignIn.NONE);
    }

    /** Ann signed in at the server by password, her session stored as the app keeps it. */
    public static ServerSignIn signedIn() {
        return new ServerSignIn(SignIn.STORED_SESSION);
    }

    /** Ann signed in through the app's own e-mail sign-in ({@link #signInThroughApp()}). */
    public static ServerSignIn signedInThroughApp() {
        return new ServerSignIn(SignIn.THROUGH_APP);
    }

    /** Runs HostStart first (what Android does at process start). */
    public ServerSignIn hostStarted() {
        hostStart = true;
        return this;
    }

    @Override
    protected void before() throws Throwable {
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        if (hostStart) HostStart.run(app);
        UserPreferences preferences = UserPreferences.getInstance(app);
        preferences.setServerUrl(server.baseUrl());
        if (signIn == SignIn.STORED_SESSION) {
            account = server.accounts().add("ann@members.example", "secret1", "Ann");
            sessionId = server.accounts().loginByPassword("ann@members.example", "secret1",
                    UserPreferences.getClientDeviceId(app), null).sessionId;
            preferences.setJsessionId(sessionId);
            CrashApplication.currentUserId = "JSESSIONID=" + sessionId;
        } else if (signIn == SignIn.THROUGH_APP) {
            signInThroughApp();
        }
    }

    /** Adds Ann and signs her in through the app's own e-mail sign-in (AccountManager.loginEmail); tests of a signed-out start call it themselves. */
    public Accounts.Account signInThroughApp() {
        account = server.accounts().add("ann@members.example", AppUtils.hashPassword("secret12"), "Ann");
        assertTrue(AccountManager.INSTANCE.loginEmail(RuntimeEnvironment.getApplication(), false, "ann@members.example",
                AppUtils.hashPassword("secret12")).isSuccess());
        return account;
    }

    /**
     * The next page the app started that names a component: another app's page, which has none, is
     * passed over. A page not started yet (one the app starts after a server answer) is waited for
     * up to 15 s, the main looper running meanwhile; the wait ends as soon as it is there.
     */
    public static Intent startedPage() {
        return startedPage(page -> page.getComponent() != null);
    }

    /** The next page the app started that passes wanted, those started after it passed over; waits as {@link #startedPage()}. */
    public static Intent startedPage(Predicate<Intent> wanted) {
        return next(shadowOf(RuntimeEnvironment.getApplication())::getNextStartedActivity, wanted);
    }

    /** {@link #startedPage()} for a page started for a result, with its request code. */
    public static ShadowActivity.IntentForResult startedPageForResult() {
        return next(shadowOf(RuntimeEnvironment.getApplication())::getNextStartedActivityForResult, page -> page.intent.getComponent() != null);
    }

    private static <T> T next(Supplier<T> started, Predicate<T> wanted) {
        for (int i = 0; ; i++) {
            for (T page; (page = started.get()) != null; ) if (wanted.test(page)) return page;
            if (i == 300) throw new AssertionError("no such page started within 15 s");
            ShadowLooper.idleMainLooper();
            LockSupport.parkNanos(50_000_000L);
        }
    }

    @Override
    protected void after() {
        server.stop();
    }
}
