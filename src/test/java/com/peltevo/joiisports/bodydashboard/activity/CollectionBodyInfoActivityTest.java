/*
 * Robolectric tests that drive the body-data collection screen from the user's side. Each test
 * signs in through the app, opens the screen from a main-screen link or the heart risk check, and
 * clicks or taps its views. Saved values are then checked in three places: the local store through
 * PhysiologicalInfoResolver, the charts and history lists the screen opens, and the server
 * account's records after upload. The scale tests grant Bluetooth permissions and let the screen
 * start a BLE scan. They then feed it a scan result, a GATT connection and hand-built reading
 * frames, advancing the main looper's clock so the screen's timed steps run. Every helper that
 * follows a click takes the page that click started from ServerSignIn.startedPage and builds it as
 * the next activity.
 */
package com.peltevo.joiisports.bodydashboard.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.peltevo.bluetooth.pojo.ForaPackageOperation;
import com.peltevo.healthcenter.enums.api.Gender;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.activity.DataSyncSettingActivity;
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity;
import com.peltevo.joiisports.activity.TanitaBodyCompositionActivity;
import com.peltevo.joiisports.bodydashboard.pojo.BloodPressure;
import com.peltevo.joiisports.bodydashboard.pojo.BodyFat;
import com.peltevo.joiisports.manager.AccountManager;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.activity.BodyDashBoardCollectionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import java.util.concurrent.TimeUnit;

import measure.MeasureType2;

import static com.peltevo.joiisports.fragment.StartExerciseFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Body data typed in by hand on the collection screen the main screen's dashboard links open: stored, shown in its history, uploaded from there; and the Fora scale's scan that the screen starts. */
@RunWith(RobolectricTestRunner.class)
public class CollectionBodyInfoActivityTest {
    /**
     * Each test runs signed in. signIn.account is the server-side account the tests seed (premium
     * end, Tanita records) and read back (uploaded body records, user id, user UUID).
     */
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedInThroughApp().hostStarted();
    /**
     * The Robolectric application, used for store queries, string lookups, permission grants and
     * the list of sent broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Follows a main screen link to the collection screen it starts. */
    public static CollectionBodyInfoActivity openByLink(String link) {
        // setup() takes the main activity through create, start and resume, so it handles the link
        // and starts its next page during this line.
        Robolectric.buildActivity(MainWithDynamicTabActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        Intent started = ServerSignIn.startedPage();
        // Fails straight away, naming the started class, if the link leads anywhere but the
        // collection screen.
        assertEquals(CollectionBodyInfoActivity.class.getName(), started.getComponent().getClassName());
        // Built from the started intent rather than a bare one, so the screen opens on what the
        // link named (blood pressure, body fat, waist).
        return Robolectric.buildActivity(CollectionBodyInfoActivity.class, started).setup().get();
    }

    /** Types the values into the first rows of the form and saves. */
    public static void enter(CollectionBodyInfoActivity screen, String... values) {
        RecyclerView rows = screen.findViewById(R.id.recycler_view_allbody);
        // An unattached RecyclerView has no bound rows. Measuring it and laying it out at 1080 by
        // 3000 pixels binds the first rows; without this, findViewHolderForAdapterPosition returns
        // null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 3000);
        // Values go to rows by position, the first value to row 0 and so on, so callers must pass
        // them in the form's row order.
        for (int i = 0; i < values.length; i++) {
            ((EditText) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.manual_measure_value)).setText(values[i]);
        }
        // Save reads the texts just set. Callers check the screen's result and the store right
        // after this, with no looper idling in between.
        screen.findViewById(R.id.connect_save).performClick();
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 50 ms between tries, about ten
     * seconds in all. If the condition never holds it returns quietly, and the caller's next
     * assertion fails instead.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** Shows the records page and opens the history from the chart of the type. */
    private static RecyclerView historyOf(CollectionBodyInfoActivity screen, MeasureType2 type) throws Exception {
        // device_tanita is the radio for the records page, whose hint_body holds one card per
        // chart.
        screen.findViewById(R.id.device_tanita).performClick();
        ViewGroup charts = screen.findViewById(R.id.hint_body);
        for (int i = 0; i < charts.getChildCount(); i++) {
            View card = charts.getChildAt(i);
            // A card whose tag_info matches opens its info, and one whose key_info_type matches
            // opens its history. Types are enum constants, so == compares identity. If a card
            // carries both tags, both clicks run.
            if (card.getTag(R.id.tag_info) == type) card.findViewById(R.id.BtnInfo).performClick();
            if (card.getTag(R.id.key_info_type) == type) card.findViewById(R.id.btn_history).performClick();
        }
        // The history page is the last page started. Building it starts its load, which sets the
        // adapter later, hence the wait.
        Intent history = ServerSignIn.startedPage();
        RecyclerView list = Robolectric.buildActivity(PhysiologicalInfoHistoryActivity.class, history).setup().get().findViewById(R.id.rv);
        await(() -> list.getAdapter() != null);
        // Laid out at 1080 by 1920 so the first rows bind for valueShown.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String valueShown(RecyclerView list) {
        // Callers check this text with contains, so units or formatting around the number do not
        // matter.
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.history_value)).getText().toString();
    }

    @Test
    public void bloodPressureAndWeightTypedInAreStoredShownInTheirHistoryAndUploaded() throws Exception {
        CollectionBodyInfoActivity pressureScreen = openByLink("peltevo://dashboard/BloodPressure");
        // Blood pressure's form takes three values in row order; the first two are read back below
        // as systolic 128 and diastolic 84.
        enter(pressureScreen, "128", "84", "66");
        // The result code set on save is what the screen's caller receives.
        assertEquals(Activity.RESULT_OK, shadowOf(pressureScreen).getResultCode());
        // Reads the first stored blood pressure entry straight from the local store, not from
        // anything the screen shows.
        BloodPressure stored = (BloodPressure) new PhysiologicalInfoResolver().getBloodPressureAllData(app).get(0).getMeasureDataValue();
        assertEquals(128, (int) stored.getSystolicBloodPressure());
        assertEquals(84, (int) stored.getDiastolicBloodPressure());

        CollectionBodyInfoActivity fatScreen = openByLink("peltevo://dashboard/Fat");
        // The body fat form's first two rows are weight and body fat, read back as 71.5 and 22
        // with a 0.01 tolerance for float rounding.
        enter(fatScreen, "71.5", "22");
        // Queried by WEIGHT, the resolver returns BodyFat entries, and that same entry also
        // carries the body fat value.
        BodyFat body = (BodyFat) new PhysiologicalInfoResolver().getBodyFatDataForOne(app, MeasureType2.WEIGHT).get(0).getMeasureDataValue();
        assertEquals(71.5f, body.getWeight(), 0.01f);
        assertEquals(22f, body.getBodyFat(), 0.01f);

        // The records page charts each; a chart opens its history, whose row not yet uploaded goes to the server.
        RecyclerView pressureHistory = historyOf(pressureScreen, MeasureType2.BLOOD_PRESSURE_ALL);
        // One row for the one pressure saved; a second row would mean it was stored twice.
        assertEquals(1, pressureHistory.getAdapter().getItemCount());
        assertTrue(valueShown(pressureHistory).contains("128"));
        // history_upload on the row sends it to the server. The upload finishes later, so the
        // account's records are polled with await.
        pressureHistory.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.history_upload).performClick();
        await(() -> !signIn.account.bodyRecords("BloodPressure").isEmpty());
        // The server keeps each entry as JSON with a systolic field; firstEntry takes the
        // lowest-keyed record.
        assertEquals(128, signIn.account.bodyRecords("BloodPressure").firstEntry().getValue().getAsJsonObject().get("systolic").getAsInt());

        RecyclerView weightHistory = historyOf(fatScreen, MeasureType2.WEIGHT);
        assertTrue(valueShown(weightHistory).contains("71.5"));
        weightHistory.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.history_upload).performClick();
        await(() -> !signIn.account.bodyRecords("BodyFat").isEmpty());
        // The uploaded weight is a JSON number, compared as a double with 0.01 tolerance.
        assertEquals(71.5, signIn.account.bodyRecords("BodyFat").firstEntry().getValue().getAsJsonObject().get("weight").getAsDouble(), 0.01);
    }

    /** Fora, then the body-composition page that it opens, and that page's Start: the loading dialog shows and the scan for the scale runs. */
    private static Dialog startForaScan(CollectionBodyInfoActivity screen, View fora) {
        // device_fora is the radio for the device page where the scale square sits; the square can
        // only be tapped once that page shows.
        tap(screen.findViewById(R.id.device_fora));
        tap(fora);
        ShadowActivity.IntentForResult page = ServerSignIn.startedPageForResult();
        // The body-composition page must be started for result with this request code.
        // receiveResult below finds the code through this intent.
        assertEquals(513, page.requestCode);
        // Built from the started intent, so it opens for the same data the screen was showing.
        BodyDashBoardCollectionActivity composition = Robolectric.buildActivity(BodyDashBoardCollectionActivity.class, page.intent).setup().get();
        tap(composition.findViewById(R.id.pageStart));
        // Start finishes the page and returns its result instead of measuring there.
        assertTrue(composition.isFinishing());
        // Robolectric does not route a finished activity's result back by itself. receiveResult
        // hands the page's result code to the screen, which then starts the scan.
        shadowOf(screen).receiveResult(page.intent, shadowOf(composition).getResultCode(), null);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the dialog's first frame
        // The newest dialog is the loading dialog the scan shows. Callers keep it to check that it
        // closes when the scan ends.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        return loading;
    }

    private BluetoothAdapter bluetoothOn() {
        // BLUETOOTH_SCAN is needed to scan and BLUETOOTH_CONNECT to connect. Granting both up
        // front lets the screen's permission checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter bluetooth = app.getSystemService(BluetoothManager.class).getAdapter();
        // Robolectric's adapter starts off; enabling it lets the screen start its scan.
        bluetooth.enable();
        return bluetooth;
    }

    /** Ann's premium at the server reaches the phone with her next sign-in. */
    private void premiumFromTheNextSignIn() {
        // 86_400_000 ms is one day, so premium runs until a day after now when the sign-in reads
        // it.
        signIn.account.premiumEndTime = System.currentTimeMillis() + 86_400_000L;
        // Signing in again pulls the account, with its new premium end, onto the phone. A failed
        // login fails the test here rather than at a later, less clear assertion.
        assertTrue(AccountManager.INSTANCE.loginEmail(app, false, "ann@members.example", AppUtils.hashPassword("secret12")).isSuccess());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void foraAsksAnUnpaidAccountToSubscribeAndScansForAPremiumOneUntilItsPromptOrCancel() {
        BluetoothAdapter bluetooth = bluetoothOn();
        CollectionBodyInfoActivity screen = openByLink("peltevo://dashboard/Fat");
        // The scale square is the parent layout of its icon; tapping the parent is what a user's
        // tap on the square does.
        View fora = (View) screen.findViewById(R.id.iv_fora).getParent();
        tap(screen.findViewById(R.id.device_fora));
        tap(fora);
        // Without premium the tap shows a subscription prompt instead of a scan. Its title and
        // positive button are matched against the app's strings.
        AlertDialog purchase = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(purchase.isShowing());
        assertEquals(app.getString(R.string.subscription_required_title), shadowOf(purchase).getTitle().toString());
        assertEquals(app.getString(R.string.button_subscribe), purchase.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Negative only dismisses the prompt and starts nothing.
        tap(purchase.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(purchase.isShowing());

        // From here the account is premium, so the same square leads to the body-composition page.
        premiumFromTheNextSignIn();
        Dialog loading = startForaScan(screen, fora);
        // Exactly one scan callback means the scan started once.
        assertEquals(1, shadowOf(bluetooth.getBluetoothLeScanner()).getScanCallbacks().size());
        // No scale answers: the scan's timeout asks to connect one; Yes scans again, No closes the loading dialog.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        AlertDialog connect = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.confirm_text_connect_fora_device_msg), shadowOf(connect).getMessage().toString());
        tap(connect.getButton(DialogInterface.BUTTON_POSITIVE));
        // Still exactly one callback after Yes, so the new scan replaced the old one rather than
        // adding a second.
        assertEquals(1, shadowOf(bluetooth.getBluetoothLeScanner()).getScanCallbacks().size());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Another ten seconds reaches the timeout again, and No on the new prompt ends the flow.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(loading.isShowing());

        // A second try stopped by the loading dialog's own button.
        tap(startForaScan(screen, fora).findViewById(R.id.btn_device_state));
        assertFalse(loading.isShowing());
        // No callbacks remain, so the dialog's button stopped the scan itself, not just the
        // dialog.
        assertTrue(shadowOf(bluetooth.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void easyDoctorAsksTheEasyDoctorAppForTheAccountsReadings() {
        premiumFromTheNextSignIn();
        CollectionBodyInfoActivity screen = openByLink("peltevo://dashboard/BloodPressure");
        tap(screen.findViewById(R.id.device_fora));
        // The square is found as the parent of the iv_back view inside it; that square's own
        // parent holds every device square.
        ViewGroup easyDoctor = (ViewGroup) screen.findViewById(R.id.iv_back).getParent();
        // Each device square shown shows its whole word on one line.
        for (int i = 0; i < ((ViewGroup) easyDoctor.getParent()).getChildCount(); i++) {
            View square = ((ViewGroup) easyDoctor.getParent()).getChildAt(i);
            // Only shown RelativeLayout children count as squares; hidden ones and other views are
            // skipped.
            if (!square.isShown() || !(square instanceof android.widget.RelativeLayout)) continue;
            // A square's second child is its label.
            TextView word = (TextView) ((ViewGroup) square).getChildAt(1);
            // getLineEnd(0) equal to the text length means the first line holds every character,
            // so the label did not wrap. The label text doubles as the failure message.
            assertEquals(word.getText().toString(), word.length(), word.getLayout().getLineEnd(0));
            // The first line's drawn width must also fit inside the view so it is not cut off.
            // NATIVE graphics mode gives real text measurement for both checks.
            assertTrue(word.getText().toString(), word.getLayout().getLineWidth(0) <= word.getWidth());
        }
        // This square sends a broadcast instead of starting a page.
        tap(easyDoctor);

        // Only broadcasts with action MjHcSync are kept, so other broadcasts the app sends do not
        // count.
        List<Intent> syncs = shadowOf(app).getBroadcastIntents().stream().filter(sent -> "MjHcSync".equals(sent.getAction())).collect(Collectors.toList());
        assertEquals(1, syncs.size());
        // type 0 plus the account's user id and alias say whose readings are asked for. The -1
        // defaults make a missing extra fail the check.
        assertEquals(0, syncs.get(0).getIntExtra("type", -1));
        assertEquals(signIn.account.userId, syncs.get(0).getIntExtra("userId", -1));
        assertEquals("Ann", syncs.get(0).getStringExtra("userAlias"));
        // No toast was shown on the tap.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** A reading as the scale answers read_data: measured 2024/5/6 7:08, the weight and the body fat in tenths. */
    private static byte[] foraReading(int weightTenths, int fatTenths) {
        // Layout of the 28 bytes: a header byte, the command at index 1, time fields at 4 to 8,
        // weight at 16 and 17, body fat at 24 and 25, the end marker at 26 and a checksum at 27.
        // Unset bytes stay zero.
        byte[] frame = new byte[28];
        frame[0] = 0x51;
        frame[1] = ForaPackageOperation.Command.read_data.value();
        frame[4] = 24; frame[5] = 5; frame[6] = 6; frame[7] = 7; frame[8] = 8;
        // Two-byte values are big-endian. For 682: 682 >> 8 = 2 goes to index 16, and the low byte
        // 170 goes to index 17, stored as the signed byte -86.
        frame[16] = (byte) (weightTenths >> 8); frame[17] = (byte) weightTenths;
        frame[24] = (byte) (fatTenths >> 8); frame[25] = (byte) fatTenths;
        frame[26] = ForaPackageOperation.Command.CODE_END_RETURN;
        // The checksum is the sum of bytes 0 to 26 kept to its low eight bits, because += on a
        // byte wraps.
        for (int i = 0; i < 27; i++) frame[27] += frame[i];
        return frame;
    }

    /** The FORA scale's data characteristic, which notifies its readings and takes the app's commands. */
    private static BluetoothGattCharacteristic foraData() {
        // Notify lets the scale push readings through onCharacteristicChanged. Write lets the
        // screen send commands, which the shadow records as the latest written bytes.
        return new BluetoothGattCharacteristic(ForaPackageOperation.CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    }

    /** A scale of this name is heard in the scan; at the scan's end the app connects to it and finds its service with the data characteristic. */
    private static BluetoothGatt connectForaScale(BluetoothAdapter bluetooth, String address, String name, BluetoothGattCharacteristic data) {
        // The name set on the device's shadow is what the scan reports. The tests check that the
        // screen picks its command by it: read_data for the W310, read_data_advance for the W600.
        BluetoothDevice scale = bluetooth.getRemoteDevice(address);
        shadowOf(scale).setName(name);
        for (ScanCallback scan : shadowOf(bluetooth.getBluetoothLeScanner()).getScanCallbacks()) {
            // The result goes to every registered callback with an RSSI of -50 and no scan record,
            // so only the device and its name identify the scale.
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(scale, null, -50, 0));
        }
        // Ten seconds of looper time runs the scan to its end, when the screen connects to the
        // scale it heard.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The screen's connect call is the device's first GATT.
        BluetoothGatt gatt = shadowOf(scale).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(ForaPackageOperation.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(data);
        // Discovery will find the service holding the given characteristic, so the screen can
        // listen on it and write commands to it.
        shadowOf(gatt).addDiscoverableService(service);
        // A successful connection change is what triggers the screen's service discovery.
        shadowOf(scale).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // 1.5 seconds covers the clock write and the read request that follows a second later.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return gatt;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aForaReadingIsStoredAndTheScreenStaysOpenOnItsHistoryPage() throws Exception {
        BluetoothAdapter bluetooth = bluetoothOn();
        // Ann's account holds no height or gender: the reading's BMI takes the default profile's height
        premiumFromTheNextSignIn();
        CollectionBodyInfoActivity screen = openByLink("peltevo://dashboard/Fat");
        View fora = (View) screen.findViewById(R.id.iv_fora).getParent();
        // The square's second child is its label, which must read Fora.
        assertEquals("Fora", ((TextView) ((ViewGroup) fora).getChildAt(1)).getText().toString());
        startForaScan(screen, fora);
        // A FORA W310 is heard in the scan; at the scan's end the app connects to it.
        BluetoothGattCharacteristic data = foraData();
        // Each test uses its own address, so each scale is a separate device.
        BluetoothGatt gatt = connectForaScale(bluetooth, "00:11:22:33:44:55", "FORA W310", data);
        // Connected: the clock is written, a second later the reading is asked for, and the scale answers.
        assertEquals(ForaPackageOperation.Command.read_data.value(), shadowOf(gatt).getLatestWrittenBytes()[1]);
        // 682 tenths is 68.2 kg, and 215 tenths is 21.5 body fat.
        data.setValue(foraReading(682, 215));
        // Calling the GATT callback directly is how a notification from the scale reaches the
        // screen.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data);
        // Three seconds lets the screen store the reading, turn off the scale and switch pages.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        // The scale is turned off; the screen stays open on its history page, whose weight chart leads to the reading.
        assertEquals(ForaPackageOperation.Command.turn_off_the_device.value(), shadowOf(gatt).getLatestWrittenBytes()[1]);
        assertFalse(screen.isFinishing());
        // Child 2 of the view animator is the history page.
        assertEquals(2, ((ViewAnimator) screen.findViewById(R.id.viewanimator)).getDisplayedChild());
        // 68.2 is the frame's 682 tenths.
        assertTrue(valueShown(historyOf(screen, MeasureType2.WEIGHT)).contains("68.2"));
    }

    /** A FORA W600's reading (read_data_advance): measured 2024/5/6 7:08 by a woman of 36, her height, the weight, BMI and body fat in tenths. */
    private static byte[] foraW600Reading(int heightCm, int weightTenths, int bmiTenths, int fatTenths) {
        // Laid out as in foraReading, plus height at 11, age at 14 and BMI at 20 and 21. The end
        // marker moves to 37 and the checksum, over bytes 0 to 37, to 38.
        byte[] frame = new byte[39];
        frame[0] = 0x51;
        frame[1] = ForaPackageOperation.Command.read_data_advance.value();
        frame[4] = 24; frame[5] = 5; frame[6] = 6; frame[7] = 7; frame[8] = 8;
        // Height takes one byte. 175 becomes the signed byte -81, whose low eight bits are 175.
        frame[11] = (byte) heightCm;
        frame[14] = 36;
        frame[16] = (byte) (weightTenths >> 8); frame[17] = (byte) weightTenths;
        frame[20] = (byte) (bmiTenths >> 8); frame[21] = (byte) bmiTenths;
        frame[24] = (byte) (fatTenths >> 8); frame[25] = (byte) fatTenths;
        frame[37] = ForaPackageOperation.Command.CODE_END_RETURN;
        for (int i = 0; i < 38; i++) frame[38] += frame[i];
        return frame;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aForaW600ReadingKeepsItsOwnBmiAndAsksAboutAHeightOffTheProfile() throws Exception {
        BluetoothAdapter bluetooth = bluetoothOn();
        // The profile set here is what the scale's height is compared with: female, 170 cm.
        Profile profile = GlobalPojoFunction.getProfile(app);
        profile.setGender(Gender.F);
        profile.setHeight(170f);
        profile.setBirthday("1988-04-02");
        // Saved before the sign-in. The dialog check below confirms the profile still holds 170
        // afterwards.
        UserPreferences.getInstance(app).saveProfile(profile);
        premiumFromTheNextSignIn();
        CollectionBodyInfoActivity screen = openByLink("peltevo://dashboard/Fat");
        startForaScan(screen, (View) screen.findViewById(R.id.iv_fora).getParent());
        BluetoothGattCharacteristic data = foraData();
        BluetoothGatt gatt = connectForaScale(bluetooth, "00:11:22:33:44:66", "FORA W600", data);
        // The W600 name makes the screen ask with read_data_advance rather than read_data.
        assertEquals(ForaPackageOperation.Command.read_data_advance.value(), shadowOf(gatt).getLatestWrittenBytes()[1]);
        // 175 cm, 70.0 kg, BMI 21.5 and body fat 21.5, all but height in tenths.
        data.setValue(foraW600Reading(175, 700, 215, 215));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        // The scale's BMI is kept (the profile's 170 cm would give 24.2); its 175 cm is offered for the profile.
        BodyFat stored = (BodyFat) new PhysiologicalInfoResolver().getBodyFatDataForOne(app, MeasureType2.BMI).get(0).getMeasureDataValue();
        // The stored BMI is the scale's 21.5, not 70 / 1.70² = 24.2 worked out from the profile
        // height.
        assertEquals(21.5f, stored.getBmi(), 0.01f);
        AlertDialog height = ShadowAlertDialog.getLatestAlertDialog();
        // The message shows both heights formatted as floats: the profile's 170.0 and the scale's
        // 175.0.
        assertEquals(app.getString(R.string.dialog_fora_height_no_match, "170.0", "175.0"), shadowOf(height).getMessage().toString());
        // Yes copies the scale's height into the profile. The page switch happens afterwards,
        // hence the wait.
        tap(height.getButton(DialogInterface.BUTTON_POSITIVE));
        ViewAnimator pages = screen.findViewById(R.id.viewanimator);
        await(() -> pages.getDisplayedChild() == 2);
        // The profile height is now the scale's 175.
        assertEquals(175f, GlobalPojoFunction.getProfile(app).getHeight(), 0.01f);
        assertTrue(valueShown(historyOf(screen, MeasureType2.BMI)).contains("21.5"));
    }

    /** The heart disease risk check (the main screen's hra link) and its total cholesterol row: the blood lipids entry screen. */
    private static CollectionBodyInfoActivity openLipidsFromTheRiskCheck() {
        // The hra link opens the heart disease risk check list.
        Robolectric.buildActivity(MainWithDynamicTabActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("peltevo://hra"))).setup();
        RecyclerView rows = Robolectric.buildActivity(HeartDiseaseCheckListActivity.class, ServerSignIn.startedPage()).setup().get().findViewById(R.id.recycler_view);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Scrolling to each row and idling binds it, so rows below the first screen can be
            // found by position.
            rows.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            // Rows are matched by title text, not by position; the total cholesterol row is the
            // one tapped.
            if (row.getContext().getString(R.string.total_cholesterol).contentEquals(((TextView) row.findViewById(R.id.hra_item_title)).getText())) tap(row);
        }
        // Each call builds a fresh screen, so each caller gets an empty form.
        return Robolectric.buildActivity(CollectionBodyInfoActivity.class, ServerSignIn.startedPage()).setup().get();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void bloodLipidsTypedInAreChartedOnePerKindAndATappedChartListsItsValues() throws Exception {
        premiumFromTheNextSignIn();
        // One lipid panel in row order. The second value is total cholesterol, 185 here and 204 in
        // the next panel, as the history checks at the end show.
        enter(openLipidsFromTheRiskCheck(), "150", "185", "48", "101");
        Thread.sleep(1000); // a panel is kept by its second
        // A second panel a second later, with different values.
        enter(openLipidsFromTheRiskCheck(), "122", "204", "55", "119");

        CollectionBodyInfoActivity screen = openLipidsFromTheRiskCheck();
        tap(screen.findViewById(R.id.device_tanita));
        ViewGroup charts = screen.findViewById(R.id.hint_body);
        // Four charts, one per lipid kind, and each must hold both panels' entries.
        assertEquals(4, charts.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(2, charts.getChildAt(i).<LineChart>findViewById(R.id.line_chart).getData().getEntryCount());
        }
        // Total cholesterol's chart, tapped, opens its history: both panels' values.
        assertEquals(MeasureType2.TOTAL_CHOLESTEROL, charts.getChildAt(0).getTag(R.id.key_info_type));
        // The first card is total cholesterol's, as the tag check above confirms.
        View chart = charts.getChildAt(0).findViewById(R.id.line_chart);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the page's layout
        // Scrolls the chart into view so the tap lands on it.
        chart.requestRectangleOnScreen(new Rect(0, 0, chart.getWidth(), chart.getHeight()), true);
        tap(chart);
        RecyclerView history = Robolectric.buildActivity(PhysiologicalInfoHistoryActivity.class, ServerSignIn.startedPage()).setup().get().findViewById(R.id.rv);
        await(() -> history.getAdapter() != null);
        history.measure(0, 0);
        history.layout(0, 0, 1080, 1920);
        // Two rows, newest first: the second panel's 204 above the first panel's 185.
        assertEquals(2, history.getAdapter().getItemCount());
        assertTrue(valueShown(history).contains("204"));
        assertTrue(((TextView) history.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.history_value)).getText().toString().contains("185"));
    }

    /** The words of the screen's shown radios. */
    private static List<String> shownRadios(CollectionBodyInfoActivity screen) {
        ViewGroup radios = screen.findViewById(R.id.body_info_radio_group);
        List<String> words = new java.util.ArrayList<>();
        for (int i = 0; i < radios.getChildCount(); i++) {
            // Only radios that are shown count, so radios for pages a kind lacks are left out.
            if (radios.getChildAt(i).isShown()) words.add(((TextView) radios.getChildAt(i)).getText().toString());
        }
        return words;
    }

    /** Of the pages' views (entry list, Save, device squares, charts, the measuring buttons), just these show. */
    private static void assertShownOnly(CollectionBodyInfoActivity screen, Integer... shown) {
        // The eight ids cover the views of every page, and each must be shown exactly when it is
        // listed.
        List<Integer> expected = List.of(shown);
        for (int id : new int[]{R.id.recycler_view_allbody, R.id.connect_save, R.id.iv_showmore, R.id.hint_body,
                R.id.connect_start, R.id.connect_startcontinuous, R.id.connect_startexercise, R.id.connect_garmin}) {
            // The view's resource name serves as the failure message.
            assertEquals(screen.getResources().getResourceEntryName(id), expected.contains(id), screen.findViewById(id).isShown());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void eachRadioNamesThePageItShowsAndEachPageHoldsOnlyItsOwnViews() {
        CollectionBodyInfoActivity waist = openByLink("peltevo://dashboard/Waist");
        // Waist has no device page, only the manual input and history radios.
        assertEquals(List.of(app.getString(R.string.manual_input_device_name), app.getString(R.string.history)), shownRadios(waist));
        // The entry page shows only its list and Save.
        assertShownOnly(waist, R.id.recycler_view_allbody, R.id.connect_save);
        assertEquals(app.getString(R.string.save), ((TextView) waist.findViewById(R.id.connect_save)).getText().toString());
        tap(waist.findViewById(R.id.device_tanita));
        // The history page shows only the charts.
        assertShownOnly(waist, R.id.hint_body);
        ViewGroup charts = waist.findViewById(R.id.hint_body);
        // The second card charts the waist-hip ratio and carries its own history button.
        assertEquals(MeasureType2.WAIST_HIP_RATIO, charts.getChildAt(1).getTag(R.id.key_info_type));
        assertEquals(app.getString(R.string.history), ((TextView) charts.getChildAt(1).findViewById(R.id.btn_history)).getText().toString());

        CollectionBodyInfoActivity pressure = openByLink("peltevo://dashboard/BloodPressure");
        // Blood pressure adds the device page radio between the other two.
        assertEquals(List.of(app.getString(R.string.manual_input_device_name), app.getString(R.string.device_page), app.getString(R.string.history)), shownRadios(pressure));
        tap(pressure.findViewById(R.id.device_fora));
        // The device page shows only its squares, marked here by iv_showmore.
        assertShownOnly(pressure, R.id.iv_showmore);
    }

    /** How many pixels of the colour the view draws across its middle (above the legend). */
    private static int pixelsAcrossTheMiddle(View view, int colour) {
        // The view must already be laid out, since createBitmap throws on a zero width or height.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        int count = 0;
        // Counts exact ARGB matches along the middle row only; anti-aliased pixels of another
        // shade are not counted.
        for (int x = 0; x < drawn.getWidth(); x++) if (drawn.getPixel(x, drawn.getHeight() / 2) == colour) count++;
        return count;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void waistAndHipBarsStandSideBySideTheRatioChartReadsAndATappedBarChartListsTheEntries() throws Exception {
        CollectionBodyInfoActivity screen = openByLink("peltevo://dashboard/Waist");
        // Waist 80 and hip 95 in row order; the history check at the end reads both.
        enter(screen, "80", "95");
        ViewGroup charts = screen.findViewById(R.id.hint_body);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the page's layout
        // The red waist bar shows beside the grey hip bar.
        View bars = charts.getChildAt(0).findViewById(R.id.barchart);
        // Any exact red pixel across the middle means the waist bar is drawn there.
        assertTrue(pixelsAcrossTheMiddle(bars, app.getColor(R.color.PelteVoRed)) > 0);
        // The ratio chart's white axis words stand on a ground they can be read on.
        LineChart ratio = charts.getChildAt(1).findViewById(R.id.line_chart);
        // Scrolled into view so the chart's place in the window is on screen when the whole window
        // is drawn.
        ratio.requestRectangleOnScreen(new Rect(0, 0, ratio.getWidth(), ratio.getHeight()), true);
        ShadowLooper.idleMainLooper();
        View window = screen.getWindow().getDecorView();
        // The whole window is drawn, not just the chart, so the sampled pixel shows whatever lies
        // behind the chart.
        Bitmap shown = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shown));
        int[] at = new int[2];
        ratio.getLocationInWindow(at);
        // The pixel two in from the chart's top-left corner is taken as its background. The axis
        // text colour must reach at least 4.5 to 1 contrast against it.
        assertTrue(ColorUtils.calculateContrast(ratio.getAxisLeft().getTextColor(), shown.getPixel(at[0] + 2, at[1] + 2)) >= 4.5);

        bars.requestRectangleOnScreen(new Rect(0, 0, bars.getWidth(), bars.getHeight()), true);
        // Tapping the bar chart opens one history for waist and hip together.
        tap(bars);
        Intent page = ServerSignIn.startedPage();
        // The history intent names WAIST_HIP_ALL by its code; 0 is the default when the extra is
        // missing.
        assertEquals((int) MeasureType2.WAIST_HIP_ALL.getCode(), page.getIntExtra("KEY_HISTORY_INFO_TYPE", 0));
        RecyclerView history = Robolectric.buildActivity(PhysiologicalInfoHistoryActivity.class, page).setup().get().findViewById(R.id.rv);
        await(() -> history.getAdapter() != null);
        history.measure(0, 0);
        history.layout(0, 0, 1080, 1920);
        // The first row must hold both values; its text serves as the failure message.
        assertTrue(valueShown(history), valueShown(history).contains("80") && valueShown(history).contains("95"));
    }

    /** Body fat's Tanita, the data sync page it opens and that page's Tanita button: the scale's code page, once its code came. */
    private TanitaBodyCompositionActivity openTanitaCodePage() throws Exception {
        CollectionBodyInfoActivity screen = openByLink("peltevo://dashboard/Fat");
        tap(screen.findViewById(R.id.device_fora));
        // The parent of iv_showmore is the square that opens the data sync page.
        tap((View) screen.findViewById(R.id.iv_showmore).getParent());
        View tanita = Robolectric.buildActivity(DataSyncSettingActivity.class, ServerSignIn.startedPage()).setup().get().findViewById(R.id.data_sync_tanita_button);
        // Scrolls the button into view so the tap lands on it.
        tanita.requestRectangleOnScreen(new Rect(0, 0, tanita.getWidth(), tanita.getHeight()), true);
        tap(tanita);
        TanitaBodyCompositionActivity page = Robolectric.buildActivity(TanitaBodyCompositionActivity.class, ServerSignIn.startedPage()).setup().get();
        // The code text stays empty until the server answers.
        await(() -> page.<TextView>findViewById(R.id.qr_code_text).getText().length() > 0);
        return page;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void tanitaShowsAPremiumAccountTheCodeTheServerGivesIt() throws Exception {
        premiumFromTheNextSignIn();
        TanitaBodyCompositionActivity page = openTanitaCodePage();
        // The code shown is the account's userUuid as the server holds it.
        assertEquals(signIn.account.userInfo.get("userUuid").getAsString(), page.<TextView>findViewById(R.id.qr_code_text).getText().toString());
        // A QR image is drawn for the code.
        assertNotNull(page.<ImageView>findViewById(R.id.qr_image).getDrawable());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aTanitaReadingsWeightIsChartedWithItsBmi() throws Exception {
        com.peltevo.joiisports.data.tanita.database.TanitaDatabase.Companion.destroyInstance(); // this test's own store
        // Ann (the default 160 cm) weighed 64 kg on the gym's scale: BMI 25
        signIn.account.bodyRecords("Tanita").put("1", com.google.gson.JsonParser.parseString("{\"id\":1,\"height\":160,\"gender\":\"2\","
                + "\"measureTime\":1714550400000,\"createTime\":1714550400000,\"payload\":\"{\\\"weight\\\":64}\"}"));
        premiumFromTheNextSignIn();
        // request_button fetches the scale's records and opens the collection screen on them.
        tap(openTanitaCodePage().findViewById(R.id.request_button));
        CollectionBodyInfoActivity screen = Robolectric.buildActivity(CollectionBodyInfoActivity.class, ServerSignIn.startedPage()).setup().get();
        ViewGroup charts = screen.findViewById(R.id.hint_body);
        // Waits for at least two charts and data in the first one, since the records load after
        // the screen opens.
        await(() -> charts.getChildCount() > 1 && charts.getChildAt(0).<LineChart>findViewById(R.id.line_chart).getData() != null);
        assertEquals(MeasureType2.TANITA_BMI, charts.getChildAt(1).getTag(R.id.key_info_type));
        LineChart bmi = charts.getChildAt(1).findViewById(R.id.line_chart);
        assertNotNull(bmi.getData());
        assertEquals(1, bmi.getData().getEntryCount());
        // 64 kg / 1.60² = 64 / 2.56 = 25.
        assertEquals(25f, bmi.getData().getDataSets().get(0).getEntryForIndex(0).getY(), 0.01f);
        // Dropped again so this test's records do not carry into later tests.
        com.peltevo.joiisports.data.tanita.database.TanitaDatabase.Companion.destroyInstance();
    }
}
