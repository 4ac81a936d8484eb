package com.peltevo.joiisports5.activity;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.manager.AccountManager;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.pojo.UserProfileItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's own profile page: a changed field is saved through the server and shown again. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileScreenTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedInThroughApp().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the main looper for up to three seconds, until done holds. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the page and waits for the visit request that builds its rows. */
    private RecyclerView open() throws InterruptedException {
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rv_profile);
        await(() -> rows.getAdapter() != null);
        org.junit.Assert.assertNotNull("rows built", rows.getAdapter());
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        return rows;
    }

    /** Job: the name is changed in its dialog, saved at the server, and the page shows it when opened again. */
    @Test
    public void changedNameIsSavedAndShownAgain() throws Exception {
        RecyclerView rows = open();
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("Ann Lee");

        dialog.findViewById(R.id.btn_confirm).performClick();

        assertEquals("Ann Lee", signIn.account.userInfo.get("userName").getAsString());
        assertEquals(app.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        RecyclerView again = open();
        android.widget.TextView value = again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_profile_item_value);
        assertEquals("Ann Lee", value.getText().toString());
    }

    /** Job: a photo chosen from the gallery is cropped and uploaded as the account's picture. */
    @Test
    public void chosenPhotoIsUploaded() throws Exception {
        java.io.File picked = new java.io.File(app.getCacheDir(), "picked.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.RED);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        RecyclerView rows = open();
        UserProfileActivity activity = (UserProfileActivity) rows.getContext();
        activity.findViewById(R.id.iv_avatar).performClick();
        android.widget.ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.lv_options);
        options.performItemClick(null, 1, 1);

        android.content.Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picked)));
        await(() -> signIn.account.photo != null);

        assertTrue(signIn.account.photo != null && signIn.account.photo.length > 0);
        assertTrue(com.peltevo.joiisports.pojo.GlobalPojoFunction.getProfile(app).getImagePath().startsWith("/photo/"));
    }

    /** Job: a password change made while the server is out of reach is reported as not saved, not as a mailed confirmation. */
    @Test
    public void passwordChangeWithoutServerIsNotReportedAsMailed() throws Exception {
        RecyclerView rows = open();
        rows.findViewHolderForAdapterPosition(4).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etOldPW)).setText("secret12");
        ((EditText) dialog.findViewById(R.id.etNewPW)).setText("secret34");
        ((EditText) dialog.findViewById(R.id.etRepeatPW)).setText("secret34");
        signIn.server.stop();

        dialog.findViewById(R.id.btn_right).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(app.getString(R.string.saved_failed), ShadowToast.getTextOfLatestToast());
    }

    // Rules

    /** A mobile number that is not 8 to 15 digits is refused in the dialog: nothing is sent, the dialog stays. */
    @Test
    public void invalidMobileIsRefused() throws Exception {
        RecyclerView rows = open();
        rows.findViewHolderForAdapterPosition(5).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("12345");

        dialog.findViewById(R.id.btn_confirm).performClick();

        assertEquals(app.getString(R.string.number_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(!signIn.account.userInfo.has("phone"));
    }

    /** Deleting the account removes it at the server and signs the user out: the password no longer signs in. */
    @Test
    public void deletedAccountIsGone() throws Exception {
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_delete_account).performClick();
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();

        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(signIn.server.accounts().find("ann@members.example") == null);
        assertTrue(UserPreferences.getInstance(app).getLoginToken() == null);
        assertTrue(!AccountManager.INSTANCE.loginEmail(app, false, "ann@members.example", AppUtils.hashPassword("secret12")).isSuccess());
    }
}
