/*
 * Lets a user who signed in through a third-party provider either go on to create a new account or
 * bind the provider to an existing email account. onCreate inflates the layout and wires the
 * listeners in initViews. loadIntentData then reads the SOURCE and STATUS extras and the stored
 * Profile to label the radios, prefill the email and show or hide the password row. For an
 * existing account the button validates both fields, binds through AccountManager, logs in by
 * token and opens RegisterSelectPhotoActivity. The photo screen's result, under request code 0x03,
 * is passed back to this activity's caller.
 */
package com.peltevo.joiisports.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.exception.ErrorCode;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.manager.AccountManager;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports.views.MaskEditText;
import com.peltevo.joiisports5.activity.RegisterSelectPhotoActivity;
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;
import helper.ToastHelper;

/**
 * Fields are filled in onCreate: views by initViews, then source, status and profile by
 * loadIntentData, so the listeners rely on both having run.
 */
public class RegisterThirdPartyAccountBinderActivity extends SecurityBaseAppCompatActivity {

    private Context hostContext;
    private MaskEditText emailInput;
    private EditText passwordInput;
    private Button bindButton;
    private TextView headerText;
    private TextView forgetPasswordText;
    private RadioButton newAccountRadio;
    private RadioButton existingAccountRadio;
    private LinearLayout passwordLayout;
    private LinearLayout rootLayout;


    /**
     * Raw SOURCE and STATUS extras, left null when the intent lacks them; the new-account path
     * forwards both unchanged to the photo screen.
     */
    private String status;
    private String source;

    private Profile profile;
    /**
     * Shared result of checkEmailInput and checkPasswordInput; 0 means the field passed, and any
     * other value stops the bind flow before the next check or the network call.
     */
    private int validationResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bind_feature);
        hostContext = this;
        initViews();
        loadIntentData();
    }

    /**
     * 綁定
     */
    private View.OnClickListener bindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            // Anything other than the existing-account radio being checked takes the new-account
            // path, including the case where neither radio is checked.
            if (!existingAccountRadio.isChecked()) {
                //bind newAccount
                Intent intent = new Intent(hostContext, RegisterSelectPhotoActivity.class);
                intent.putExtra("SOURCE", source);
                intent.putExtra("STATUS", status);
                // 0x03 is the request code onActivityResult matches to pass the photo screen's
                // result up to this activity's caller.
                startActivityForResult(intent, 0x03);

            } else {
                //bind existingAccount

                validationResult = 0;
                checkEmailInput();
                if (validationResult == 0) {
                    checkPasswordInput();
                }
                if (validationResult == 0) {
                    // getRawText reads the value behind the mask; spaces are removed from both
                    // fields after validation and before they are sent.
                    String email = emailInput.getRawText();
                    email = email.replace(" ", "");

                    String password = passwordInput.getText().toString();
                    password = password.replace(" ", "");
                    int networkType = AppUtils.getNetworkStatus(hostContext);
                    // Only a network type of 2 goes on to the request; any other value is handed
                    // to showNetworkError and nothing is sent.
                    if (networkType == 2) {
                        AccountManager accountManager = AccountManager.getInstance();
                        APIResponse mAPIResponse = null;
                        // Only the FACEBOOK source issues a bind; any other source leaves the
                        // switch with no request and no message.
                        switch (source != null ? source : "") {
                            case "FACEBOOK":

                                // The password goes through encodePassword and is sent with the
                                // bind token kept in the profile; the final argument 1 is passed
                                // as is.
                                mAPIResponse = accountManager.bindThirdPartyAccount(hostContext, email, AppUtils.hashPassword(password), profile.getBindToken(), 1);

                                if (mAPIResponse != null) {
                                    if (mAPIResponse.isSuccess()) {

                                        // After binding, the session is refreshed by logging in
                                        // with the profile's access token; only when that also
                                        // succeeds is the email stored, the account marked bound
                                        // and the photo screen opened with STATUS hasBinded.
                                        APIResponse nApiResponse = accountManager.loginByToken(hostContext, true, profile.getAccessToken());


                                        if (nApiResponse.isSuccess()) {
                                            profile.setEmail(email);

                                            UserPreferences.getInstance(hostContext).markAccountBound();

                                            Intent intent = new Intent(hostContext, RegisterSelectPhotoActivity.class);
                                            intent.putExtra("SOURCE",source);
                                            intent.putExtra("STATUS","hasBinded");
                                            startActivityForResult(intent, 0x03);

                                        }
                                    } else {
                                        // Known error codes map to specific toasts and any other
                                        // failure shows a generic error; a null response shows
                                        // nothing at all.
                                        if (mAPIResponse.getErrorCode() == ErrorCode.USER_NOT_EXIST) {
                                            ToastHelper.instance.showMessage(RegisterThirdPartyAccountBinderActivity.this, getResources().getString(R.string.user_not_exist));

                                        } else if (mAPIResponse.getErrorCode() == ErrorCode.PASSWORD_INCORRECT) {
                                            ToastHelper.instance.showMessage(RegisterThirdPartyAccountBinderActivity.this, getResources().getString(R.string.wrong_password));

                                        } else if (mAPIResponse.getErrorCode() == ErrorCode.USER_NOT_ENABLE) {
                                            ToastHelper.instance.showMessage(RegisterThirdPartyAccountBinderActivity.this, getResources().getString(R.string.account_disabled));

                                        } else if (mAPIResponse.getErrorCode() == ErrorCode.USER_ALREADY_BIND_OTHER_FB){

                                            // The duplicate-bind notice fills its template with
                                            // the email login method name and the Facebook source
                                            // name.
                                            ToastHelper.instance.showMessage(RegisterThirdPartyAccountBinderActivity.this,  getString(R.string.fb_bind_dup_notice, getString(R.string.login_method_email), getString(R.string.source_FACEBOOK)));

                                        }else {
                                            ToastHelper.instance.showMessage(RegisterThirdPartyAccountBinderActivity.this, getString(R.string.error_occurred));

                                        }
                                    }
                                }

                                // Logged whether or not the bind succeeded.
                                Log.d("RegisterFacebookBinder", "bind fbToken sent");
                                break;

                        }
                    } else {
                        AppUtils.handleNetworkStatus(hostContext, networkType);
                    }
                }
            }
        }
    };
    /**
     * 忘記密碼
     */
    private View.OnClickListener forgetPasswordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the profile email as the EMAIL extra only when the profile has one.
            Intent intent = new Intent(hostContext, ForgetPasswordActivity.class);
            if (profile.getEmail() != null)
                intent.putExtra("EMAIL", profile.getEmail().toString());
            startActivity(intent);
        }
    };

    /**
     * 收鍵盤辨
     */
    private View.OnTouchListener closeKeyboardTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning false leaves the touch unconsumed, so the root layout's normal touch
            // handling still runs after the keyboard is closed.
            GlobalPojoFunction.closeKeyboard(RegisterThirdPartyAccountBinderActivity.this);
            return false;
        }
    };

    /**
     * 初始Layout
     */
    private void initViews() {

        bindButton = (Button) findViewById(R.id.button_submit);
        newAccountRadio = (RadioButton) findViewById(R.id.radio_new_account);
        existingAccountRadio = (RadioButton) findViewById(R.id.radio_bind_account);
        emailInput = (MaskEditText) findViewById(R.id.edit_text_email);
        emailInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        passwordInput = (EditText) findViewById(R.id.edit_text_password);
        headerText = (TextView) findViewById(R.id.third_party_login);
        forgetPasswordText = (TextView) findViewById(R.id.forget_password);
        rootLayout = (LinearLayout) findViewById(R.id.layout_main);
        passwordLayout = (LinearLayout) findViewById(R.id.layout_password);

        TextView Ts = ((TextView) findViewById(R.id.reason_for_binding_third_party_account));
        // This explanation always names Facebook, whatever the SOURCE extra says.
        Ts.setText(this.getString(R.string.reason_for_binding_third_party_account_password_need, this.getString(R.string.source_FACEBOOK)));

        bindButton.setOnClickListener(bindClickListener);
        forgetPasswordText.setOnClickListener(forgetPasswordClickListener);
        rootLayout.setOnTouchListener(closeKeyboardTouchListener);

        // Each radio reacts only to becoming checked, so the password row follows whichever radio
        // was selected last; unchecking alone changes nothing.
        newAccountRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    passwordLayout.setVisibility(View.GONE);
                }
            }
        });

        existingAccountRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    passwordLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 讀取交換資料
     */
    private void loadIntentData() {


        // The profile comes from GlobalPojoFunction rather than the intent; the email prefill, the
        // forgot-password extra and the bind and access tokens all read it.
        profile = GlobalPojoFunction.getProfile(this);

        String method = "";
        if (getIntent().hasExtra("SOURCE")) {
            source = getIntent().getStringExtra("SOURCE");
            if ("FACEBOOK".equals(source)) {
                method = this.getString(R.string.source_FACEBOOK);
            } else if ("LINE".equals(source)) {
                method = "LINE";
            } else {
                method = "";
            }
        }
        // An unknown or missing source leaves method empty, so the header template is filled with
        // an empty provider name.
        headerText.setText(String.format(getString(R.string.reason_for_binding_third_party_account), method));

        if (getIntent().hasExtra("STATUS")) {
            status = getIntent().getStringExtra("STATUS");
            // Status new preselects the new-account radio and hides the password row; any other
            // status preselects the existing-account radio and locks the email field when the
            // profile already holds an email.
            if ("new".equals(status)) {

                newAccountRadio.setChecked(true);
                existingAccountRadio.setText(String.format(getString(R.string.radio_bind_existing_account), this.getString(R.string.login_method_email), method));

                passwordLayout.setVisibility(View.GONE);
            } else {
                existingAccountRadio.setText(String.format(getString(R.string.radio_bind_existing_account_already), method, this.getString(R.string.login_method_email)));

                existingAccountRadio.setChecked(true);
                if (profile.getEmail() != null) {
                    emailInput.setText(profile.getEmail());
                    emailInput.applyMaskIfNeeded();
                    emailInput.setEnabled(false);
                } else {
                    emailInput.setEnabled(true);
                }
            }
        }

        // Runs for every status, so the new-account case also gets the stored email prefilled;
        // null, empty or whitespace-only emails are skipped.
        if (profile != null && profile.getEmail() != null && !profile.getEmail().trim().equals("")) {
            emailInput.setText(profile.getEmail());
            emailInput.applyMaskIfNeeded();
        }
    }

    private void checkEmailInput() {
        // An empty field sets the nonzero value 9 directly; a non-empty one is judged by
        // validateInput, and a rejected value is cleared before the toast shows.
        if (emailInput.length() != 0) {
            validationResult = AppUtils.validateInput(3, emailInput.getRawText(), AppConfig.validationRule);
            if (validationResult != 0) {
                emailInput.setText("");
                ToastHelper.instance.showMessage(RegisterThirdPartyAccountBinderActivity.this, getString(R.string.text_error_invalid_email));
            }
        } else {
            validationResult = 9;
            ToastHelper.instance.showMessage(RegisterThirdPartyAccountBinderActivity.this, getString(R.string.text_error_no_email));
        }
    }

    private void checkPasswordInput() {
        // Same pattern as the email check, with validator type 2 applied to the password text
        // before any spaces are removed.
        if (passwordInput.length() != 0) {
            validationResult = AppUtils.validateInput(2, passwordInput.getText().toString(), AppConfig.validationRule);
            if (validationResult != 0) {
                passwordInput.setText("");
                ToastHelper.instance.showMessage(RegisterThirdPartyAccountBinderActivity.this, getString(R.string.text_error_invalid_password));
            }
        } else {
            validationResult = 9;
            ToastHelper.instance.showMessage(RegisterThirdPartyAccountBinderActivity.this, getString(R.string.no_password));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppUtils.logDebug("RegisterFacebookBinder", "onActivityResult:" + String.valueOf(requestCode) + "," + String.valueOf(resultCode));
        // Only request 0x03 is handled: OK and CANCELED are forwarded, and any other result code
        // finishes without setting one, which leaves the caller with the platform default
        // RESULT_CANCELED.
        switch (requestCode) {
            case 0x03:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                } else if (resultCode == RESULT_CANCELED) {
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppUtils.logDebug("RegisterFacebookBinder", "onStop");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called after the default back handling, so the screen closes even if the base
        // activity does not finish on back.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.logDebug("RegisterFacebookBinder", "onDestroy");
    }
}
