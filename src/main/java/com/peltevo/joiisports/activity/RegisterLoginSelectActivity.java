/*
 * The sign-in chooser that BeforeMainActivity (with no stored account) and
 * MainWithDynamicTabActivity (an appInstall link's loginMethod extra) start. It signs in with an
 * e-mail (or phone number) and password, and hands over to the screens that exist: sign-up with a
 * photo (RegisterSelectPhotoActivity), forgot password (ForgetPasswordActivity), and the
 * third-party sign-ins (Facebook through its SDK; LINE and Google through SignInService), whose
 * unknown accounts go on to RegisterThirdPartyAccountBinderActivity. Once signed in, it returns
 * RESULT_OK to its caller; backing out returns RESULT_CANCELED.
 */
package com.peltevo.joiisports.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.manager.AccountManager;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports.views.MaskEditText;
import com.peltevo.joiisports5.activity.RegisterSelectPhotoActivity;
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;

import java.util.Arrays;

import async.AsyncActionCallback;
import async.AsyncTaskRunner;
import helper.ToastHelper;
import signin.SignInService;

public class RegisterLoginSelectActivity extends SecurityBaseAppCompatActivity {
    /**
     * Both request codes are passed to startActivityForResult, but onActivityResult never branches
     * on them: any child returning RESULT_OK is handled the same way, by checking the stored
     * login.
     */
    private static final int REQUEST_REGISTER = 1;
    private static final int REQUEST_THIRD_PARTY = 2;

    private MaskEditText emailInput;
    private EditText passwordInput;
    /**
     * Created only when a Facebook sign-in starts; while it is non-null, onActivityResult forwards
     * every result to it so the SDK can finish its login. A later Facebook attempt replaces it
     * with a new one.
     */
    private CallbackManager facebookCallbacks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_login_select_activity_layout);
        emailInput = findViewById(R.id.loginEmailInput);
        passwordInput = findViewById(R.id.loginPasswordInput);
        findViewById(R.id.loginButton).setOnClickListener(view -> login());
        findViewById(R.id.registerButton).setOnClickListener(view -> {
            Intent intent = new Intent(this, RegisterSelectPhotoActivity.class);
            intent.putExtra("SOURCE", "EMAIL");
            // Unlike login(), the account here is only trimmed, not lower-cased or stripped of
            // inner spaces, and the password goes to the sign-up screen as typed, not hashed.
            intent.putExtra("ACCOUNT", emailInput.getRawText().trim());
            intent.putExtra("PASSWORD", passwordInput.getText().toString());
            startActivityForResult(intent, REQUEST_REGISTER);
        });
        findViewById(R.id.forgetPasswordLink).setOnClickListener(view -> {
            Intent intent = new Intent(this, ForgetPasswordActivity.class);
            intent.putExtra("EMAIL", emailInput.getRawText().trim());
            startActivity(intent);
        });
        findViewById(R.id.facebookLoginButton).setOnClickListener(view -> signInWith("FACEBOOK"));
        findViewById(R.id.lineLoginButton).setOnClickListener(view -> signInWith(SignInService.LINE));
        findViewById(R.id.googleLoginButton).setOnClickListener(view -> signInWith(SignInService.GOOGLE));
        // The extra is upper-cased so that, for example, "line" matches the "FACEBOOK" check in
        // signInWith and the "LINE" check in continueWithToken; the sign-in starts as soon as the
        // screen is created.
        String method = getIntent().getStringExtra("loginMethod");
        if (method != null) {
            signInWith(method.toUpperCase());
        }
    }

    private void login() {
        String account = emailInput.getRawText().trim().replace(" ", "").toLowerCase();
        String password = passwordInput.getText().toString().replace(" ", "");
        if (account.isEmpty()) {
            ToastHelper.show(this, getString(R.string.WC__INFILLID_INFPASS));
            return;
        }
        if (password.isEmpty()) {
            ToastHelper.show(this, getString(R.string.no_password));
            return;
        }
        // Phone numbers are registered under a pseudo e-mail address (RegisterSelectPhotoActivity).
        String email = AppUtils.isPhoneNumber(account) ? account + "@mail.example" : account;
        // The password reaches loginEmail only as AppUtils.hashPassword's result.
        String hashedPassword = AppUtils.hashPassword(password);
        // executeAuth hands its trailing argument (email) to threadAction, which makes the server
        // call, and that call's APIResponse to uiAction; noInternet receives the runner's status
        // code instead, which is passed on to AppUtils.handleNetworkStatus.
        AsyncTaskRunner.getAuthRunner().executeAuth(this, new AsyncActionCallback<String, APIResponse>() {
            @Override
            public APIResponse threadAction(String email) {
                return AccountManager.getInstance().loginEmail(RegisterLoginSelectActivity.this, false, email, hashedPassword);
            }

            @Override
            public void uiAction(APIResponse response) {
                // Any unsuccessful response, whatever its error, gives the same login-failed toast
                // and leaves the screen open for another try.
                if (response.isSuccess()) {
                    finishSignedIn();
                } else {
                    ToastHelper.show(RegisterLoginSelectActivity.this, getString(R.string.login_failed));
                }
            }

            @Override
            public void noInternet(int internetStatus) {
                AppUtils.handleNetworkStatus(RegisterLoginSelectActivity.this, internetStatus);
            }
        }, email);
    }

    /**
     * Routes by source: every value other than exactly "FACEBOOK" goes to SignInService.signIn,
     * whose null token counts as a cancel. Facebook instead starts the SDK's login, which answers
     * later through the registered callback.
     */
    private void signInWith(String source) {
        if (!"FACEBOOK".equals(source)) {
            String token = SignInService.signIn(this, source);
            if (token == null) {
                ToastHelper.show(this, getString(R.string.cancelled));
            } else {
                continueWithToken(source, token);
            }
            return;
        }
        // Facebook's SDK needs the app's Facebook id; without one there is no sign-in to start.
        if (!FacebookSdk.isInitialized()) {
            ToastHelper.show(this, getString(R.string.cancelled));
            return;
        }
        // A fresh CallbackManager for each attempt, registered with LoginManager; the SDK's result
        // comes back through onActivityResult, which forwards it here.
        facebookCallbacks = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(facebookCallbacks, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // The Facebook access token takes the same path as the other providers, through
                // continueWithToken's loginByToken branch.
                continueWithToken("FACEBOOK", result.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                ToastHelper.show(RegisterLoginSelectActivity.this, getString(R.string.cancelled));
            }

            @Override
            public void onError(FacebookException error) {
                ToastHelper.show(RegisterLoginSelectActivity.this, getString(R.string.error_occurred));
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(this, facebookCallbacks, Arrays.asList("email", "public_profile"));
    }

    /**
     * Signs in with the provider's token; an account the server doesn't know yet goes on to the
     * binder screen (a new account or an existing one), the token kept on the stored profile.
     */
    private void continueWithToken(String source, String token) {
        AsyncTaskRunner.getAuthRunner().executeAuth(this, new AsyncActionCallback<String, APIResponse>() {
            @Override
            public APIResponse threadAction(String token) {
                AccountManager accountManager = AccountManager.getInstance();
                // Only the source "LINE" uses loginLine; Facebook, Google and any other source go
                // through loginByToken with the same token.
                return "LINE".equals(source) ? accountManager.loginLine(RegisterLoginSelectActivity.this, false, token)
                        : accountManager.loginByToken(RegisterLoginSelectActivity.this, false, token);
            }

            @Override
            public void uiAction(APIResponse response) {
                // A failed token sign-in shows no error: every unsuccessful response leads on to
                // the binder screen instead.
                if (response.isSuccess()) {
                    finishSignedIn();
                    return;
                }
                // Reuses the stored profile, or creates and registers a new one, and puts the
                // provider's token in both accessToken and bindToken.
                Profile profile = GlobalPojoFunction.getProfile(RegisterLoginSelectActivity.this);
                if (profile == null) {
                    profile = new Profile();
                    GlobalPojoFunction.setProfile(profile);
                }
                profile.setAccessToken(token);
                profile.setBindToken(token);
                // the binder reads the profile back from the preferences (GlobalPojoFunction.getProfile)
                UserPreferences.getInstance(RegisterLoginSelectActivity.this).saveProfile(profile);
                Intent intent = new Intent(RegisterLoginSelectActivity.this, RegisterThirdPartyAccountBinderActivity.class);
                intent.putExtra("SOURCE", source);
                intent.putExtra("STATUS", "new");
                startActivityForResult(intent, REQUEST_THIRD_PARTY);
            }

            @Override
            public void noInternet(int internetStatus) {
                AppUtils.handleNetworkStatus(RegisterLoginSelectActivity.this, internetStatus);
            }
        }, token);
    }

    /**
     * The single exit on success, used by both password and token sign-ins and by
     * onActivityResult: RESULT_OK for the caller, then finish.
     */
    private void finishSignedIn() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the resultCode check, so the Facebook SDK also sees results that are
        // not RESULT_OK.
        if (facebookCallbacks != null) {
            facebookCallbacks.onActivityResult(requestCode, resultCode, data);
        }
        // A child that came back without RESULT_OK, for example because the user backed out,
        // leaves this screen as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Success is judged from the stored preferences, not from the result data: once a child
        // has left isLoggedIn true with a login account, this screen also finishes with RESULT_OK.
        if (UserPreferences.getInstance(this).isLoggedIn() && UserPreferences.getInstance(this).getLoginAccount() != null) {
            finishSignedIn();
        } else if (data != null && data.hasExtra("loginEmail")) {
            // The sign-up screen found the account already registered: sign in with it here.
            emailInput.setText(data.getStringExtra("loginEmail"));
            // The account is filled in and focus moves to the password, so the user only types the
            // password and presses login.
            passwordInput.requestFocus();
        }
    }
}
