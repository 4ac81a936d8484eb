/*
 * Drives several settings-related screens under Robolectric and reads back what they leave behind:
 * stored preferences, dialogs, toasts, files, result codes and permission requests. setUp takes
 * the application and runs HostStart before each test. start builds an activity through setup and
 * then idles the main looper, so work posted during creation has run before the test acts. Tests
 * click rows or views, or call onRequestPermissionsResult directly, then assert on
 * UserPreferences, ShadowAlertDialog, ShadowToast or the activity's shadow.
 */
package com.peltevo.joiisports.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltevo.joiisports.HostStart;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.manager.FileManager;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screens, the about page and the photo gallery, each through its screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HostStart.run(app);
    }

    private static <T extends Activity> T start(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        // Idling after setup lets posted UI work finish, so lists and adapters are filled when the
        // test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Job: the voice-prompt language, chosen from the list, is kept where the voice prompts read it. */
    @Test
    public void voiceLanguageChosenIsKept() {
        VoiceLanguageSelectorActivity activity = start(VoiceLanguageSelectorActivity.class);
        ListView list = activity.findViewById(R.id.language_list);
        // The list offers exactly three languages.
        assertEquals(3, list.getAdapter().getCount());

        // A null view is passed because only the position and id matter here; row 2 must store the
        // code "ja".
        list.performItemClick(null, 2, 2);

        assertEquals("ja", UserPreferences.getInstance(app).getLanguage());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result is set to OK, yet the selector stays open after the pick.
        assertFalse(activity.isFinishing());
    }

    /** Job: the about page shows the version and opens the privacy page in its web dialog. */
    @Test
    public void aboutPageOpensPrivacyPage() {
        AboutUsActivity activity = start(AboutUsActivity.class);
        // The version text is compared literally with the installed version name.
        assertEquals("8.4.110", ((TextView) activity.findViewById(R.id.about_us_version)).getText().toString());

        activity.findViewById(R.id.about_us_privacy).performClick();

        // The latest dialog is cast to AlertDialog; if no dialog was shown, the null is caught by
        // the next assertion.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The privacy page must be the URL last loaded into the dialog's web_content view.
        assertEquals("https://www.sportsapp.example/api/privacy",
                shadowOf((android.webkit.WebView) dialog.findViewById(R.id.web_content)).getLastLoadedUrl());
    }

    /** Job: a picture picked in the gallery becomes the cropped profile photo the photo screens read. */
    @Test
    public void galleryPickWritesCropImage() {
        PhotoGalleryActivity activity = start(PhotoGalleryActivity.class);
        GridView grid = activity.findViewById(R.id.gridview);

        // Clicking the first grid cell picks that picture.
        grid.performItemClick(null, 0, 0);

        // The crop file is looked up under the app directory at joiisports/CropImage.jpg.
        File crop = new File(FileManager.getInstance().getAppDir(app) + "/joiisports/CropImage.jpg");
        assertTrue(crop.exists());
        Bitmap photo = BitmapFactory.decodeFile(crop.getPath());
        // The crop is checked at 640 × 640 pixels, whatever size the source picture has.
        assertEquals(640, photo.getWidth());
        assertEquals(640, photo.getHeight());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** Job: a tapped permission row asks the system for its permission; a grant marks the row on. */
    @Test
    public void permissionRowAsksAndShowsGrant() {
        PermissionSettingsActivity activity = start(PermissionSettingsActivity.class);
        assertEquals(app.getString(R.string.permission_settings),
                ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recycler_view);
        com.peltevo.joiisports.adapter.PermissionSettingsListAdapter adapter =
                (com.peltevo.joiisports.adapter.PermissionSettingsListAdapter) list.getAdapter();
        // The permission list has seven rows.
        assertEquals(7, adapter.getItemCount());

        // Row 2 is expected to be the camera row; clicking it must request CAMERA with request
        // code 4.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(4, asked.requestCode);
        assertEquals(android.Manifest.permission.CAMERA, asked.requestedPermissions[0]);

        // The grant is made in the shadow first, so a permission check inside the callback sees it
        // as held.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        // The system's answer is delivered by calling the callback directly with the same code and
        // a GRANTED result.
        activity.onRequestPermissionsResult(4, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // The toast text is compared with the literal string the screen shows.
        assertEquals("已允許照相權限", ShadowToast.getTextOfLatestToast());
        android.widget.ToggleButton toggle = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.togglebtn);
        // Once the permission is granted, the row's toggle is hidden (GONE).
        assertEquals(android.view.View.GONE, toggle.getVisibility());
    }

    // Rules and error paths

    /** A camera denial offers the app's settings page instead of asking again. */
    @Test
    public void permissionDenialOffersSettings() {
        PermissionSettingsActivity activity = start(PermissionSettingsActivity.class);

        // A denial is delivered without any prior request in this test.
        activity.onRequestPermissionsResult(4, new String[]{android.Manifest.permission.CAMERA},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(app.getString(R.string.dialog_cemera), shadowOf(dialog).getTitle().toString());
        // After the denial, no permission request is made at all, so the last requested permission
        // stays null.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    /** With nothing chosen, the device language is marked; a stored choice marks its own row. */
    @Test
    public void voiceLanguageMarksStoredOrDeviceLanguage() {
        VoiceLanguageSelectorActivity first = start(VoiceLanguageSelectorActivity.class);
        ListView list = first.findViewById(R.id.language_list);
        // With no stored language, row 1 is the one marked, and the preference remains null, so
        // marking does not store a choice.
        assertTrue(isChecked(list, 1));
        assertNull(UserPreferences.getInstance(app).getLanguage());

        // After storing "zh", a new selector marks row 0 and leaves row 1 unmarked.
        UserPreferences.getInstance(app).setLanguage("zh");
        VoiceLanguageSelectorActivity second = start(VoiceLanguageSelectorActivity.class);
        ListView secondList = second.findViewById(R.id.language_list);
        android.view.View row = secondList.getAdapter().getView(0, null, secondList);
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.language_check).getVisibility());
        android.view.View other = secondList.getAdapter().getView(1, null, secondList);
        assertEquals(android.view.View.INVISIBLE, other.findViewById(R.id.language_check).getVisibility());
    }

    private static boolean isChecked(ListView list, int position) {
        // A fresh row view is built from the adapter rather than read from the ListView, so the
        // check does not depend on which rows were laid out.
        android.view.View row = list.getAdapter().getView(position, null, list);
        return row.findViewById(R.id.language_check).getVisibility() == android.view.View.VISIBLE;
    }

    /** Job: the about page's "What's new" shows the installed version (the manifest's). */
    @Test
    public void aboutPageWhatsNewShowsTheVersion() {
        AboutUsActivity activity = start(AboutUsActivity.class);
        activity.findViewById(R.id.version_tips).performClick();
        // The What's new dialog's message is just the version name.
        assertEquals("8.4.110", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Without a network the about page opens no web dialog and says why. */
    @Test
    public void aboutPageWithoutNetworkShowsNoDialog() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting a null active network makes the device look offline to the about page.
        shadowOf(cm).setActiveNetworkInfo(null);
        AboutUsActivity activity = start(AboutUsActivity.class);

        activity.findViewById(R.id.about_us_service).performClick();

        // No dialog at all is shown; only the connection-problem toast appears.
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals(app.getString(R.string.error_connection_problem), ShadowToast.getTextOfLatestToast());
    }
}
