package com.peltevo.joiisports.activity;

import bindings.LoginVerifyCodeBinding;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.enums.api.UserAuthMethod;
import com.peltevo.healthcenter.exception.ErrorCode;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.manager.AccountManager;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.views.MaskTextView;
import com.peltevo.joiisports5.activity.RegisterSelectPhotoActivity;
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;
import async.AsyncActionCallback;
import async.AsyncTaskRunner;
import helper.ToastHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LoginWithVerifyCodeActivity extends SecurityBaseAppCompatActivity {
    /**
     * Accepts 4 to 10 ASCII letters or digits and nothing else: "Ab12" matches, while "ab-12" and
     * "abc" do not.
     */
    private static final java.util.regex.Pattern VERIFY_CODE_PATTERN =
            java.util.regex.Pattern.compile("^[A-Za-z0-9]{4,10}$");
    /**
     * Static, so it is shared by every instance in the process: a newly opened screen still sees
     * an active cooldown, which only the scheduled reset clears.
     */
    private static boolean codeSent = false;
    private static ScheduledExecutorService resendTimer = null;
    private LoginVerifyCodeBinding binding;
    private Profile profile;
    /**
     * Taken from the SOURCE extra; it forms the last path segment of the redirect URI and is
     * forwarded to the next activity.
     */
    String source;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a SOURCE extra or a data URI there is nothing to act on, so the screen closes
        // before any view is set up.
        if (!hasLaunchData(getIntent())) {
            finish();
            return;
        }
        source = getIntent().getStringExtra("SOURCE");
        initListeners();
        loadProfile();
        handleIntent(getIntent());
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A deep link delivered to a running instance goes through the same path as one received
        // at launch.
        handleIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current profile as Gson JSON under KEY_TEMP_PROFILE.
        outState.putString("KEY_TEMP_PROFILE", gson.toJson(profile, Profile.class));
        super.onSaveInstanceState(outState);
    }

    private void initListeners() {
        binding = LoginVerifyCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Send and resend share this guard, so neither one can request a code during the
                // cooldown.
                if (isCodeSent()) {
                    ToastHelper.instance.showToast(LoginWithVerifyCodeActivity.this, getString(R.string.verification_code_wait_before_resend));
                    return;
                }
                requestVerifyCode(profile.getEmail());
            }
        });
        binding.resendLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCodeSent()) {
                    ToastHelper.instance.showToast(LoginWithVerifyCodeActivity.this, getString(R.string.verification_code_wait_before_resend));
                    return;
                }
                requestVerifyCode(profile.getEmail());
            }
        });
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = binding.codeInput.getText().toString().trim();
                // The input is checked for emptiness before the pattern check so that blank input
                // gets its own message.
                if (code.isEmpty()) {
                    ToastHelper.instance.showToast(LoginWithVerifyCodeActivity.this,
                            getString(R.string.verification_code_empty));
                    return;
                }
                if (!isVerifyCodeValid(code)) {
                    ToastHelper.instance.showToast(LoginWithVerifyCodeActivity.this,
                            getString(R.string.verification_code_invalid));
                    return;
                }
                sendVerifyCodeToServer(profile.getEmail(), code, profile.getName());
            }
        });
    }

    private void handleIntent(Intent intent) {
        // Intents without data are ignored; setIntent makes getIntent return this latest intent.
        if (intent.getData() == null) return;
        setIntent(intent);
        if (isLoginCallbackUri(intent.getData())) {
            // The parameter is null when absent, which fails validation and closes the screen.
            String verifyCode = intent.getData().getQueryParameter("verifyCode");
            if (!isVerifyCodeValid(verifyCode)) {
                finish();
                return;
            }
            binding.codeInput.setText(verifyCode);
            // The code is read back from the input after being placed there, so the value sent is
            // the trimmed text on screen.
            sendVerifyCodeToServer(profile.getEmail(), binding.codeInput.getText().toString().trim(), profile.getName());
        }
    }

    private void loadProfile() {
        profile = GlobalPojoFunction.getProfile(this);
        String email = profile.getEmail();
        // A profile with no email cannot receive a code, so the screen closes.
        if (email == null || email.isEmpty()) {
            finish();
            return;
        }
        // The email is shown masked by the FIRST_LAST rule.
        binding.emailMask.setMaskedValue(MaskTextView.MaskType.FIRST_LAST, email);
        binding.executePendingBindings();
    }

    private boolean hasLaunchData(Intent intent) {
        if (intent.hasExtra("SOURCE")) {
            return true;
        } else return intent.getData() != null;
    }

    private boolean isVerifyCodeValid(String code) {
        if (code == null) return false;
        return VERIFY_CODE_PATTERN.matcher(code).matches();
    }

    private void requestVerifyCode(String email) {
        AsyncTaskRunner.getAuthRunner().executeAuth(this, new AsyncActionCallback<String, APIResponse>() {
            @Override
            public APIResponse threadAction(String email) {
                // The email passed as the execute argument reaches this method as its parameter.
                return requestCode(email);
            }

            @Override
            public void uiAction(APIResponse response) {
                handleCodeResponse(response);
            }

            @Override
            public void noInternet(int errorCode) {
                ToastHelper.instance.showToast(LoginWithVerifyCodeActivity.this,
                        getString(R.string.error_connection_problem));
            }

            public APIResponse requestCode(String email) {
            String redirectUri = "peltevo://loginByVerifyCode/" + source;
            return AccountManager.getInstance().loginByLine(LoginWithVerifyCodeActivity.this, email, redirectUri, UserAuthMethod.LINE_LOGIN);
        }

            public void handleCodeResponse(APIResponse response) {
            // Only a successful request starts the cooldown; a failure shows the error UUID and
            // leaves sending available at once.
            if (response.isSuccess()) {
                startResendCooldown();
                return;
            }
            ToastHelper.instance.showToast(LoginWithVerifyCodeActivity.this, getString(R.string.error_send_email) + response.getErrorUuid());
        }
        }, email);
    }public static void startResendCooldown() {
        // The flag is raised right away, and a new single-thread scheduler clears it and drops its
        // own reference after 10 minutes.
        codeSent = true;

        resendTimer = Executors.newSingleThreadScheduledExecutor();
        resendTimer.schedule(new Runnable() {
            @Override
            public void run() {
                codeSent = false;
                resendTimer = null;
            }
        }, 10, TimeUnit.MINUTES);
    }

    private void sendVerifyCodeToServer(String email, String verifyCode, String getUserName) {
        // The map carries email, code and user name, but verify reads only email and verifyCode.
        Map<String, String> data = new HashMap<>();
        data.put("email", email);
        data.put("verifyCode", verifyCode);
        data.put("userName", getUserName);
        Log.d("VerifyCode","sendVerifyCodeToServer email:"+email+",userName:"+getUserName);
        AsyncTaskRunner.getAuthRunner().executeAuth(this, new AsyncActionCallback<Map<String, String>, APIResponse>() {
            @Override
            public APIResponse threadAction(Map<String, String> data) {
                return verify(data);
            }

            @Override
            public void uiAction(APIResponse response) {
                handleVerifyResponse(response);
            }

            @Override
            public void noInternet(int errorCode) {
                ToastHelper.instance.showToast(LoginWithVerifyCodeActivity.this,
                        getString(R.string.error_connection_problem));
            }

            public APIResponse verify(Map<String, String> data) {
            return AccountManager.getInstance().verifyCode(LoginWithVerifyCodeActivity.this, data.get("email"), data.get("verifyCode"));
        }

        public void handleVerifyResponse(APIResponse response) {
            // On success the next screen is started for result with request code 3, this screen
            // reports RESULT_OK and then closes.
            if (response.isSuccess()) {
                Intent intent = new Intent(LoginWithVerifyCodeActivity.this, RegisterSelectPhotoActivity.class);
                intent.putExtra("SOURCE", source);
                intent.putExtra("STATUS", "hasBinded");
                startActivityForResult(intent, 3);
                setResult(RESULT_OK);
                finish();
                return;
            }
            // Invalid and expired codes get their own messages; any other error shows the generic
            // send error with its UUID.
            if (response.getErrorCode() == ErrorCode.VERICODE_INVALID) {
                ToastHelper.instance.showToast(LoginWithVerifyCodeActivity.this,
                        getString(R.string.verification_code_invalid));
                return;
            }
            if (response.getErrorCode() == ErrorCode.VERICODE_OVERDUE) {
                ToastHelper.instance.showToast(LoginWithVerifyCodeActivity.this,
                        getString(R.string.verification_code_expired));
                return;
            }
            ToastHelper.instance.showToast(LoginWithVerifyCodeActivity.this,
                    getString(R.string.error_send_email) + response.getErrorUuid());
        }
        }, data);
    }

    public boolean isLoginCallbackUri(Uri uri) {
        return uri != null
                && "peltevo".equals(uri.getScheme())
                && "loginByVerifyCode".equals(uri.getHost())
                && "/LINE".equals(uri.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 3 is the photo-selection screen started after verification; its result
            // code is passed on unchanged to this screen's caller.
            case 3:
                setResult(resultCode);
                finish();
                break;
        }
    }

    public static boolean isCodeSent() {
        // Reports the static cooldown flag, which stays true for 10 minutes after a successful
        // code request.
        return codeSent;
    }
}
