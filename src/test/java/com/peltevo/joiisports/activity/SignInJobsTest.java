/*
 * Runs the sign-up and sign-in screens against the StubServer that the ServerSignIn rule provides,
 * with the host started but no user signed in. Accounts are registered on the server with account,
 * and screens are filled with the plain PASSWORD. Outgoing mail is read from the server's accounts
 * outbox, and the next screen a screen starts is taken from ServerSignIn.startedPage. await polls
 * a condition while idling the main looper, for the screens' asynchronous server calls and delayed
 * finishes.
 */
package com.peltevo.joiisports.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.manager.FileManager;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports.views.MaskEditText;
import com.peltevo.joiisports5.activity.RegisterSelectPhotoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.Accounts;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in and sign-up jobs, each through its screen, at the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    /**
     * One password serves every account and every password-like field typed in, including the
     * sign-up screen's phone inputs.
     */
    static final String PASSWORD = "secret12";
    @Rule
    public final ServerSignIn signIn = ServerSignIn.serverOnly().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * await polls the condition up to 200 times at 25 ms, about 5 s, idling the main looper
     * between polls.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The condition is checked once more after the loop, so a condition met on the last pass
        // still passes, and a timeout fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    /** An account registered as the sign-up screen registers it (its password hashed). */
    static Accounts.Account account(StubServer server, String email) {
        // The server stores AppUtils.hashPassword(PASSWORD), so typing the plain PASSWORD on a
        // screen must match once the screen hashes it the same way.
        return server.accounts().add(email, AppUtils.hashPassword(PASSWORD), "Ann");
    }

    /** As the start draws (natively): the picked photo is decoded for its thumbnail. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signUpWithEmailAndPhoto() throws Exception {
        Intent intent = new Intent(app, RegisterSelectPhotoActivity.class).putExtra("SOURCE", "EMAIL");
        RegisterSelectPhotoActivity activity = Robolectric.buildActivity(RegisterSelectPhotoActivity.class, intent).setup().get();

        // A photo from the picker is cropped into profile.jpg and its thumbnail.
        File picked = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // The picked picture is a blank 300 × 200 bitmap saved as JPEG at quality 90.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // handlePickedImage is not public, so it is reached by reflection and called with a file
        // Uri to the saved picture.
        Method pick = RegisterSelectPhotoActivity.class.getDeclaredMethod("handlePickedImage", Uri.class);
        pick.setAccessible(true);
        pick.invoke(activity, Uri.fromFile(picked));
        File thumb = FileManager.getInstance().getAppFile(app, "profile_d.jpg");
        // The thumbnail is written asynchronously, so the test waits for it; profile.jpg is
        // checked only after the thumbnail exists.
        await(thumb::exists);
        assertTrue(FileManager.getInstance().getAppFile(app, "profile.jpg").exists());

        ((MaskEditText) activity.findViewById(R.id.register_name_input)).setText("Ann");
        ((MaskEditText) activity.findViewById(R.id.register_email_input)).setText("Ann@Members.example");
        ((EditText) activity.findViewById(R.id.register_phone_input)).setText(PASSWORD);
        ((EditText) activity.findViewById(R.id.register_confirm_phone_input)).setText(PASSWORD);
        // Each agreement box takes only after its page was opened.
        activity.findViewById(R.id.register_privacy_link).performClick();
        activity.findViewById(R.id.register_service_link).performClick();
        ((CheckBox) activity.findViewById(R.id.register_privacy_check)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.register_service_check)).setChecked(true);
        // Submitting with both agreements ticked sends the registration to the server.
        activity.findViewById(R.id.register_submit_button).performClick();

        // closed 2 s after its answer; the clock moves at each look
        await(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); return activity.isFinishing(); });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(UserPreferences.getInstance(app).isLoggedIn());
        // The mixed-case e-mail typed in is stored lowercased as the login account.
        assertEquals("ann@members.example", UserPreferences.getInstance(app).getLoginAccount());
    }

    @Test
    public void logInWithMailedVerifyCode() throws Exception {
        // The saved profile's e-mail is where the screen sends the code, and it matches the
        // registered account.
        account(signIn.server, "ann@members.example");
        Profile profile = new Profile();
        profile.setEmail("ann@members.example");
        UserPreferences.getInstance(app).saveProfile(profile);
        Intent intent = new Intent(app, LoginWithVerifyCodeActivity.class).putExtra("SOURCE", "LINE");
        ActivityController<LoginWithVerifyCodeActivity> controller = Robolectric.buildActivity(LoginWithVerifyCodeActivity.class, intent).setup();
        LoginWithVerifyCodeActivity activity = controller.get();

        activity.findViewById(R.id.sendCodeButton).performClick();
        // The test waits until the server's outbox holds mail for that address.
        await(() -> signIn.server.accounts().outbox.containsKey("ann@members.example"));
        List<String> mails = signIn.server.accounts().outbox.get("ann@members.example");
        // The mail's link opens the screen again with the code, which signs in.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(mails.get(0))));
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent next = ServerSignIn.startedPage();
        // After signing in, the screen goes on to RegisterSelectPhotoActivity with STATUS
        // "hasBinded".
        assertEquals(RegisterSelectPhotoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("hasBinded", next.getStringExtra("STATUS"));
        assertTrue(UserPreferences.getInstance(app).isLoggedIn());
    }

    @Test
    public void forgotPasswordMailsTheReset() throws Exception {
        account(signIn.server, "ann@members.example");
        // The chooser's link hands the e-mail typed there to the screen.
        RegisterLoginSelectActivity chooser = Robolectric.buildActivity(RegisterLoginSelectActivity.class).setup().get();
        ((MaskEditText) chooser.findViewById(R.id.loginEmailInput)).setText("ann@members.example");
        chooser.findViewById(R.id.forgetPasswordLink).performClick();
        Intent opened = ServerSignIn.startedPage();
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class, opened).setup().get();
        // getRawText shows that the e-mail carried from the chooser arrived unmasked.
        assertEquals("ann@members.example", ((MaskEditText) activity.findViewById(R.id.emailEditText)).getRawText());
        activity.findViewById(R.id.submitButton).performClick();

        // The reset sends exactly one mail to that address.
        assertEquals(1, signIn.server.accounts().outbox.get("ann@members.example").size());
        // A doneButton is present after submit.
        assertNotNull(activity.findViewById(R.id.doneButton));
    }

    @Test
    public void bindFacebookToExistingAccount() throws Exception {
        account(signIn.server, "ann@members.example");
        Profile profile = new Profile();
        // The same token is set as both the access and the bind token, in GlobalPojoFunction and
        // in the saved preferences.
        profile.setAccessToken("fb-token-1");
        profile.setBindToken("fb-token-1");
        GlobalPojoFunction.setProfile(profile);
        UserPreferences.getInstance(app).saveProfile(profile);
        Intent intent = new Intent(app, RegisterThirdPartyAccountBinderActivity.class)
                .putExtra("SOURCE", "FACEBOOK").putExtra("STATUS", "exist");
        // STATUS "exist" opens the binder for an existing account.
        RegisterThirdPartyAccountBinderActivity activity = Robolectric.buildActivity(RegisterThirdPartyAccountBinderActivity.class, intent).setup().get();
        ((MaskEditText) activity.findViewById(R.id.edit_text_email)).setText("ann@members.example");
        ((EditText) activity.findViewById(R.id.edit_text_password)).setText(PASSWORD);
        ((Button) activity.findViewById(R.id.button_submit)).performClick();

        // As after the code sign-in, binding continues to the photo screen with STATUS
        // "hasBinded".
        Intent next = ServerSignIn.startedPage();
        assertEquals(RegisterSelectPhotoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("hasBinded", next.getStringExtra("STATUS"));
        // The Facebook identity now signs in to the account.
        assertEquals("ann@members.example", signIn.server.accounts().loginByThirdParty(2, "fb-token-1", null, null).account.email);
    }

    /** A Facebook identity the server doesn't know goes on to the binder with its token, which binds it to an account. */
    @Test
    public void unknownThirdPartySignInBindsThroughTheBinder() throws Exception {
        account(signIn.server, "ann@members.example");
        RegisterLoginSelectActivity chooser = Robolectric.buildActivity(RegisterLoginSelectActivity.class).setup().get();
        // The provider's sign-in is a stand-in that never completes: the chooser goes on from its token.
        Method withToken = RegisterLoginSelectActivity.class.getDeclaredMethod("continueWithToken", String.class, String.class);
        withToken.setAccessible(true);
        withToken.invoke(chooser, "FACEBOOK", "fb-token-2");

        // The chooser starts the binder, and the binder is built from that started intent so it
        // carries the token.
        Intent opened = ServerSignIn.startedPage();
        RegisterThirdPartyAccountBinderActivity binder = Robolectric.buildActivity(RegisterThirdPartyAccountBinderActivity.class, opened).setup().get();
        // This chooses to bind the identity to an existing account rather than create a new one.
        binder.findViewById(R.id.radio_bind_account).performClick();
        ((MaskEditText) binder.findViewById(R.id.edit_text_email)).setText("ann@members.example");
        ((EditText) binder.findViewById(R.id.edit_text_password)).setText(PASSWORD);
        binder.findViewById(R.id.button_submit).performClick();

        // A login with the new token now resolves to the account whose credentials were typed into
        // the binder.
        assertEquals("ann@members.example", signIn.server.accounts().loginByThirdParty(2, "fb-token-2", null, null).account.email);
    }

    @Test
    public void chooserSignsInAndReturnsOk() throws Exception {
        account(signIn.server, "ann@members.example");
        RegisterLoginSelectActivity activity = Robolectric.buildActivity(RegisterLoginSelectActivity.class).setup().get();
        ((MaskEditText) activity.findViewById(R.id.loginEmailInput)).setText("ann@members.example");
        ((EditText) activity.findViewById(R.id.loginPasswordInput)).setText(PASSWORD);
        // This signs in with the registered e-mail and plain password.
        activity.findViewById(R.id.loginButton).performClick();

        // The chooser finishes once the server's answer has been handled, and the test then checks
        // it returned RESULT_OK and stored the login account.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("ann@members.example", UserPreferences.getInstance(app).getLoginAccount());
    }
}
