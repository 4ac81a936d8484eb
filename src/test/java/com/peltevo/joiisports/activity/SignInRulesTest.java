/*
 * Drives the sign-in, sign-up and password-reset screens under Robolectric against the test server
 * that the ServerSignIn rule provides, and checks both what each screen shows and what the
 * server's account store holds afterwards. Each test builds its screen, types into its views and
 * clicks. It then reads the latest toast or asks the server's accounts whether a login, a mail or
 * an account exists. Work that finishes after the click is waited on through SignInJobsTest.await
 * before anything is asserted. A static flag is reset in setUp before any screen is built, so each
 * test starts without a sent code.
 */
package com.peltevo.joiisports.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.peltevo.joiisports.HostStart;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.manager.AccountManager;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.healthcenter.exception.ErrorCode;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports.views.MaskEditText;
import com.peltevo.joiisports5.activity.RegisterSelectPhotoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static com.peltevo.joiisports.activity.SignInJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules and error paths the sign-in jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SignInRulesTest {
    /**
     * The rule supplies signIn.server, whose accounts() store every test here seeds or reads.
     */
    @Rule
    public final ServerSignIn signIn = ServerSignIn.serverOnly();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        HostStart.run(app);
        // codeSent is static, as set(null, ...) shows, so its value survives from one test to the
        // next; forcing it to false lets the cooldown check start from a screen that has not yet
        // sent a code.
        Field codeSent = LoginWithVerifyCodeActivity.class.getDeclaredField("codeSent");
        codeSent.setAccessible(true);
        codeSent.set(null, false);
    }

    private LoginWithVerifyCodeActivity verifyCodeScreen() {
        // The server account and the saved profile carry the same email, which is also the key the
        // outbox is read by later.
        SignInJobsTest.account(signIn.server, "ann@members.example");
        Profile profile = new Profile();
        profile.setEmail("ann@members.example");
        UserPreferences.getInstance(app).saveProfile(profile);
        Intent intent = new Intent(app, LoginWithVerifyCodeActivity.class).putExtra("SOURCE", "LINE");
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked at once.
        return Robolectric.buildActivity(LoginWithVerifyCodeActivity.class, intent).setup().get();
    }

    private boolean signsIn(String email, String password) {
        try {
            // Returns true only when the server accepts the hashed password; any RuntimeException
            // from the login counts as a refusal, which lets await poll this until a reset has
            // taken effect.
            signIn.server.accounts().loginByPassword(email, AppUtils.hashPassword(password), null, null);
            return true;
        } catch (RuntimeException refused) {
            return false;
        }
    }

    @Test
    public void verifyCodeFormatCooldownAndWrongCode() throws Exception {
        LoginWithVerifyCodeActivity activity = verifyCodeScreen();
        EditText code = activity.findViewById(R.id.codeInput);
        // Only 4 to 10 letters or digits are sent.
        code.setText("ab-12");
        // This refusal comes at once: the toast is read straight after the click, with no wait.
        activity.findViewById(R.id.submitButton).performClick();
        assertEquals(activity.getString(R.string.verification_code_invalid), ShadowToast.getTextOfLatestToast());

        // A sent code starts the cooldown: a second send is refused and nothing more is mailed.
        activity.findViewById(R.id.sendCodeButton).performClick();
        // Polls the static isCodeSent until the send has gone through, so the resend click that
        // follows lands inside the cooldown.
        await(LoginWithVerifyCodeActivity::isCodeSent);
        activity.findViewById(R.id.resendLink).performClick();
        assertEquals(activity.getString(R.string.verification_code_wait_before_resend), ShadowToast.getTextOfLatestToast());
        // Exactly one mail for that address shows that the refused resend sent nothing.
        assertEquals(1, signIn.server.accounts().outbox.get("ann@members.example").size());

        // A well-formed code that the server did not send is refused, and nobody is signed in.
        code.setText("ZZZZ99");
        activity.findViewById(R.id.submitButton).performClick();
        String invalid = activity.getString(R.string.verification_code_invalid);
        // The toast is cleared only after the expected text is looked up, and the earlier
        // malformed code left a toast with that same text; without the reset the await below could
        // pass on that old toast rather than the server's answer.
        ShadowToast.reset();
        await(() -> invalid.equals(ShadowToast.getTextOfLatestToast()));
        // The screen staying open and no login in the preferences show that the refusal started no
        // session.
        assertFalse(activity.isFinishing());
        assertFalse(UserPreferences.getInstance(app).isLoggedIn());
    }

    @Test
    public void signUpRefusesMismatchedPasswordsAndUncheckedAgreements() {
        Intent intent = new Intent(app, RegisterSelectPhotoActivity.class).putExtra("SOURCE", "EMAIL");
        RegisterSelectPhotoActivity activity = Robolectric.buildActivity(RegisterSelectPhotoActivity.class, intent).setup().get();
        // An agreement box can't be checked before its page was opened.
        CheckBox privacy = activity.findViewById(R.id.register_privacy_check);
        privacy.setChecked(true);
        // The check is undone: the box reads unchecked right after being set.
        assertFalse(privacy.isChecked());

        ((MaskEditText) activity.findViewById(R.id.register_name_input)).setText("Ann");
        ((MaskEditText) activity.findViewById(R.id.register_email_input)).setText("ann@members.example");
        ((EditText) activity.findViewById(R.id.register_phone_input)).setText("secret12");
        EditText confirm = activity.findViewById(R.id.register_confirm_phone_input);
        // The confirmation differs from the password only in its last character.
        confirm.setText("secret13");
        activity.findViewById(R.id.register_submit_button).performClick();

        assertEquals(activity.getString(2131954939), ShadowToast.getTextOfLatestToast());
        // The confirmation field is emptied after the refusal, and find returning null shows that
        // no account reached the server.
        assertEquals("", confirm.getText().toString());
        assertNull(signIn.server.accounts().find("ann@members.example"));
    }

    @Test
    public void forgotPasswordOfPhoneAccountAndUnknownEmail() throws Exception {
        // A phone number's account is <phone>@mail.example, as sign-up registers it; its reset
        // sets the password to the number once confirmed.
        signIn.server.accounts().add("0912345678@mail.example", AppUtils.hashPassword("old-secret"), "Bob");
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        MaskEditText email = activity.findViewById(R.id.emailEditText);
        email.setText("0912345678");
        // The submit raises a confirmation dialog, and its positive button is pressed before the
        // reset is checked.
        activity.findViewById(R.id.submitButton).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls a real login that uses the number as its password until the server accepts it,
        // which shows that the reset went through.
        await(() -> signsIn("0912345678@mail.example", "0912345678"));

        email.setText("nobody@members.example");
        activity.findViewById(R.id.submitButton).performClick();
        // The unknown address is refused with a toast that is read straight after the click, and
        // the outbox stays empty for both requests.
        assertEquals(activity.getString(R.string.RPF_EMNOTFOUND), ShadowToast.getTextOfLatestToast());
        assertTrue(signIn.server.accounts().outbox.isEmpty());
    }

    /** A wrong password is refused at the server, and no session is kept; the right one then signs in. */
    @Test
    public void emailSignInRefusesAWrongPassword() {
        signIn.server.accounts().add("ann@members.example", AppUtils.hashPassword("secret12"), "Ann");
        // loginEmail returns a result whose error code is compared; the guess is hashed the same
        // way the stored password was, so only the password differs.
        assertEquals(ErrorCode.PASSWORD_INCORRECT, AccountManager.INSTANCE.loginEmail(app, false, "ann@members.example",
                AppUtils.hashPassword("guess1234")).getErrorCode());
        // No session id is kept after the refusal; the second login with the stored password then
        // succeeds, so the refusal left the account usable.
        assertNull(UserPreferences.getSessionId(app));
        assertTrue(AccountManager.INSTANCE.loginEmail(app, false, "ann@members.example", AppUtils.hashPassword("secret12")).isSuccess());
    }
}
