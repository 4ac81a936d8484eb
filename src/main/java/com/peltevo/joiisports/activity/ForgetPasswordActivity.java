/*
 * Lets a user ask for a password reset by typing either an email address or a phone number into
 * one masked text field, which can be prefilled from the launching intent's "EMAIL" extra. Submit
 * first trims the raw text. An empty field shows a toast, and a phone number goes through a
 * confirmation dialog to PhoneAccountManager. Anything else is checked as an email and sent to
 * AccountManager.resetPassword, whose response is handled right away. On success the content view
 * is swapped for a success layout whose done button closes the activity. Failures are reported by
 * toast or message dialog, and touching the root layout hides the soft keyboard.
 */
package com.peltevo.joiisports.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.exception.ErrorCode;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.manager.AccountManager;
import com.peltevo.joiisports.manager.PhoneAccountManager;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.joiisports.util.DialogCallback;
import com.peltevo.joiisports.views.MaskEditText;
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;

import helper.ToastHelper;

public class ForgetPasswordActivity extends SecurityBaseAppCompatActivity {
    private Button submitButton;
    private MaskEditText emailEditText;
    private ViewGroup rootLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget_password);

        bindViews();
        loadEmailFromIntent();
        submitButton.setOnClickListener(submitClickListener);
        rootLayout.setOnTouchListener(hideKeyboardListener);
    }

    private void bindViews() {
        ((TextView) findViewById(R.id.headerTitleTextView)).setText(R.string.TAC__FORGOT_PASSWORD);
        submitButton = (Button) findViewById(R.id.submitButton);
        rootLayout = (RelativeLayout) findViewById(R.id.forgetPasswordRootLayout);
        emailEditText = (MaskEditText) findViewById(R.id.emailEditText);
        // Turning off suggestions and using the visible-password variation keeps the keyboard from
        // suggesting or auto-correcting words. An email or phone number is then entered exactly as
        // typed and stays readable.
        emailEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

    }

    private void loadEmailFromIntent() {
        Bundle extras = getIntent().getExtras();
        // The field is filled only when the extra is present; otherwise it keeps whatever the
        // layout gives it.
        if (extras != null && extras.containsKey("EMAIL")) {
            String email = extras.getString("EMAIL");
            emailEditText.setText(email);
        }
    }
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Trimming makes a field of only whitespace count as empty, e.g. "   " shows the
            // fill-in toast and nothing is sent.
            if (emailEditText.getRawText().trim().equals("")) {
                ToastHelper.instance.showToast(ForgetPasswordActivity.this, getString(R.string.WC__INFILLID_INFPASS));
            } else {
                // Text that AppUtils.isPhoneNumber accepts takes the confirmation path. Everything
                // else, including malformed text, goes to requestPasswordReset, which does its own
                // email validation.
                if (AppUtils.isPhoneNumber(emailEditText.getRawText().trim())) {
                    showConfirmDialog();
                } else {
                    requestPasswordReset();
                }
            }
        }
    };

    private View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(emailEditText.getWindowToken(), 0);
            // Returning true consumes the touch, so a touch on the root layout only dismisses the
            // keyboard.
            return true;
        }
    };

    private void requestPasswordReset() {
        String email = emailEditText.getRawText().replace(" ", "");
        if (email.length() == 0) {
            AppUtils.showMessageDialog(this, getResources().getString(R.string.ERM__XS_EMPTY_TITLE),
                    getResources().getString(R.string.ERM__XS_EMPTY_MSG), null);
        } else {
            if (AppUtils.isValidEmail(email)) {
                Profile profile = new Profile();
                // A fresh empty Profile is published globally before the request, so the previous
                // global profile is replaced even when the reset fails.
                GlobalPojoFunction.setProfile(profile);
                // The returned APIResponse is read on the next line, so the screen reacts to it
                // directly rather than through a callback.
                APIResponse statusResponse = AccountManager.getInstance().resetPassword(this, email);
                if (statusResponse.isSuccess()) {
                    profile.setEmail(email);
                    GlobalPojoFunction.setProfile(profile);
                    // Replacing the content view drops the form's views, so insets, header title
                    // and the done button's listener must be set up again for the success layout.
                    setContentView(R.layout.layout_forget_password_success);
                    ViewCompat.requestApplyInsets(getWindow().getDecorView());
                    ((TextView) findViewById(R.id.headerTitleTextView)).setText(R.string.TAC__FORGOT_PASSWORD);
                    findViewById(R.id.doneButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });

                } else {
                    // A missing account gets its own localized message; any other error shows the
                    // message text carried by the response.
                    if(statusResponse.getErrorCode() == ErrorCode.USER_NOT_EXIST) {
                        ToastHelper.instance.showToast(ForgetPasswordActivity.this, getString(R.string.RPF_EMNOTFOUND));
                    } else {
                        ToastHelper.instance.showToast(ForgetPasswordActivity.this, statusResponse.getMsg());
                    }
                }
            } else {
                AppUtils.showMessageDialog(this, getResources().getString(R.string.ERM__XS_EMPTY_TITLE),
                        getResources().getString(R.string.ERM__REQ_EMAIL_FIELD_MSG), null);
            }
        }
    }

    private void showConfirmDialog() {
        AppUtils.showTwoButtonDialog(this, getString(R.string.DIALOG_QTITLE_Q), getString(R.string.ENTER_NEW_PASSWORD_CONFIRMATION), getString(R.string.TAC__FORGOT_PASSWORD), getString(R.string.CONFIRM_ID), new DialogCallback(){
            @Override
            public void finish(View view) {
                String newPassword = emailEditText.getRawText().trim();
                String email = emailEditText.getRawText().trim() + "@mail.example";
                PhoneAccountManager.getInstance().sendPasswordResetEmail(ForgetPasswordActivity.this, email, newPassword);
            }
        }, null);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppUtils.logDebug("ForgetPasswordActivity", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.logDebug("ForgetPasswordActivity", "onDestroy");
        // Asks CrashApplication to clear the WebView cache as this activity is torn down.
        CrashApplication.clearWebViewCacheIfIdle(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
