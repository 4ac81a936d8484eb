package com.peltevo.joiisports.manager;

import android.app.Application;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.exception.ErrorCode;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.resolver.ProfileResolver;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The rules the profile page's edits rest on: what the server refuses is not kept, and the fields' input rules. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditRulesTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedInThroughApp().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Accounts.Account bob = signIn.server.accounts().add("bob@members.example", AppUtils.hashPassword("secret12"), "Bob");
        bob.userInfo.addProperty("phone", "0912345678");
    }

    /** A change the server takes is kept on the device; one it refuses (another account's phone) is not. */
    @Test
    public void onlyAcceptedEditsAreKept() {
        Profile profile = GlobalPojoFunction.getProfile(app);
        profile.setPhone("0987654321");
        assertTrue(AccountManager.INSTANCE.updateProfile(app, profile).isSuccess());
        assertEquals("0987654321", new ProfileResolver().loadProfile(app, "ann@members.example").getPhone());

        profile.setPhone("0912345678");
        APIResponse refused = AccountManager.INSTANCE.updateProfile(app, profile);

        assertEquals(ErrorCode.PHONE_DUPLICATE, refused.getErrorCode());
        assertEquals("0987654321", new ProfileResolver().loadProfile(app, "ann@members.example").getPhone());
    }

    /** The password changes only with the right current one; then only the new one signs in. */
    @Test
    public void passwordChangeNeedsTheCurrentPassword() {
        String current = AppUtils.hashPassword("secret12");
        String next = AppUtils.hashPassword("better123");

        assertEquals(ErrorCode.PASSWORD_INCORRECT,
                AccountManager.INSTANCE.submitRequest(app, AppUtils.hashPassword("guess1234"), next, true).getErrorCode());
        assertTrue(AccountManager.INSTANCE.submitRequest(app, current, next, true).isSuccess());

        assertFalse(AccountManager.INSTANCE.loginEmail(app, false, "ann@members.example", current).isSuccess());
        assertTrue(AccountManager.INSTANCE.loginEmail(app, false, "ann@members.example", next).isSuccess());
    }

    /** Signing out ends the session at the server (a later call must sign in again) and forgets the user's id. */
    @Test
    public void signOutEndsTheSession() {
        String session = UserPreferences.getSessionId(app);
        boolean[] done = {false};

        AccountManager.INSTANCE.logout(org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get(), () -> {
            done[0] = true;
            return kotlin.Unit.INSTANCE;
        });

        assertTrue(done[0]);
        assertEquals(0, UserPreferences.getInstance(app).getProfileId());
        UserPreferences.getInstance(app).setJsessionId(session);
        assertEquals(ErrorCode.LOGIN_REQUIRED, AccountManager.INSTANCE.getPreference(app, 1, true).getErrorCode());
    }

    /** The edit dialog's rules: a mobile number of 8 to 15 digits, a user name of 4 to 20 plain characters, no birthday ahead of today. */
    @Test
    public void fieldRules() {
        assertEquals(0, AppUtils.validateInput(4, "0912345678", AppConfig.validationRule));
        assertNotEquals(0, AppUtils.validateInput(4, "09123", AppConfig.validationRule));
        assertNotEquals(0, AppUtils.validateInput(4, "", AppConfig.validationRule));
        assertEquals(0, AppUtils.validateInput(6, "ann_lee", AppConfig.validationRule));
        assertNotEquals(0, AppUtils.validateInput(6, "ann lee", AppConfig.validationRule));
        assertNotEquals(0, AppUtils.validateInput(6, "abc", AppConfig.validationRule));

        java.time.LocalDate today = java.time.LocalDate.now();
        assertTrue(AppUtils.compareDate(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth()) >= 0);
        assertTrue(AppUtils.compareDate("1990-5-12") > 0);
        java.time.LocalDate tomorrow = today.plusDays(1);
        assertTrue(AppUtils.compareDate(tomorrow.getYear() + "-" + tomorrow.getMonthValue() + "-" + tomorrow.getDayOfMonth()) < 0);
    }
}
