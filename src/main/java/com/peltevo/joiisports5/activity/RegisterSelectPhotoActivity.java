/*
 * Runs a sign-up screen that collects a name, an account (e-mail or phone number), a secret typed
 * twice, two agreement checkboxes and an optional profile photo, then registers and logs in along
 * the route picked by the SOURCE intent extra. onCreate binds the views in initViews before
 * loadIntentExtras fills them. The submit button runs submitRegistration, which validates the
 * fields in a fixed order and stops at the first failure with a toast. It then either binds an
 * existing LINE account directly or calls registerWithEmail, whose background account check leads
 * to a dialog or continues through finishLoginWithEmail into registerByProvider. Photos from the
 * camera, the picker or a multi-select result pass through cropAndSaveProfilePhoto into
 * profile.jpg and its profile_d.jpg thumbnail, which registerByProvider can later upload. Every
 * outcome is reported to the caller with setResult before finish, and results from request code 77
 * are passed straight on.
 */
package com.peltevo.joiisports5.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.login.LoginManager;
import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.enums.api.UserAuthMethod;
import com.peltevo.healthcenter.exception.ErrorCode;
import com.peltevo.joiisports.activity.LoginWithVerifyCodeActivity;
import com.peltevo.joiisports.manager.AccountManager;
import com.peltevo.joiisports.manager.FileManager;
import com.peltevo.joiisports.manager.PermissionManager;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.resolver.ProfileResolver;
import com.peltevo.joiisports.serviceMediator.ServiceMediator;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.BroadcastNotifier;
import com.peltevo.joiisports.util.DialogCallback;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports.views.MaskEditText;
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;

import crop.ImageCropTask;
import helper.ToastHelper;
import async.AsyncActionCallback;
import async.AsyncTaskRunner;
import transform.CircleCropTransform;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

@TargetApi(19)
public class RegisterSelectPhotoActivity extends SecurityBaseAppCompatActivity {
    private static final Float PHOTO_HEIGHT_DP = Float.valueOf(60.0f);
    private static final Float PHOTO_WIDTH_DP = Float.valueOf(160.0f);
    private AccountManager accountManager;
    /**
     * Assigned to the activity itself at the start of onCreate, before any view or listener is set
     * up, so listeners and callbacks that read it through getActivityContext always get a non-null
     * value once the screen exists.
     */
    private Context activityContext;
    private AppUtils appUtils;
    /**
     * Created in onCreate before loadIntentExtras, which uses it to load a remote profile image
     * into photoView for already-bound accounts.
     */
    protected BroadcastNotifier deviceHelper;
    private TextView footerText;
    private TextView headerText;
    /**
     * Always read with getRawText rather than getText, both when validating and when storing the
     * name in preferences or the profile.
     */
    private MaskEditText nameInput;
    /**
     * Whatever the name says, the code validates this text with rule 2, and finishLoginWithEmail
     * hashes it into the profile password; the PASSWORD extra pre-fills it.
     */
    private EditText phoneInput;
    private ImageView photoView;
    private TextView titleText;
    private LinearLayout rootLayout = null;
    private LinearLayout accountLayout = null;
    private Button submitButton = null;
    private CheckBox privacyCheckBox = null;
    private CheckBox serviceCheckBox = null;
    private MaskEditText emailInput = null;
    /**
     * Its space-stripped text has to equal the space-stripped phoneInput text for
     * validatePasswordConfirm to pass; FACEBOOK and LINE sign-ups skip that check.
     */
    private EditText confirmPhoneInput = null;
    private TextView hintText = null;
    private TextView subHintText = null;
    /**
     * Taken from the SOURCE extra. submitRegistration and registerByProvider call equals on it
     * without a null check, so callers must always supply SOURCE. The known values are FACEBOOK,
     * LINE and GOOGLE, and anything else takes the e-mail route.
     */
    private String loginSource = null;
    /**
     * Only the value hasBinded changes behaviour. It locks the prefilled fields, turns submit into
     * a LINE bind, skips password hashing and skips the local avatar.
     */
    private String loginStatus = "";
    /**
     * Last code written by a validator. 0 means the field passed, 9 is written for an empty field
     * and 5 for a confirmation mismatch; other non-zero values come from AppUtils.validateInput.
     */
    private int validationResult = 0;
    private boolean isRegistering = false;
    private boolean useCameraSource = true;

    /**
     * Registered in a field initializer because an activity-result launcher has to be registered
     * before the activity starts. The result is cast to Uri and passed to handlePickedImage, which
     * handles a null Uri.
     */
    ActivityResultLauncher<PickVisualMediaRequest> imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), result -> handlePickedImage((Uri) result));
    /**
     * The click handlers in initViews and the comparison in showAgreementDialog repeat this
     * literal instead of reading the field, so every copy must change together or the agreement
     * flag will never be set.
     */
    private final String privacyUrl = "https://www.vendor.example/api/privacy";
    private final String serviceUrl = "https://www.vendor.example/api/service";
    /**
     * Becomes true only when showAgreementDialog actually displays the privacy page. The checkbox
     * listener uses it as a gate and sets it back to false when the box is unchecked.
     */
    private boolean privacyAgreed = false;
    private boolean serviceAgreed = false;
    /**
     * Hides the soft keyboard on any touch on the root layout. Returning false leaves the event
     * unconsumed, so child views still get their touches.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            GlobalPojoFunction.closeKeyboard(RegisterSelectPhotoActivity.this);
            return false;
        }
    };
    /**
     * Passes the shared Profile held by GlobalPojoFunction to submitRegistration, which mutates
     * that same instance field by field as validation passes.
     */
    private final View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Profile profile = GlobalPojoFunction.getProfile(RegisterSelectPhotoActivity.getActivityContext(RegisterSelectPhotoActivity.this));
            RegisterSelectPhotoActivity.submitProfile(RegisterSelectPhotoActivity.this, profile);
        }
    };
    /**
     * Offers camera, gallery and, when a saved photo exists, a delete option. Each choice either
     * starts an image source whose result ends in cropAndSaveProfilePhoto, or asks before deleting
     * the saved files.
     */
    private final View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            File profilePhoto = new File(FileManager.getInstance().getAppDir(RegisterSelectPhotoActivity.getActivityContext(RegisterSelectPhotoActivity.this)) + "/joiisports/", "profile.jpg");
            // Two entries normally. The third is added only when profile.jpg already exists, so
            // index 2 in the click handler can only be chosen when there is a photo to delete.
            String[] select = profilePhoto.exists() ? new String[]{RegisterSelectPhotoActivity.getActivityContext(RegisterSelectPhotoActivity.this).getResources().getString(2131952968), RegisterSelectPhotoActivity.getActivityContext(RegisterSelectPhotoActivity.this).getResources().getString(2131952969), RegisterSelectPhotoActivity.getActivityContext(RegisterSelectPhotoActivity.this).getResources().getString(2131954930)} : new String[]{RegisterSelectPhotoActivity.getActivityContext(RegisterSelectPhotoActivity.this).getResources().getString(2131952968), RegisterSelectPhotoActivity.getActivityContext(RegisterSelectPhotoActivity.this).getResources().getString(2131952969)};
            ArrayAdapter<String> adapter = new ArrayAdapter<>(RegisterSelectPhotoActivity.getActivityContext(RegisterSelectPhotoActivity.this), android.R.layout.select_dialog_item, select);
            AlertDialog.Builder builder = new AlertDialog.Builder(RegisterSelectPhotoActivity.getActivityContext(RegisterSelectPhotoActivity.this));
            builder.setTitle(2131955117);
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            // The camera opens here only when checkCameraPermission returns true.
                            // onRequestPermissionsResult also opens it for request codes 4 and 10
                            // once the first grant result is 0.
                            if (PermissionManager.getInstance().checkCameraPermission(RegisterSelectPhotoActivity.this)) {
                                FileManager.getInstance().openCamera(RegisterSelectPhotoActivity.this);
                            }
                            break;
                        case 1:
                            FileManager.getInstance().prepareImagePicker(RegisterSelectPhotoActivity.this);
                            // prepareImagePicker runs first, then imagePickerLauncher is started;
                            // its Uri comes back through handlePickedImage rather than
                            // onActivityResult.
                            RegisterSelectPhotoActivity.this.imagePickerLauncher.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
                            break;
                        // Returns early instead of breaking, so the shared dialog.cancel below
                        // does not run twice. resetProfilePhoto then shows its own confirmation
                        // dialog.
                        case 2:
                            dialog.cancel();
                            RegisterSelectPhotoActivity.resetProfilePhoto(RegisterSelectPhotoActivity.this);
                            return;
                        default:
                            return;
                    }
                    dialog.cancel();
                }
            });
            builder.create().show();
        }
    };
    /**
     * Maps two radio ids to useCameraSource true or false; any other checked id leaves the flag as
     * it is.
     */
    private final RadioGroup.OnCheckedChangeListener radioChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case 2131363578:
                    RegisterSelectPhotoActivity.setUseCameraSource(RegisterSelectPhotoActivity.this, true);
                    return;
                case 2131362607:
                    RegisterSelectPhotoActivity.setUseCameraSource(RegisterSelectPhotoActivity.this, false);
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * These static accessors let the anonymous listeners and callbacks below read and change
     * private state by passing the activity explicitly.
     */
    static CheckBox getPrivacyCheckBox(RegisterSelectPhotoActivity activity) {
        return activity.privacyCheckBox;
    }

    static CheckBox getServiceCheckBox(RegisterSelectPhotoActivity activity) {
        return activity.serviceCheckBox;
    }

    static Context getActivityContext(RegisterSelectPhotoActivity activity) {
        return activity.activityContext;
    }

    static MaskEditText getEmailInput(RegisterSelectPhotoActivity activity) {
        return activity.emailInput;
    }

    static boolean isPrivacyAgreed(RegisterSelectPhotoActivity activity) {
        return activity.privacyAgreed;
    }

    static boolean isServiceAgreed(RegisterSelectPhotoActivity activity) {
        return activity.serviceAgreed;
    }

    static ImageView getPhotoView(RegisterSelectPhotoActivity activity) {
        return activity.photoView;
    }

    static String getLoginSource(RegisterSelectPhotoActivity activity) {
        return activity.loginSource;
    }

    static void setPrivacyAgreed(RegisterSelectPhotoActivity activity, boolean value) {
        activity.privacyAgreed = value;
    }

    static void setServiceAgreed(RegisterSelectPhotoActivity activity, boolean value) {
        activity.serviceAgreed = value;
    }

    static void setUseCameraSource(RegisterSelectPhotoActivity activity, boolean value) {
        activity.useCameraSource = value;
    }

    /**
     * Forwards to submitRegistration, which does all validation and routing for the submit button.
     */
    static void submitProfile(RegisterSelectPhotoActivity activity, Profile profile) {
        activity.submitRegistration(profile);
    }

    /**
     * Reached only from the background account check in registerWithEmail when isAccountRegistered
     * returned true.
     */
    static void proceedWithEmail(RegisterSelectPhotoActivity activity, String email) {
        activity.finishLoginWithEmail(email);
    }

    /**
     * Shows a confirmation dialog only; the files are deleted and the placeholder restored in that
     * dialog's positive callback.
     */
    static void resetProfilePhoto(RegisterSelectPhotoActivity activity) {
        activity.deleteProfilePhotos();
    }

    /**
     * Opening a page through here is the only way to set privacyAgreed or serviceAgreed, and so
     * the only way the matching checkbox can stay checked.
     */
    static void openWebPage(RegisterSelectPhotoActivity activity, String url) {
        activity.showAgreementDialog(url);
    }

    /**
     * Normalises the typed account, stores it on the profile and checks it on a background task
     * before any registration happens. Empty input is rejected with a toast. Input that
     * AppUtils.isPhoneNumber accepts is kept as the phone and looked up with the pseudo-domain
     * suffix appended. Anything else must pass validateInput rule 3 or the field is cleared. The
     * result is lowercased before both setEmail and the lookup.
     */
    private void registerWithEmail(String accountType, final Profile profile, String emailAddress) {
        String email;
        if (emailAddress.equals("")) {
            ToastHelper.INSTANCE.show(this, getString(2131952659));
            return;
        }
        if (AppUtils.isPhoneNumber(emailAddress)) {
            // Phone numbers are registered under a pseudo e-mail address
            profile.setPhone(emailAddress);
            email = emailAddress + "@mail.example";
        } else if (AppUtils.validateInput(3, emailAddress, AppConfig.validationRule) != 0) {
            this.emailInput.setText("");
            ToastHelper.INSTANCE.show(this, getString(2131952639));
            return;
        } else {
            email = emailAddress;
        }
        // Lowercasing happens after the phone suffix is added, so the value sent to setEmail and
        // to the lookup is already in its final form.
        final String lowerCaseEmail = email.toLowerCase();
        profile.setEmail(lowerCaseEmail);
        AsyncTaskRunner.getInstance().execute(this, new AsyncActionCallback() {
            // Packs the looked-up account and the boolean from isAccountRegistered into one map,
            // because showResult needs both.
            public Map<String, Object> checkAccount(String account) {
                boolean isRegistered = AccountManager.getInstance().isAccountRegistered(RegisterSelectPhotoActivity.getActivityContext(RegisterSelectPhotoActivity.this), UserAuthMethod.EMAIL_PWD, account);
                Map<String, Object> map = new HashMap<>();
                map.put("account", account);
                map.put("result", Boolean.valueOf(isRegistered));
                return map;
            }

            // A null map does nothing. When isAccountRegistered returned true, the flow continues
            // into finishLoginWithEmail. Otherwise the user sees a two-button dialog whose content
            // depends on whether the source is LINE.
            public void showResult(Map<String, Object> result) {
                String maskedPhone;
                if (result != null) {
                    boolean isRegistered = ((Boolean) result.get("result")).booleanValue();
                    String emailOrPhone = (String) result.get("account");
                    if (isRegistered) {
                        RegisterSelectPhotoActivity.proceedWithEmail(RegisterSelectPhotoActivity.this, emailOrPhone);
                        return;
                    }
                    // Strips the pseudo-domain suffix so a phone-based account is shown as the
                    // bare number. An ordinary e-mail has no suffix, so replace leaves it
                    // unchanged, and the stripped form is kept only if isPhoneNumber accepts it.
                    if (emailOrPhone != null) {
                        maskedPhone = emailOrPhone.replace("@mail.example", "");
                    } else {
                        maskedPhone = emailOrPhone;
                    }
                    if (AppUtils.isPhoneNumber(maskedPhone)) {
                        emailOrPhone = maskedPhone;
                    }
                    Log.d("RegisterSelectPhoto", "register account:" + emailOrPhone);
                    // For LINE the profile is saved to preferences with the displayed account
                    // first. The positive button then opens LoginWithVerifyCodeActivity with
                    // request code 77, whose result onActivityResult passes on, and the negative
                    // button clears the account field.
                    if (accountType.equals("LINE")) {
                        profile.setEmail(emailOrPhone);
                        UserPreferences.getInstance(RegisterSelectPhotoActivity.getActivityContext(RegisterSelectPhotoActivity.this)).saveProfile(profile);
                        AppUtils.showTwoButtonDialog(RegisterSelectPhotoActivity.this, RegisterSelectPhotoActivity.this.getString(2131952192), "\u7d81\u5b9a\u820a\u5e33\u865f", RegisterSelectPhotoActivity.this.getString(2131954085), "\u60a8\u8f38\u5165\u7684\u5e33\u865f\u5df2\u8a3b\u518a\u904e\uff0c\u8acb\u7d81\u5b9a\u539f\u6709\u5e33\u865f\n" + emailOrPhone, new DialogCallback() {
                            @Override
                            public void finish(View view) {
                                Intent intent = new Intent(RegisterSelectPhotoActivity.this, LoginWithVerifyCodeActivity.class);
                                intent.putExtra("SOURCE", accountType);
                                RegisterSelectPhotoActivity.this.startActivityForResult(intent, 77);
                            }
                        }, new DialogCallback() {
                            @Override
                            public void finish(View view) {
                                RegisterSelectPhotoActivity.getEmailInput(RegisterSelectPhotoActivity.this).setText("");
                            }
                        });
                        return;
                    }
                    // Copied into a final local so the dialog callback can return it to the caller
                    // as the loginEmail extra with result -1 before finishing.
                    final String accountValue = emailOrPhone;
                    AppUtils.showTwoButtonDialog(RegisterSelectPhotoActivity.this, RegisterSelectPhotoActivity.this.getString(2131952657), RegisterSelectPhotoActivity.this.getString(2131953046), RegisterSelectPhotoActivity.this.getString(2131954532), RegisterSelectPhotoActivity.this.getString(2131951682) + "\n" + emailOrPhone, new DialogCallback() {
                        @Override
                        public void finish(View view) {
                            Intent intent = new Intent();
                            intent.putExtra("loginEmail", accountValue);
                            RegisterSelectPhotoActivity.this.setResult(RESULT_OK, intent);
                            RegisterSelectPhotoActivity.this.finish();
                        }
                    }, new DialogCallback() {
                        @Override
                        public void finish(View view) {
                            RegisterSelectPhotoActivity.getEmailInput(RegisterSelectPhotoActivity.this).setText("");
                        }
                    });
                }
            }

            // Whatever status is passed in, handleNetworkStatus always receives 1 here.
            @Override
            public void noInternet(int status) {
                AppUtils.handleNetworkStatus(RegisterSelectPhotoActivity.this, 1);
            }

            // AsyncTaskRunner hands the lowerCaseEmail argument given to execute to this method,
            // and the map it returns is cast back in uiAction.
            @Override
            public Object threadAction(Object input) {
                return checkAccount((String) input);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void uiAction(Object result) {
                showResult((Map<String, Object>) result);
            }
        }, lowerCaseEmail);
    }

    /**
     * Checks, in order, the name, then the phone and its confirmation (both skipped for FACEBOOK
     * and LINE), then the privacy box and the service box, and returns at the first failure; each
     * validator shows its own toast. It then routes FACEBOOK, non-LINE sources and unbound LINE
     * through registerWithEmail. Only an already-bound LINE account calls bindLineAccount
     * directly.
     */
    private void submitRegistration(Profile profile) {
        String name = this.nameInput.getRawText();
        if (validateName(name)) {
            profile.setName(name);
            // All spaces are removed before validation, so "09 12 34" is checked as "091234". The
            // confirmation field gets the same treatment, so spacing differences never cause a
            // mismatch.
            String phone = this.phoneInput.getText().toString().replace(" ", "");
            if (this.loginSource.equals("FACEBOOK") || this.loginSource.equals("LINE") || validatePhone(phone)) {
                String confirmPhone = this.confirmPhoneInput.getText().toString().replace(" ", "");
                if (this.loginSource.equals("FACEBOOK") || this.loginSource.equals("LINE") || validatePasswordConfirm(confirmPhone, phone)) {
                    profile.getPhone();
                    // Leading and trailing whitespace is trimmed and inner spaces are removed too,
                    // so an account typed with stray spaces is still found.
                    String email = this.emailInput.getRawText().trim().replace(" ", "");
                    if (!this.privacyCheckBox.isChecked()) {
                        ToastHelper.INSTANCE.show(this, getString(2131955108));
                        return;
                    } else if (!this.serviceCheckBox.isChecked()) {
                        ToastHelper.INSTANCE.show(this, getString(2131955109));
                        return;
                    } else if (this.loginSource.equals("FACEBOOK")) {
                        if (email.equals("")) {
                            // A FACEBOOK user who leaves the account empty gets one built from the
                            // fbId; fbId 123 gives fb_123 followed by the pseudo-domain suffix.
                            email = "fb_" + profile.getFbId() + "@mail.example";
                        }
                        registerWithEmail(this.loginSource, profile, email);
                        return;
                    } else if (!this.loginSource.equals("LINE")) {
                        registerWithEmail(this.loginSource, profile, email);
                        return;
                    } else if (!this.loginStatus.equals("hasBinded")) {
                        registerWithEmail(this.loginSource, profile, email);
                        return;
                    } else if (this.loginSource.equals("LINE")) {
                        // Binds the profile's stored e-mail, not the typed field, using the access
                        // token from the profile saved in UserPreferences.
                        Profile bindedProfile = UserPreferences.getInstance(this.activityContext).getSavedProfile();
                        APIResponse result = AccountManager.getInstance().bindLineAccount(this, profile.getEmail(), bindedProfile.getAccessToken());
                        // Success resolves the profile and finishes with -1.
                        // ALREADY_REGISTER_FROM_LINE clears the login token and finishes with 0.
                        // USER_NOT_EXIST and other errors also clear the token and set 0, but
                        // leave the screen open.
                        if (result.isSuccess()) {
                            ToastHelper.INSTANCE.show(this, getString(2131951995));
                            new ProfileResolver().saveProfile(this.activityContext, profile);
                            setResult(RESULT_OK);
                            finish();
                            return;
                        } else if (result.getErrorCode() == ErrorCode.ALREADY_REGISTER_FROM_LINE) {
                            ToastHelper.INSTANCE.show(this, getString(2131954920));
                            profile.setLoginToken(null);
                            new ProfileResolver().saveProfile(this.activityContext, profile);
                            setResult(RESULT_CANCELED);
                            finish();
                            return;
                        } else if (result.getErrorCode() == ErrorCode.USER_NOT_EXIST) {
                            ToastHelper.INSTANCE.show(this, getString(2131954919));
                            profile.setLoginToken(null);
                            new ProfileResolver().saveProfile(this.activityContext, profile);
                            setResult(RESULT_CANCELED);
                            return;
                        } else {
                            ToastHelper.INSTANCE.show(this, getString(2131954921));
                            profile.setLoginToken(null);
                            new ProfileResolver().saveProfile(this.activityContext, profile);
                            setResult(RESULT_CANCELED);
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            return;
        }
    }

    /**
     * An empty name sets code 9 and shows its toast without calling the validator. Otherwise
     * validateInput rule 1 decides, and any non-zero result clears the field so the user retypes
     * it.
     */
    private boolean validateName(String name) {
        if (name.length() != 0) {
            int validate = AppUtils.validateInput(1, name, AppConfig.validationRule);
            this.validationResult = validate;
            if (validate == 0) {
                return true;
            }
            this.nameInput.setText("");
            ToastHelper.INSTANCE.show(this, getString(2131954266));
            return false;
        }
        this.validationResult = 9;
        ToastHelper.INSTANCE.show(this, getString(2131954695));
        return false;
    }

    /**
     * Same shape as validateName but with validateInput rule 2; only phoneInput is cleared on
     * failure.
     */
    private boolean validatePhone(String phone) {
        if (phone.length() != 0) {
            int validate = AppUtils.validateInput(2, phone, AppConfig.validationRule);
            this.validationResult = validate;
            if (validate == 0) {
                return true;
            }
            this.phoneInput.setText("");
            ToastHelper.INSTANCE.show(this, getString(2131954587));
            return false;
        }
        this.validationResult = 9;
        ToastHelper.INSTANCE.show(this, getString(2131954697));
        return false;
    }

    /**
     * Compares the two space-stripped strings exactly. A mismatch sets code 5 and clears only the
     * confirmation field, so the first entry survives for a retry.
     */
    private boolean validatePasswordConfirm(String confirmPwd, String pwd) {
        if (confirmPwd.length() != 0) {
            if (!confirmPwd.equals(pwd)) {
                this.validationResult = 5;
            } else {
                this.validationResult = 0;
            }
            if (this.validationResult == 0) {
                return true;
            }
            this.confirmPhoneInput.setText("");
            ToastHelper.INSTANCE.show(this, getString(2131954939));
            return false;
        }
        this.validationResult = 9;
        ToastHelper.INSTANCE.show(this, getString(2131954700));
        return false;
    }

    /**
     * Runs ImageCropTask on the given Uri and, when the observer fires, turns the crop output into
     * the saved profile photo. It deletes the temporary cover_photo.jpg and camera.jpg, moves
     * CropImage.jpg to profile.jpg, builds the thumbnail and shows it in photoView through Glide.
     */
    private void cropAndSaveProfilePhoto(Uri imageUri) {
        new ImageCropTask(this, getString(2131954658), imageUri, null, true).execute().observeForever(new Observer<Unit>() {
            @Override
            public void onChanged(Unit unit) {
                // cover_photo.jpg is the copy made for request code 8 in onActivityResult; it is
                // only needed until cropping is done.
                File unsavedCoverPhoto = new File(FileManager.getInstance().getAppDir(RegisterSelectPhotoActivity.getActivityContext(RegisterSelectPhotoActivity.this)), "cover_photo.jpg");
                FileManager.deleteFile(unsavedCoverPhoto);
                FileManager.deleteFile(new File(FileManager.getInstance().getAppDir(RegisterSelectPhotoActivity.getActivityContext(RegisterSelectPhotoActivity.this)) + "/joiisports/camera.jpg"));
                File croppedImageFile = new File(FileManager.getInstance().getAppDir(RegisterSelectPhotoActivity.this.getBaseContext()) + "/joiisports/", "CropImage.jpg");
                File profileFile = new File(FileManager.getInstance().getAppDir(RegisterSelectPhotoActivity.this.getBaseContext()) + "/joiisports/", "profile.jpg");
                // After this rename, profile.jpg is the file whose presence adds the delete option
                // in photoClickListener.
                croppedImageFile.renameTo(profileFile);
                // The replace turns "profile.jpg" into "profile_d.jpg". loadIntentExtras,
                // deleteProfilePhotos and registerByProvider all derive this thumbnail name the
                // same way.
                File profileThumbFile = new File(FileManager.getInstance().getAppDir(RegisterSelectPhotoActivity.this.getBaseContext()) + "/joiisports/", "profile.jpg".replace(".jpg", "_d.jpg"));
                FileManager.createThumbnail(profileFile, profileThumbFile);
                RequestManager requestManager = Glide.with(RegisterSelectPhotoActivity.getPhotoView(RegisterSelectPhotoActivity.this).getContext());
                ((RequestBuilder) requestManager.load(FileManager.getFileUri(profileThumbFile)).apply(RequestOptions.circleCropTransform()).skipMemoryCache(true)).into(RegisterSelectPhotoActivity.getPhotoView(RegisterSelectPhotoActivity.this));
            }
        });
    }

    /**
     * Builds a fresh default profile from the raw name rather than reusing the Profile that
     * registerWithEmail filled. It records the login e-mail and name in UserPreferences and hands
     * the result to registerByProvider.
     */
    private void finishLoginWithEmail(String email) {
        Profile result = GlobalPojoFunction.getDefaultProfile(this.activityContext, this.nameInput.getRawText());
        result.setEmail(email);
        String password = this.phoneInput.getText().toString();
        String hashedPassword = AppUtils.hashPassword(password);
        UserPreferences.getInstance(this.activityContext).setLoginEmail(email);
        UserPreferences.getInstance(this.activityContext).setLoginName(this.nameInput.getRawText());
        // For an already-bound account the password is left as getDefaultProfile set it. Otherwise
        // the hashed phoneInput text becomes the password that the e-mail route later sends to
        // loginEmail.
        if (!this.loginStatus.equals("hasBinded")) {
            result.setEmail(email);
            result.setPassword(hashedPassword);
        }
        registerByProvider(result);
    }

    /**
     * Must run before loadIntentExtras, which writes into these views. It also wires the
     * underlined agreement links, the submit and photo buttons, the keyboard-hiding touch
     * listener, the e-mail replacement watcher and the gated agreement checkboxes.
     */
    private void initViews() {
        this.submitButton = (Button) findViewById(2131362171);
        this.rootLayout = (LinearLayout) findViewById(2131363494);
        this.accountLayout = (LinearLayout) findViewById(2131363801);
        this.emailInput = (MaskEditText) findViewById(2131362509);
        this.emailInput.setInputType(524432);
        this.nameInput = (MaskEditText) findViewById(2131362510);
        this.nameInput.setInputType(524289);
        this.phoneInput = (EditText) findViewById(2131362511);
        this.confirmPhoneInput = (EditText) findViewById(2131362513);
        this.photoView = (ImageView) findViewById(2131363100);
        this.titleText = (TextView) findViewById(2131365204);
        this.hintText = (TextView) findViewById(2131365084);
        this.subHintText = (TextView) findViewById(2131365087);
        this.headerText = (TextView) findViewById(2131365083);
        this.footerText = (TextView) findViewById(2131365082);
        TextView privacy = (TextView) findViewById(2131365078);
        TextView service = (TextView) findViewById(2131365089);
        // The labels are wrapped in an HTML underline tag so they look like links; tapping them
        // opens the matching page through openWebPage.
        privacy.setText(Html.fromHtml("<u>" + getString(2131954811) + "</u>"));
        service.setText(Html.fromHtml("<u>" + getString(2131955651) + "</u>"));
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterSelectPhotoActivity.openWebPage(RegisterSelectPhotoActivity.this, "https://www.vendor.example/api/privacy");
            }
        });
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterSelectPhotoActivity.openWebPage(RegisterSelectPhotoActivity.this, "https://www.vendor.example/api/service");
            }
        });
        this.submitButton.setOnClickListener(this.submitClickListener);
        this.photoView.setOnClickListener(this.photoClickListener);
        this.rootLayout.setOnTouchListener(this.touchListener);
        // Rewrites the account field by applying every key-to-value pair from
        // ToastHelper.getReplacements in the map's iteration order.
        this.emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && !editable.toString().isEmpty()) {
                    String input = editable.toString();
                    for (Map.Entry<String, String> entry : ToastHelper.INSTANCE.getReplacements().entrySet()) {
                        input = input.replace(entry.getKey(), entry.getValue());
                    }
                    // setText fires afterTextChanged again. The second pass finds nothing left to
                    // replace, which ends the cycle only as long as no replacement value contains
                    // a key. The cursor is moved to the end so typing continues after the
                    // rewritten text.
                    if (!input.equals(editable.toString())) {
                        RegisterSelectPhotoActivity.getEmailInput(RegisterSelectPhotoActivity.this).setText(input);
                        RegisterSelectPhotoActivity.getEmailInput(RegisterSelectPhotoActivity.this).setSelection(input.length());
                    }
                }
            }
        });
        this.privacyCheckBox = (CheckBox) findViewById(2131362291);
        this.serviceCheckBox = (CheckBox) findViewById(2131362292);
        // The boxes can only be checked after the matching document was opened
        this.privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without a prior page view the box is forced back off with a toast. After
                // agreement, unchecking clears privacyAgreed, so checking it again means reopening
                // the page.
                if (!RegisterSelectPhotoActivity.isPrivacyAgreed(RegisterSelectPhotoActivity.this)) {
                    RegisterSelectPhotoActivity.getPrivacyCheckBox(RegisterSelectPhotoActivity.this).setChecked(false);
                    ToastHelper.INSTANCE.show(RegisterSelectPhotoActivity.this, RegisterSelectPhotoActivity.this.getString(2131955108));
                } else if (!isChecked) {
                    RegisterSelectPhotoActivity.setPrivacyAgreed(RegisterSelectPhotoActivity.this, false);
                }
            }
        });
        this.serviceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same gate as the privacy box, using serviceAgreed and the service page.
                if (!RegisterSelectPhotoActivity.isServiceAgreed(RegisterSelectPhotoActivity.this)) {
                    RegisterSelectPhotoActivity.getServiceCheckBox(RegisterSelectPhotoActivity.this).setChecked(false);
                    ToastHelper.INSTANCE.show(RegisterSelectPhotoActivity.this, RegisterSelectPhotoActivity.this.getString(2131955109));
                } else if (!isChecked) {
                    RegisterSelectPhotoActivity.setServiceAgreed(RegisterSelectPhotoActivity.this, false);
                }
            }
        });
    }

    /**
     * A null Uri shows a toast and nothing is cropped; any other Uri goes straight to
     * cropAndSaveProfilePhoto.
     */
    private void handlePickedImage(Uri uri) {
        if (uri != null) {
            cropAndSaveProfilePhoto(uri);
            return;
        }
        ToastHelper.INSTANCE.show(this, getResources().getString(2131952196));
    }

    /**
     * With no extras, only the avatar section at the end runs. FACEBOOK and LINE sources hide the
     * account layout, set the title and fill name and e-mail from the shared profile. Any other
     * source replaces the shared profile with a new empty one and may pre-fill ACCOUNT and
     * PASSWORD.
     */
    private void loadIntentExtras() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            // Read before the branch. In the non-social branch GlobalPojoFunction.setProfile
            // replaces the shared instance, so later submits get the new empty Profile, not this
            // one.
            Profile profile = GlobalPojoFunction.getProfile(this);
            this.loginSource = args.getString("SOURCE");
            if (args.containsKey("STATUS")) {
                this.loginStatus = args.getString("STATUS");
            }
            if (this.loginSource != null && (this.loginSource.equals("FACEBOOK") || this.loginSource.equals("LINE"))) {
                this.headerText.setText(getString(2131952634));
                this.accountLayout.setVisibility(View.GONE);
                if (this.loginSource.equals("FACEBOOK")) {
                    this.titleText.setText(String.format(getString(2131955657), getString(2131952800)));
                } else if (this.loginSource.equals("LINE")) {
                    this.titleText.setText(String.format(getString(2131955657), "LINE"));
                }
                String email = profile.getEmail();
                String name = profile.getName();
                this.emailInput.setEnabled(true);
                // A bound account locks each field whose stored value is non-null, so a null name
                // or e-mail stays editable.
                if (this.loginStatus.equals("hasBinded")) {
                    this.submitButton.setText("\u7d81\u5b9a");
                    if (name != null) {
                        this.nameInput.setEnabled(false);
                    }
                    if (email != null) {
                        this.emailInput.setEnabled(false);
                    }
                    this.emailInput.setText(email);
                    this.emailInput.applyMaskIfNeeded();
                    this.nameInput.setText(name);
                    this.nameInput.applyMaskIfNeeded();
                    // Shows the server image and also downloads it to profile.jpg locally.
                    // photoView is disabled, so the user cannot replace it.
                    if (profile.getImagePath() != null && !profile.getImagePath().equals("")) {
                        this.photoView.setEnabled(false);
                        this.deviceHelper.loadImage(ServiceMediator.getInstance(this.activityContext).getBaseUrl() + profile.getImagePath(), this.photoView, 300);
                        AppUtils appUtils = this.appUtils;
                        Context context = this.activityContext;
                        String url = ServiceMediator.getInstance(this.activityContext).getBaseUrl() + profile.getImagePath();
                        String path = FileManager.getInstance().getAppDir(this.activityContext) + "/joiisports/";
                        appUtils.downloadImage(context, url, path, "profile.jpg", null);
                    }
                } else {
                    if (email == null) {
                        this.emailInput.setText("");
                    } else {
                        this.emailInput.setText(email);
                        this.emailInput.applyMaskIfNeeded();
                    }
                    this.nameInput.setText(name);
                    this.nameInput.applyMaskIfNeeded();
                }
            } else {
                this.headerText.setText("*" + getString(2131952658));
                // A fresh Profile here means nothing from a previous social login reaches an
                // e-mail sign-up.
                GlobalPojoFunction.setProfile(new Profile());
                this.titleText.setText(getString(2131954915, new Object[]{getString(2131954821)}));
                this.emailInput.setText("");
                this.nameInput.setText("");
                if (args.containsKey("ACCOUNT")) {
                    String account = args.getString("ACCOUNT");
                    this.emailInput.setText(account);
                    this.emailInput.applyMaskIfNeeded();
                }
                if (args.containsKey("PASSWORD")) {
                    String password = args.getString("PASSWORD");
                    this.phoneInput.setText(password);
                }
            }
        }
        // Bound accounts already loaded the server image, so the local avatar is skipped.
        // Otherwise profile_d.jpg is shown when it exists, else the placeholder through Picasso
        // with CircleCropTransform.
        if (!this.loginStatus.equals("hasBinded")) {
            File avatar = new File(FileManager.getInstance().getAppDir(getBaseContext()) + "/joiisports/", "profile.jpg".replace(".jpg", "_d.jpg"));
            if (avatar.exists()) {
                RequestManager requestManager = Glide.with(this.photoView.getContext());
                ((RequestBuilder) requestManager.load(FileManager.getFileUri(avatar)).apply(RequestOptions.circleCropTransform()).skipMemoryCache(true)).into(this.photoView);
                return;
            }
            com.squareup.picasso.Picasso.get().load(2131232660).transform(new CircleCropTransform()).error(2131232660).into(this.photoView);
        }
    }

    /**
     * After confirmation, the view is reset to the placeholder first and then both profile.jpg and
     * profile_d.jpg are deleted if present. The negative button is given no callback.
     */
    private void deleteProfilePhotos() {
        AppUtils.showDialogWithCallback(this, getResources().getString(2131955498), getResources().getString(2131954937), new DialogCallback() {
            @Override
            public void finish(View view) {
                com.squareup.picasso.Picasso.get().load(2131232660).transform(new CircleCropTransform()).error(2131232660).into(RegisterSelectPhotoActivity.getPhotoView(RegisterSelectPhotoActivity.this));
                File origin = new File(FileManager.getInstance().getAppDir(RegisterSelectPhotoActivity.getActivityContext(RegisterSelectPhotoActivity.this)) + "/joiisports/", "profile.jpg");
                File thumb = new File(FileManager.getInstance().getAppDir(RegisterSelectPhotoActivity.this.getBaseContext()) + "/joiisports/", "profile.jpg".replace(".jpg", "_d.jpg"));
                if (thumb.exists()) {
                    thumb.delete();
                }
                if (origin.exists()) {
                    origin.delete();
                }
            }
        }, null);
    }

    /**
     * Registers the profile and then logs in through the route matching loginSource, finishing
     * with -1 on full success. Each network branch acts only when getNetworkStatus returns 2; any
     * other status goes to AppUtils.handleNetworkStatus. accountManager is fetched again on every
     * call.
     */
    private void registerByProvider(final Profile profile) {
        this.accountManager = AccountManager.getInstance();
        if (this.loginSource.equals("FACEBOOK")) {
            // Not logged in: registerFacebook, then loginFacebook with the access token from the
            // shared profile. Only when both succeed is the login token re-stored and -1 returned;
            // INVALID_FB_BIND_TOKEN finishes with 0.
            if (!UserPreferences.getInstance(this.activityContext).isLoggedIn()) {
                int status = AppUtils.getNetworkStatus(this.activityContext);
                if (status == 2) {
                    APIResponse result = this.accountManager.registerFacebook(this.activityContext, null, profile);
                    if (result.isSuccess()) {
                        String fbUserAccessToken = GlobalPojoFunction.getProfile(this).getAccessToken();
                        Log.d("RegisterSelectPhoto", "reigster ok, then do fb login");
                        boolean isLoggedIn = this.accountManager.loginFacebook(this.activityContext, false, fbUserAccessToken).isSuccess();
                        if (isLoggedIn) {
                            UserPreferences.getInstance(this).setLoginToken(UserPreferences.getInstance(getBaseContext()).getLoginToken());
                            setResult(RESULT_OK);
                            finish();
                            return;
                        }
                        ToastHelper.INSTANCE.show(this, getString(2131955147));
                        return;
                    } else if (result.getErrorCode() == ErrorCode.INVALID_FB_BIND_TOKEN) {
                        ToastHelper.INSTANCE.show(this, getString(2131955141));
                        setResult(RESULT_CANCELED);
                        finish();
                        return;
                    } else {
                        ToastHelper.INSTANCE.show(this, getString(2131955147));
                        return;
                    }
                }
                AppUtils.handleNetworkStatus(this.activityContext, status);
                return;
            }
            // Already logged in: the profile is registered with or without a photo depending on
            // whether the thumbnail exists, then loginAfterRegister runs.
            int status = AppUtils.getNetworkStatus(this.activityContext);
            if (status == 2) {
                FileManager fileManager = FileManager.getInstance();
                File imageFile = fileManager.getAppFile(this, "profile.jpg");
                File imageThumbFile = fileManager.getAppFile(this, "profile.jpg".replace(".jpg", "_d.jpg"));
                APIResponse result;
                // The thumbnail is written back over profile.jpg through restoreFile before
                // upload, so registerWithPhoto sends the thumbnail's content.
                if (imageThumbFile.exists()) {
                    FileManager.restoreFile(imageThumbFile, imageFile);
                    result = this.accountManager.registerWithPhoto(this.activityContext, imageFile, profile);
                } else {
                    result = this.accountManager.registerWithoutPhoto(this.activityContext, profile);
                }
                if (result.isSuccess()) {
                    if (this.accountManager.loginAfterRegister(this.activityContext, profile).isSuccess()) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    ToastHelper.INSTANCE.show(this, getString(2131955147));
                }
                // The local image files are removed after the attempt whether registration
                // succeeded or not, but only when profile.jpg exists.
                if (imageFile.exists()) {
                    imageFile.delete();
                    imageThumbFile.delete();
                    return;
                }
                return;
            }
            AppUtils.handleNetworkStatus(this.activityContext, status);
        } else if (this.loginSource.equals("LINE")) {
            // registerLine, then loginLine with the shared profile's access token. Error codes
            // decide between finishing with 0, offering to bind the existing account and staying
            // on screen; ALREADY_REGISTER_FROM_LINE returns without any message.
            int status = AppUtils.getNetworkStatus(this.activityContext);
            if (status == 2) {
                APIResponse result = this.accountManager.registerLine(this.activityContext, profile);
                if (result.isSuccess()) {
                    String lineAccessToken = GlobalPojoFunction.getProfile(this).getAccessToken();
                    Log.d("RegisterSelectPhoto", "register ok, then do line login");
                    boolean isLoggedIn = this.accountManager.loginLine(this.activityContext, false, lineAccessToken).isSuccess();
                    if (isLoggedIn) {
                        UserPreferences.getInstance(this).setLoginToken(UserPreferences.getInstance(getBaseContext()).getLoginToken());
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                    ToastHelper.INSTANCE.show(this, getString(2131955147));
                    return;
                } else if (result.getErrorCode() == ErrorCode.INVALID_LINE_ACCESS_TOKEN_FORM) {
                    ToastHelper.INSTANCE.show(this, "\u767b\u5165\u5df2\u904e\u671f");
                    ((Activity) this.activityContext).setResult(RESULT_CANCELED);
                    ((Activity) this.activityContext).finish();
                    return;
                } else if (result.getErrorCode() == ErrorCode.INVALID_LINE_ACCESS_TOKEN_FORM) {
                    ToastHelper.INSTANCE.show(this, "\u767b\u5165\u767c\u751f\u932f\u8aa4");
                    ((Activity) this.activityContext).setResult(RESULT_CANCELED);
                    ((Activity) this.activityContext).finish();
                    return;
                } else if (result.getErrorCode() == ErrorCode.NOT_REGISTER_FROM_LINE_YET) {
                    ToastHelper.INSTANCE.show(this, getString(2131955147));
                    ((Activity) this.activityContext).setResult(RESULT_CANCELED);
                    ((Activity) this.activityContext).finish();
                    return;
                } else if (result.getErrorCode() == ErrorCode.ALREADY_REGISTER_FROM_LINE) {
                    return;
                } else {
                    if (result.getErrorCode() == ErrorCode.OVER_REGISTER_FROM_LINE) {
                        ToastHelper.INSTANCE.show(this, getString(2131955147));
                        ((Activity) this.activityContext).setResult(RESULT_CANCELED);
                        ((Activity) this.activityContext).finish();
                        return;
                    } else if (result.getErrorCode() == ErrorCode.USER_EXIST) {
                        // USER_EXIST offers to open LoginWithVerifyCodeActivity with request code
                        // 77, passing the current source; the other button clears the account
                        // field.
                        AppUtils.showTwoButtonDialog(this, getString(2131952192), "\u7d81\u5b9a\u820a\u5e33\u865f", getString(2131954085), "\u60a8\u8f38\u5165\u7684\u5e33\u865f\u5df2\u8a3b\u518a\u904e\uff0c\u8acb\u7d81\u5b9a\u539f\u6709\u5e33\u865f\n" + profile.getEmail(), new DialogCallback() {
                            @Override
                            public void finish(View view) {
                                Intent intent = new Intent(RegisterSelectPhotoActivity.this, LoginWithVerifyCodeActivity.class);
                                intent.putExtra("SOURCE", RegisterSelectPhotoActivity.getLoginSource(RegisterSelectPhotoActivity.this));
                                RegisterSelectPhotoActivity.this.startActivityForResult(intent, 77);
                            }
                        }, new DialogCallback() {
                            @Override
                            public void finish(View view) {
                                RegisterSelectPhotoActivity.getEmailInput(RegisterSelectPhotoActivity.this).setText("");
                            }
                        });
                        return;
                    } else {
                        ToastHelper.INSTANCE.show(this, getString(2131955147));
                        return;
                    }
                }
            }
            AppUtils.handleNetworkStatus(this.activityContext, status);
        } else if (this.loginSource.equals("GOOGLE")) {
            // GOOGLE makes no network call here; it only re-stores the current login token and
            // finishes with -1.
            UserPreferences.getInstance(this).setLoginToken(UserPreferences.getInstance(getBaseContext()).getLoginToken());
            setResult(RESULT_OK);
            finish();
        } else {
            int status = AppUtils.getNetworkStatus(this.activityContext);
            if (status == 2) {
                ToastHelper toastHelper = ToastHelper.INSTANCE;
                // When isThrottled(10000L) reports true, this attempt is dropped with a toast
                // before any request is sent.
                if (toastHelper.isThrottled(10000L)) {
                    toastHelper.show(this, "\u8a3b\u518a\u9032\u884c\u4e2d\uff0c\u8acb\u7a0d\u5f8c");
                    return;
                }
                APIResponse result = this.accountManager.registerEmail(this.activityContext, null, profile);
                if (result.isSuccess()) {
                    toastHelper.show(this, getString(2131954917));
                    // Logs in with the e-mail and hashed password that finishLoginWithEmail put on
                    // the profile.
                    APIResponse loginResult = this.accountManager.loginEmail(this.activityContext, false, profile.getEmail(), profile.getPassword());
                    if (loginResult.isSuccess()) {
                        toastHelper.show(this, getString(2131953931));
                        UserPreferences.getInstance(this).setLoginToken(UserPreferences.getInstance(getBaseContext()).getLoginToken());
                        // The -1 result and finish are posted with a 2000 ms delay on a Handler
                        // bound to the current thread's looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RegisterSelectPhotoActivity.this.setResult(RESULT_OK);
                                RegisterSelectPhotoActivity.this.finish();
                            }
                        }, 2000L);
                        return;
                    }
                    // A failed login after a successful registration shows the error code and
                    // message, and the screen stays open.
                    toastHelper.show(this, "ErrorCode: " + loginResult.getErrorCode());
                    toastHelper.show(this, loginResult.getMsg());
                } else if (result.getErrorCode() != ErrorCode.USER_EXIST) {
                    toastHelper.show(this, getString(2131955147));
                }
            } else {
                AppUtils.handleNetworkStatus(this.activityContext, status);
            }
        }
    }

    /**
     * Shows the page in a dialog with JavaScript enabled, a close button, and both outside taps
     * and back allowed to dismiss. Without a usable network (a status other than 2), nothing
     * loads, no dialog appears and neither agreement flag changes.
     */
    private void showAgreementDialog(String url) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(2131558626, null);
        final Dialog dialog = new AlertDialog.Builder(this).setView(dialogView).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ImageView closeBtn = (ImageView) dialogView.findViewById(2131362966);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        WebView webView = (WebView) dialogView.findViewById(2131365536);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        int status = AppUtils.getNetworkStatus(this);
        if (status == 2) {
            webView.loadUrl(url);
            // The dialog's current window attributes are copied and the width and height set to -1
            // (match parent); they are applied after show().
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = -1;
            layoutParams.height = -1;
            dialog.show();
            dialog.getWindow().setAttributes(layoutParams);
            // Opening a document is what allows its checkbox to be checked
            if (url.equals("https://www.vendor.example/api/privacy")) {
                this.privacyAgreed = true;
                return;
            } else if (url.equals("https://www.vendor.example/api/service")) {
                this.serviceAgreed = true;
                return;
            } else {
                return;
            }
        }
        AppUtils.handleNetworkStatus(this, status);
    }

    /**
     * Code 77 passes on -1 or 1 and code 4 passes on -1 or 0; other result codes leave the screen
     * open. Code 7 crops camera.jpg. Code 8 copies the first selected path into cover_photo.jpg
     * and crops that copy.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageFileData) {
        super.onActivityResult(requestCode, resultCode, imageFileData);
        AppUtils.logDebug("RegisterSelectPhoto", "onActivityResult " + requestCode + "," + resultCode);
        if (requestCode == 77) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == 1) {
                setResult(1);
                finish();
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                cropAndSaveProfilePhoto(FileManager.getInstance().getUriForName(this, "camera.jpg"));
            }
        } else if (requestCode == 8 && resultCode == RESULT_OK) {
            // With result -1, the KEY_MULTIPLE_SELECTED_PATH array must be present and non-empty.
            // Only its first entry is used.
            Uri selectedImageUri = Uri.parse(imageFileData.getStringArrayExtra("KEY_MULTIPLE_SELECTED_PATH")[0]);
            File coverPhoto = new File(FileManager.getInstance().getAppDir(this.activityContext), "cover_photo.jpg");
            File localCover = FileManager.copyUriToFile(this, selectedImageUri, coverPhoto);
            cropAndSaveProfilePhoto(FileManager.getContentUri(this.activityContext, localCover));
        }
    }

    /**
     * Backing out clears the session and login state and drops the login token from a profile that
     * has a login type. It also logs out of the Facebook SDK and removes profile.jpg before
     * finishing; profile_d.jpg is left in place.
     */
    @Override
    public void onBackPressed() {
        UserPreferences.getInstance(this).clearSession();
        UserPreferences.getInstance(this).clearLoginState();
        Profile profile = GlobalPojoFunction.getProfile(this);
        if (profile.getLoginType() != null) {
            profile.setLoginToken(null);
            new ProfileResolver().saveProfile(this.activityContext, profile);
        }
        LoginManager.getInstance().logOut();
        File thumb = new File(FileManager.getInstance().getAppDir(this.activityContext) + "/joiisports/", "profile.jpg");
        if (thumb.exists()) {
            thumb.delete();
        }
        finish();
    }

    /**
     * activityContext and deviceHelper are set before initViews and loadIntentExtras because the
     * listeners and the remote image load depend on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131559001);
        this.activityContext = this;
        this.appUtils = new AppUtils();
        this.deviceHelper = new BroadcastNotifier(this.activityContext);
        initViews();
        loadIntentExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.logDebug("RegisterSelectPhoto", "onDestroy");
    }

    /**
     * Codes 4 and 10 share the camera path. If the first grant result is not 0 or the array is
     * empty, a dialog offers to open this app's system details page. Code 5 opens the image
     * picker, or shows a toast if the grant is missing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 4:
            case 10:
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    FileManager.getInstance().openCamera(this);
                } else {
                    AppUtils.showSettingsDialog(this, getString(2131952186), getString(2131952187, new Object[]{getString(2131951869)}), getString(2131956007), new DialogCallback() {
                        @Override
                        public void finish(View view) {
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.addFlags(268435456);
                            intent.setData(Uri.fromParts("package", RegisterSelectPhotoActivity.this.getPackageName(), null));
                            RegisterSelectPhotoActivity.this.startActivity(intent);
                        }
                    });
                    return;
                }
                return;
            case 5:
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    FileManager.getInstance().openImagePicker(this);
                    return;
                } else {
                    ToastHelper.INSTANCE.show(this, getString(2131952795));
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppUtils.logDebug("RegisterSelectPhoto", "onStop");
    }
}
