/*
 * Exercises the older sign-in screen and the screens it leads to, under CrashApplication, with the
 * server address property set to a loopback address when the class loads. Tests seed the old
 * stores directly, meaning the SETTING_PREF preferences and the content-provider tables at
 * Public_parameter's URIs. They then build activities, click views, and read back views,
 * preferences and rows. A page that a click starts is taken from ServerSignIn.startedPage and
 * built from that intent, so each flow is followed one activity at a time. signedInWithAPairedBelt
 * runs HostStart after seeding, and so does the photo test.
 */
package com.peltevo.joiisports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import java.io.OutputStream;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

/** The old version's sign-in screen and the screens behind it, under its own application. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CrashApplication.class)
public class OldLoginActivityTest {
    /**
     * The login title shows exactly this string.
     */
    private static final String LOCAL_SERVER = "http://127.0.0.1:9//";

    static {
        // The static initializer sets the property before any test method runs.
        System.setProperty("peltevo.server.url", LOCAL_SERVER);
    }

    @Test
    public void loginScreenShowsTheSavedAccountAndTheServerSetting() {
        Context context = RuntimeEnvironment.getApplication();
        // The saved id and password are put where the login screen reads them from.
        context.getSharedPreferences("SETTING_PREF", 0).edit()
                .putString("SHARED_MSG_ID", "runner@example.org")
                .putString("SHARED_MSG_PASSWORD", "secret").commit();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals("runner@example.org",
                ((EditText) login.findViewById(R.id.editText_login_id)).getText().toString());
        assertEquals("secret",
                ((EditText) login.findViewById(R.id.editText_login_password)).getText().toString());
        // The title line shows the server address setting.
        assertEquals(LOCAL_SERVER,
                ((TextView) login.findViewById(R.id.textView_login_title)).getText().toString());
    }

    @Test
    public void signingInKeepsThePasswordOutOfThePersonalRow() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editText_login_id)).setText("runner@example.org");
        ((EditText) login.findViewById(R.id.editText_login_password)).setText("secret");
        // This JSON is taken as the server's reply to the login: status true, a token, a birthday
        // and a gender.
        Public_apiSender.responseFromServer = "{\"status\":true,\"data\":{\"loginToken\":\"token-1\","
                + "\"birthday\":\"1980-01-01\",\"gender\":\"1\"}}";

        login.responseLogin();

        // The personal row keeps the email but stores an empty password.
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse(new Public_parameter().uri_db_personal), new String[]{"email", "password"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("runner@example.org", row.getString(0));
            assertEquals("", row.getString(1));
        }
    }

    @Test
    public void forgotPasswordOpensItsScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.button_forget_pwd).performClick();

        // startedPage gives the intent of the activity the click started.
        Intent next = ServerSignIn.startedPage();
        assertEquals(ForgetPwdActivity.class.getName(), next.getComponent().getClassName());
        // Building the activity from that intent checks that the forgotten-password screen can be
        // created.
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, next).setup().get();
        assertNotNull(forget.getWindow().getDecorView());
    }

    /** A signed-in runner with a paired belt, as the old version keeps them. */
    private static void signedInWithAPairedBelt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("SETTING_PREF", 0).edit()
                .putString("SHARED_MSG_ID", "runner@example.org")
                .putString("SHARED_MSG_TOKEN", "token-1").commit();
        // The belt's name and address go into the old belt table.
        ContentValues belt = new ContentValues();
        belt.put("name", "Belt");
        belt.put("address", "00:11:22:33:44:55");
        context.getContentResolver().insert(Uri.parse(new Public_parameter().uri_db_blt), belt);
        // HostStart runs after the stores are seeded, so the main screen finds the providers and
        // WorkManager in place.
        HostStart.run(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signedInMainScreenShowsThePairedBeltOnTheSportTab() throws Exception {
        signedInWithAPairedBelt();
        Context context = RuntimeEnvironment.getApplication();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Signed in, the main screen starts no other page.
        assertNull(shadowOf(main).getNextStartedActivity());
        ListView sport = main.findViewById(R.id.listView_fragment_sport);
        // Row 1 of the sport list reads the name, " - ", the address, a line break and the
        // unconnected text.
        assertEquals("Belt - 00:11:22:33:44:55\n" + context.getString(R.string.unconnect),
                sport.getAdapter().getItem(1));
    }

    @Test
    public void theBeltRowOpensTheDeviceListWithThePairedBeltOnABluetoothLePhone() throws Exception {
        signedInWithAPairedBelt();
        // With the Bluetooth LE feature on, the belt row leads to BleActivity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        shadowOf((ListView) main.findViewById(R.id.listView_fragment_sport)).performItemClick(1);

        Intent next = ServerSignIn.startedPage();
        assertEquals(BleActivity.class.getName(), next.getComponent().getClassName());
        BleActivity devices = Robolectric.buildActivity(BleActivity.class, next).setup().get();
        // The device list shows the paired belt's name and address on two lines.
        assertEquals("Belt\n00:11:22:33:44:55",
                ((ListView) devices.findViewById(R.id.paired_devices)).getAdapter().getItem(0));
    }

    @Test
    public void aStoredMasterWithoutGenderIsShownOnTheHallOfFame() throws Exception {
        signedInWithAPairedBelt();
        Context context = RuntimeEnvironment.getApplication();
        ContentValues master = new ContentValues();
        // The master row has a name and an age but no gender.
        master.put("name", "Ann");
        master.put("age", "30");
        context.getContentResolver().insert(Uri.parse(new Public_parameter().uri_db_master), master);

        MasterDetail masters = Robolectric.buildActivity(MasterDetail.class).setup().get();
        // The text is name(age/gender), with the no-gender text taking the gender's place.
        assertEquals("Ann(30/" + context.getString(R.string.no_gender_data) + ")",
                ((TextView) masters.findViewById(R.id.textView_masterpage_name_age_sex)).getText().toString());
    }

    @Test
    public void choosingASportTypeStoresItsRow() {
        Context context = RuntimeEnvironment.getApplication();
        SportsTypeActivity types = Robolectric.buildActivity(SportsTypeActivity.class).setup().get();
        ListView list = types.findViewById(R.id.listView_type);
        // There are 7 sport types, and clicking position 3 stores 3 as SHARED_MSG_TYPE.
        assertEquals(7, list.getAdapter().getCount());

        shadowOf(list).performItemClick(3);

        assertEquals(3, context.getSharedPreferences("SETTING_PREF", 0).getInt("SHARED_MSG_TYPE", 0));
    }

    /** The times of the runs the old version keeps. */
    private static String savedRunTimes() {
        // Reads the time column of every stored run and ends each with ';'. One run at zero reads
        // "00:00:00;", and no runs read "".
        try (Cursor runs = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse(new Public_parameter().uri_db_activity), new String[]{"time"}, null, null, null)) {
            StringBuilder times = new StringBuilder();
            while (runs.moveToNext()) times.append(runs.getString(0)).append(';');
            return times.toString();
        }
    }

    @Test
    public void aRunFinishedAtOnceIsSavedAndItsEndPageSwitchesBetweenHeartRateAndMapAndDeletesIt() throws Exception {
        signedInWithAPairedBelt();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imageButton_start).performClick();
        SportActivity sport = Robolectric.buildActivity(SportActivity.class, ServerSignIn.startedPage()).setup().get();
        // finished before the clock's first tick
        sport.findViewById(R.id.imageButton_sport_finish).performClick();
        // Confirming the finish dialog saves the run and opens the end page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        End end = Robolectric.buildActivity(End.class, ServerSignIn.startedPage()).setup().get();

        assertEquals("00:00:00", ((TextView) end.findViewById(R.id.textView_end_time)).getText().toString());
        // Exactly one run, of zero length, was saved.
        assertEquals("00:00:00;", savedRunTimes());
        ImageButton list = end.findViewById(R.id.imageButton_end_list);
        assertNotNull(list.getDrawable());
        View heartRate = end.findViewById(R.id.textView_hr_time);
        View map = end.findViewById(R.id.end_bmapView);
        list.performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // The menu has two items. The first switches between the map and the heart-rate data, and
        // the second deletes the run.
        assertEquals(2, menu.size());
        assertEquals("Map", menu.getItem(0).getTitle().toString());
        // menu_map shows the map and hides the heart rate, and the item then reads "Data" for the
        // way back.
        menu.performIdentifierAction(R.id.menu_map, 0);
        assertFalse(heartRate.isShown());
        assertTrue(map.isShown());
        list.performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertEquals("Data", menu.getItem(0).getTitle().toString());
        menu.performIdentifierAction(R.id.menu_map, 0);
        assertTrue(heartRate.isShown());
        assertFalse(map.isShown());

        list.performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertEquals("Delete", menu.getItem(1).getTitle().toString());
        menu.performIdentifierAction(R.id.menu_delete, 0);
        // Confirming the delete removes the run, and idling the looper runs whatever the delete
        // posted before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", savedRunTimes());
        // After the delete there are no saved runs, and the end page is closing.
        assertTrue(end.isFinishing());
    }

    @Test
    public void aRunsFirstFixOnACommaLocaleKeepsItsAltitude() throws Exception {
        signedInWithAPairedBelt();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imageButton_start).performClick();
        SportActivity sport = Robolectric.buildActivity(SportActivity.class, ServerSignIn.startedPage()).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.03);
        fix.setLongitude(121.56);
        fix.setAltitude(12.34);
        // Germany's locale writes a comma as the decimal separator. The old locale is restored in
        // finally, so later code keeps it.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            sport.onLocationChanged(fix);
        } finally {
            Locale.setDefault(locale);
        }

        try (Cursor points = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse(new Public_parameter().uri_db_gpx), new String[]{"altitude"}, null, null, null)) {
            assertTrue(points.moveToFirst());
            // 12.34 is stored as "12.3", with a dot and one decimal place, even under the comma
            // locale.
            assertEquals("12.3", points.getString(0));
        }
    }

    @Test
    public void aPickedPhotoIsCroppedIntoAFileTheCropAppMayWrite() throws Exception {
        // HostStart creates the manifest's providers, the file provider among them, before the
        // upload screen asks for a writable output.
        HostStart.run(RuntimeEnvironment.getApplication());
        MasterUpload upload = Robolectric.buildActivity(MasterUpload.class).setup().get();
        upload.findViewById(R.id.button_master_upload_choose_photo).performClick();
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "run.jpg");
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri picked = upload.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        // The photo picker's request is answered with the inserted image's URI.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));

        Intent crop = shadowOf(upload).getNextStartedActivity();
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop output is a content URI that is also placed in ClipData with a write grant, so
        // the crop app can write it.
        assertEquals("content", output.getScheme());
        assertEquals(output, crop.getClipData().getItemAt(0).getUri());
        assertTrue((crop.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        try (OutputStream out = upload.getContentResolver().openOutputStream(output)) {
            // Writes what a crop app would write: a 150 by 150 JPEG at quality 90 into the output
            // URI.
            Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(upload).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Once the crop result arrives, the upload screen shows the written image.
        assertNotNull(((ImageView) upload.findViewById(R.id.imageView_master_upload_photo)).getDrawable());
    }
}
