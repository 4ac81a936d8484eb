/*
 * Opens the history screen for one MeasureType2 code, lays out its RecyclerView so rows are bound,
 * and reads each row's history_value text. Records arrive by several routes: the @Before uploads
 * two recovery records to the rule's fake server, and other tests store through the resolvers, the
 * manual-data builder, the account's body records, or a device database written directly. Deletes
 * go through the screen's private swipe helper and its confirmation dialog. They are then checked
 * on the list, the server records and the local resolver. Tests using the ECG or scale databases
 * destroy those singletons before and after.
 */
package com.peltevo.joiisports.bodydashboard.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.peltevo.healthcenter.api.user.UserHrrRawDataApi;
import com.peltevo.healthcenter.enums.api.HRMeasureWay;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualInfo;
import com.peltevo.joiisports.data.tanita.database.TanitaDatabase;
import com.peltevo.joiisports.data.tanita.entity.TanitaBodyCompositionRecord;
import com.peltevo.joiisports.manager.BodyDataSyncManager;
import com.peltevo.joiisports.manager.MeasureData1Manager;
import com.peltevo.joiisports.pojo.dailyinfo.DailyRestHeartRate;
import com.peltevo.joiisports.resolver.HrInfoMapProvider;
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver;
import com.peltevo.joiisports.resolver.RestHeartRateResolver;
import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.data.users.database.UserECGDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import manualdata.ManualDataBuilder;
import measure.MeasureType2;
import recordlist.SwipeMenuHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The measurement history: stored records listed with their values, and a swiped record deleted on the server and here. */
@RunWith(RobolectricTestRunner.class)
public class PhysiologicalInfoHistoryActivityTest {
    /**
     * Measure times of the two seeded records. NEWER carries the larger drop (31), so newest-first
     * order puts 31 in row 0 and 25 in row 1.
     */
    private static final String OLDER = "2024-05-01T08:00:00";
    private static final String NEWER = "2024-05-02T08:00:00";
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each one starts with both recovery records on the server; a
     * rejected upload fails here rather than inside the test body.
     */
    @Before
    public void signInWithTwoRecoveryMeasurements() throws Exception {
        ArrayList<UserHrrRawDataApi> records = new ArrayList<>();
        records.add(recovery(OLDER, 25));
        records.add(recovery(NEWER, 31));
        assertTrue(offMain(() -> BodyDataSyncManager.getInstance().uploadHRRRawData(app, records).isSuccess()));
    }

    /**
     * Only the measure time and the two-minute drop are set; every other field keeps its default.
     */
    private static UserHrrRawDataApi recovery(String measureTime, int dropInTwoMinutes) {
        UserHrrRawDataApi record = new UserHrrRawDataApi();
        record.setMeasureTime(measureTime);
        record.setHrDropInTwoMin(dropInTwoMinutes);
        return record;
    }

    /**
     * Each call makes its own single-thread executor; get() blocks until the callable ends and
     * rethrows its failure wrapped in an ExecutionException.
     */
    private static <T> T offMain(Callable<T> call) throws Exception {
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(call).get();
    }

    /**
     * Idling first delivers anything posted to the main looper. The loop gives up silently after
     * 300 passes of about 50 ms, roughly 15 s, so callers assert the condition again afterwards.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private PhysiologicalInfoHistoryActivity open() {
        return open(MeasureType2.HRR_DROP_DOWN_2_MINS);
    }

    private PhysiologicalInfoHistoryActivity open(MeasureType2 type) {
        Intent intent = new Intent(app, PhysiologicalInfoHistoryActivity.class)
                .putExtra("KEY_HISTORY_INFO_TYPE", type.getCode());
        PhysiologicalInfoHistoryActivity screen = Robolectric.buildActivity(PhysiologicalInfoHistoryActivity.class, intent).setup().get();
        // Without a measure and layout pass the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition returns null. A 0 spec is UNSPECIFIED, and the 1080 ×
        // 1920 bounds give the rows room.
        RecyclerView list = screen.findViewById(R.id.rv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return screen;
    }

    /**
     * Works only for rows bound by the last layout; a position outside it yields a null holder and
     * a NullPointerException.
     */
    private static String valueShownAt(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.history_value)).getText().toString();
    }

    /** Swipes the row away and confirms the dialog, as the user deletes a record. */
    private static void deleteRow(PhysiologicalInfoHistoryActivity screen, int position) throws Exception {
        RecyclerView list = screen.findViewById(R.id.rv);
        // The helper is a private field read by reflection, so renaming it breaks every delete
        // test with NoSuchFieldException. Calling onSwiped with LEFT acts as a finished swipe
        // gesture.
        java.lang.reflect.Field helper = PhysiologicalInfoHistoryActivity.class.getDeclaredField("swipeMenuHelper");
        helper.setAccessible(true);
        ((SwipeMenuHelper) helper.get(screen)).onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void storedRecordsAreListedNewestFirstAndASwipedOneIsDeleted() throws Exception {
        PhysiologicalInfoHistoryActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.rv);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("31", valueShownAt(list, 0));
        assertEquals("25", valueShownAt(list, 1));

        // Row 1 is the OLDER record (25). Afterwards only NEWER remains in the list, in the
        // server's records keyed by measure time, and in the local resolver.
        deleteRow(screen, 1);
        await(() -> list.getAdapter().getItemCount() == 1);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, signIn.account.bodyRecords("HrrRawData").size());
        assertTrue(signIn.account.bodyRecords("HrrRawData").containsKey(NEWER));
        assertEquals(1, new RestHeartRateResolver().getHRRDataForOne(app, MeasureType2.HRR_DROP_DOWN_2_MINS).size());
    }

    @Test
    public void aRecordTheServerNoLongerHoldsGoesButARefusedDeleteKeepsTheRow() throws Exception {
        // The server loses NEWER before the screen opens, yet the local copy is still listed. Row
        // 0 deleted below is therefore a record the server no longer holds, and the count still
        // drops from 2 to 1.
        signIn.account.bodyRecords("HrrRawData").remove(NEWER);
        PhysiologicalInfoHistoryActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.rv);

        deleteRow(screen, 0);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, new RestHeartRateResolver().getHRRDataForOne(app, MeasureType2.HRR_DROP_DOWN_2_MINS).size());

        // signed out on the server: the delete is refused, the record stays, the error is shown
        UserPreferences.getInstance(app).setJsessionId("expired");
        CrashApplication.currentUserId = "JSESSIONID=expired";
        deleteRow(screen, 0);
        // Three dialogs in total: the first delete's confirmation, this delete's confirmation, and
        // the error shown for the refusal.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getShownDialogs().size() == 3);
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, signIn.account.bodyRecords("HrrRawData").size());
        assertEquals(1, new RestHeartRateResolver().getHRRDataForOne(app, MeasureType2.HRR_DROP_DOWN_2_MINS).size());
        assertFalse(screen.isFinishing());
    }

    /**
     * Parses the day at 07:00 in the default time zone and saves one manual resting rate for it
     * through the resolver.
     */
    private void restingHeartRate(String day, int rate) throws Exception {
        DailyRestHeartRate record = new DailyRestHeartRate();
        record.setDatelong(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(day + " 07:00").getTime());
        record.setRestHR(rate);
        record.setMeasureWay(HRMeasureWay.MANUAL);
        record.setUpload(1);
        new RestHeartRateResolver().saveDailyRestHeartRate(app, record);
    }

    private void allDaySample(HrInfoMapProvider samples, String time, int rate) throws Exception {
        ArrayList<android.content.ContentValues> rows = new ArrayList<>();
        // One sample per call, written as a single-row batch.
        rows.add(samples.getHeartrateRowDataContentValue(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(time).getTime(), rate, -1));
        samples.insertHeartRates(app, rows);
    }

    @Test
    public void restingHeartRateDaysShowTheDaysAllDayRangeOnceTheServerAnswers() throws Exception {
        restingHeartRate("2024-05-01", 60);
        restingHeartRate("2024-05-02", 58);
        HrInfoMapProvider samples = new HrInfoMapProvider();
        // Only the second day gets samples. 61 and 90 fall inside it, while 120 falls on the
        // following day at 01:00, so the expected range 61-90 shows that a sample past midnight is
        // left out.
        allDaySample(samples, "2024-05-02 08:00", 61);
        allDaySample(samples, "2024-05-02 12:00", 90);
        allDaySample(samples, "2024-05-03 01:00", 120);

        PhysiologicalInfoHistoryActivity screen = open(MeasureType2.RESTING_HEART_RATE);
        RecyclerView list = screen.findViewById(R.id.rv);
        // The adapter appears only once the server has answered, which is after open's layout
        // pass, so the list is laid out again here.
        await(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is the newer day: its resting rate 58, followed by that day's lowest and highest
        // sample. The older day has no samples and shows 60 alone.
        assertEquals("58 (61-90)", valueShownAt(list, 0));
        assertEquals("60", valueShownAt(list, 1));

        // without the server's answer for the period the list is not shown
        UserPreferences.getInstance(app).setJsessionId("expired");
        CrashApplication.currentUserId = "JSESSIONID=expired";
        PhysiologicalInfoHistoryActivity refused = open(MeasureType2.RESTING_HEART_RATE);
        RecyclerView none = refused.findViewById(R.id.rv);
        // The condition is never true, so this waits the full 300 passes, about 15 s, giving a
        // late answer every chance to set an adapter.
        await(() -> false);
        assertEquals(null, none.getAdapter());
    }

    @Test
    public void theRestingHeartRateScreenOpensTheRestingHeartRateHistory() {
        com.peltevo.joiisports.activity.RestingHeartrateMeasureActivity restingScreen =
                Robolectric.buildActivity(com.peltevo.joiisports.activity.RestingHeartrateMeasureActivity.class).setup().get();
        restingScreen.findViewById(R.id.layout_rest_hr_content).performClick();

        // The code is read with 0 as the fallback, and ApiUtil maps 0 to UNKNOWN, so a missing
        // extra fails the enum check below.
        Intent history = ServerSignIn.startedPage();
        assertEquals(PhysiologicalInfoHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(MeasureType2.RESTING_HEART_RATE, com.peltevo.healthcenter.api.ApiUtil.getEnumByCode(
                history.getIntExtra("KEY_HISTORY_INFO_TYPE", 0), MeasureType2.class));
    }

    /** A measurement typed in on the body data screen: its group's rows filled in order, built and stored as the screen does. */
    private void typeIn(MeasureType2 type, long measured, float... values) {
        // Fills the group's first values.length rows in order and leaves the rest unset; passing
        // more values than rows throws IndexOutOfBoundsException.
        int group = type.getShownGroupType();
        List<MeasureManualInfo> rows = new ArrayList<>();
        for (Object row : ManualDataBuilder.buildDataGroups(app, group)) rows.add((MeasureManualInfo) row);
        for (int i = 0; i < values.length; i++) rows.get(i).setDataValue(values[i]);
        new PhysiologicalInfoResolver().saveMeasureData(app,
                ManualDataBuilder.build(app, group, rows, new Date(measured), MeasureData1Manager.getInstance(app)), group);
    }

    @Test
    public void eachBodyGroupsHistoryShowsItsOwnStoredRecords() {
        typeIn(MeasureType2.BLOOD_PRESSURE_SYSTOLIC, 1714550400000L, 120f, 80f, 70f);
        // This record is measured 86,400,000 ms after the previous one, so 135 is listed before
        // 120.
        typeIn(MeasureType2.BLOOD_PRESSURE_SYSTOLIC, 1714636800000L, 135f, 85f, 72f);
        typeIn(MeasureType2.WEIGHT, 1714550400000L, 70f, 22.5f);
        typeIn(MeasureType2.BLOOD_SUGAR, 1714550400000L, 95f);

        RecyclerView pressure = open(MeasureType2.BLOOD_PRESSURE_SYSTOLIC).findViewById(R.id.rv);
        assertEquals(2, pressure.getAdapter().getItemCount());
        assertEquals("135", valueShownAt(pressure, 0));
        assertEquals("120", valueShownAt(pressure, 1));

        // 22.5 is the second value typed into the weight group, so the BODY_FAT history reads its
        // own value out of that shared group record.
        RecyclerView fat = open(MeasureType2.BODY_FAT).findViewById(R.id.rv);
        assertEquals(1, fat.getAdapter().getItemCount());
        assertEquals("22.5", valueShownAt(fat, 0));

        RecyclerView sugar = open(MeasureType2.BLOOD_SUGAR).findViewById(R.id.rv);
        assertEquals(1, sugar.getAdapter().getItemCount());
        assertEquals("95", valueShownAt(sugar, 0));
    }

    @Test
    public void theEcgHistoryListsTheEasyDoctorRecordsOnTheServerOnceEach() throws Exception {
        UserECGDatabase.destroyInstance(); // this test's own store, not one an earlier test opened
        // Dividing and then multiplying drops the milliseconds; for example, 1,700,000,123 becomes
        // 1,700,000,000. The two records sit one and two hours back.
        long hourAgo = System.currentTimeMillis() / 1000 * 1000 - 3_600_000L;
        for (long recordTime : new long[]{hourAgo - 3_600_000L, hourAgo}) {
            // Keys are zero-padded to 20 digits so their string order follows the record times.
            signIn.account.bodyRecords("Ecg").put(String.format("%020d", recordTime), com.google.gson.JsonParser.parseString(
                    "{\"recordTime\":" + recordTime + ",\"measureType\":1,\"heartRate\":72}"));
        }
        // The second open must still show two rows, so reopening adds no duplicate records.
        for (int opened = 0; opened < 2; opened++) {
            RecyclerView list = open(MeasureType2.EASY_DOCTOR_ECG).findViewById(R.id.rv);
            await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
            assertEquals(2, list.getAdapter().getItemCount());
        }
        UserECGDatabase.destroyInstance();
    }

    @Test
    public void aSwipedEcgRecordIsDeletedOnTheServerAndHere() throws Exception {
        UserECGDatabase.destroyInstance(); // this test's own store
        long hourAgo = System.currentTimeMillis() / 1000 * 1000 - 3_600_000L;
        for (long recordTime : new long[]{hourAgo - 3_600_000L, hourAgo}) {
            signIn.account.bodyRecords("Ecg").put(String.format("%020d", recordTime), com.google.gson.JsonParser.parseString(
                    "{\"recordTime\":" + recordTime + ",\"measureType\":1,\"heartRate\":72}"));
        }
        PhysiologicalInfoHistoryActivity screen = open(MeasureType2.EASY_DOCTOR_ECG);
        RecyclerView list = screen.findViewById(R.id.rv);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // Row 0 is the newer record; the server keeps only the other one.
        deleteRow(screen, 0);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, signIn.account.bodyRecords("Ecg").size());
        UserECGDatabase.destroyInstance();
    }

    @Test
    public void aTanitaRecordWhichTheAppCannotDeleteIsNotOfferedForDeleting() throws Exception {
        TanitaDatabase.Companion.destroyInstance(); // this test's own store
        offMain(() -> {
            TanitaDatabase.Companion.getInstance(app).tanitaDao().saveDataList(List.of(
                    new TanitaBodyCompositionRecord(1, 7, 40, 11, "2", 160, 0L, 0, 0, 1714550400000L, 1714550400000L, "{\"weight\":64}")));
            return null;
        });
        PhysiologicalInfoHistoryActivity screen = open(MeasureType2.TANITA_WEIGHT);
        RecyclerView list = screen.findViewById(R.id.rv);
        await(() -> list.getAdapter().getItemCount() == 1);
        // The list is laid out again once the row exists, so the row has a position and height for
        // the touch events.
        list.layout(0, 0, 1080, 1920);
        // the row dragged to the left across the screen, as the user swipes it
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The gesture goes down at x 1000 on the row's middle, makes nine moves from 900 to 100
        // stamped 100 to 900 ms later, and comes up at 100 after 1000 ms: a 900 px drag to the
        // left over one second.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, y, 0));
        for (int x = 900; x >= 100; x -= 100) list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, y, 0));
        // Idling for a second lets any swipe animation, and any dialog it would raise, run before
        // the checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // no delete is asked for, and the record stays listed
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(1, list.getAdapter().getItemCount());
        TanitaDatabase.Companion.destroyInstance();
    }
}
