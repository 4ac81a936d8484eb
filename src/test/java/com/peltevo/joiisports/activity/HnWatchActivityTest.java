/*
 * Drives HnWatchActivity under Robolectric by feeding watch replies straight into its view model's
 * result, then checking what reaches the daily record store and the screen. open builds the
 * setting screen for one fixed watch address. receive sets a reply and drains the main looper so
 * observers finish before any assertion. stepPacket and at build the packet bytes and the local
 * timestamps those assertions compare against. Step tests read back through DailyRecordResolver,
 * and one first seeds a raw row through the content resolver; the sleep test instead fills the
 * view model's sleep records and calls readSleepAll.
 */
package com.peltevo.joiisports.activity;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.peltevo.blelibrary.HNViewModel;
import com.peltevo.bluetooth.pojo.hn.HNPackageOperation;
import com.peltevo.healthcenter.api.user.UserSleepApi;
import com.peltevo.joiisports.HostStart;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.pojo.dailyinfo.DailyRecord;
import com.peltevo.joiisports.resolver.DailyRecordResolver;
import com.peltevo.joiisports.util.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import sleepdata.SleepData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The HN watch screen: what the watch sends, as HNViewModel stores it (the vendor's decoder is a stand-in). */
@RunWith(RobolectricTestRunner.class)
public class HnWatchActivityTest {
    /**
     * Raw step rows' content URI, built from the app's own authority and path constants, so
     * stepRules can insert a prior HNWatch row directly.
     */
    private static final Uri RAW = Uri.parse("content://" + AppConfig.DAILY_RECORD_AUTHORITY + "/" + AppConfig.STEP_RAW_DATA_PATH);
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HostStart.run(app);
        // Bluetooth is switched on in the shadow adapter before any test builds the activity.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The setting screen, connecting to the watch the caller names (as HNViewModel.openHnWatch starts it). */
    private HnWatchActivity open() {
        Intent intent = new Intent(app, HnWatchActivity.class)
                .putExtra("deviceAddress", "AA:BB:CC:DD:EE:01")
                .putExtra("isSetting", true);
        // setup runs create, start, resume and the first layout; idling the main looper afterwards
        // runs anything the activity posted while starting.
        HnWatchActivity activity = Robolectric.buildActivity(HnWatchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Local-time timestamp on 10 December 2026. clear() first wipes the current time, milliseconds
     * included, so equal arguments always give equal values; for example, at(0, 35) is exactly 35
     * minutes after at(0, 0).
     */
    private static long at(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, Calendar.DECEMBER, 10, hour, minute, 0);
        return c.getTimeInMillis();
    }

    /** A day's step packet of 10 December 2026 (type 4): five-minute slots, two bytes each, 0xFFFF for none. */
    private static byte[] stepPacket(int... slotAndSteps) {
        // Ten header bytes are followed by 192 slot bytes, that is 96 two-byte slots. Slot i sits
        // at bytes 10 + 2i and 11 + 2i, and slot 12 stands for 12 × 5 = 60 minutes, which is
        // 01:00.
        byte[] packet = new byte[10 + 192];
        // Every slot starts as 0xFF 0xFF, so any slot not passed in reads as having no steps.
        Arrays.fill(packet, 10, packet.length, (byte) 0xFF);
        packet[0] = 0x68;
        // Bytes 4 to 6 carry the packet's day, month and two-digit year: 10, 12 and 26.
        packet[4] = 10;
        packet[5] = 12;
        packet[6] = 26;
        packet[7] = 4;
        packet[8] = 1;
        packet[9] = 1;
        for (int i = 0; i < slotAndSteps.length; i += 2) {
            // Steps are written low byte first: 300 (0x012C) becomes 0x2C at the even byte and
            // 0x01 at the one after.
            packet[10 + 2 * slotAndSteps[i]] = (byte) (slotAndSteps[i + 1] & 0xFF);
            packet[11 + 2 * slotAndSteps[i]] = (byte) (slotAndSteps[i + 1] >> 8);
        }
        return packet;
    }

    private void receive(HnWatchActivity activity, Object reply) {
        // The reply goes in as the view model's result value, and idling the main looper lets the
        // activity's observers store rows and update views before the test reads them.
        activity.getViewModel().getResult().setValue(reply);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void watchRepliesBecomeTheDaysStepsAndTheBatteryShown() {
        HnWatchActivity activity = open();

        receive(activity, new HNPackageOperation.BatteryData(85));
        // Slots 12 and 13 carry 150 and 300 steps, which must add up to the day's 450.
        receive(activity, new HNPackageOperation.CallbackData(stepPacket(12, 150, 13, 300)));

        assertEquals("85%", ((TextView) activity.findViewById(R.id.tv_battery)).getText().toString());
        // The same start and end date make the query cover only 10 December.
        List<DailyRecord> days = new DailyRecordResolver().query(app, new Date(at(0, 0)), new Date(at(0, 0)));
        assertEquals(1, days.size());
        assertEquals(450, days.get(0).getDailySteps());
        assertEquals("HNWatch", days.get(0).getSourceName());
    }

    @Test
    public void stepRules() {
        HnWatchActivity activity = open();
        // Slots without steps (0xFFFF) store nothing.
        receive(activity, new HNPackageOperation.CallbackData(stepPacket()));
        assertTrue(new DailyRecordResolver().queryStepDetails(app, new Date(at(0, 0)), 0).isEmpty());

        // A later sync continues from where the watch's latest stored row ended: the first new
        // slot (01:00) covers 00:35 to 01:00 rather than its own five minutes.
        ContentValues stored = new ContentValues();
        // Values go in as strings. This row runs from 00:30 for 300 s, ending at 00:35, with 40
        // steps, and it is the latest HNWatch row when the packet arrives.
        stored.put("start_time_long", String.valueOf(at(0, 30)));
        stored.put("duration_in_sec", "300");
        stored.put("step_num", "40");
        stored.put("source_name", "HNWatch");
        app.getContentResolver().insert(RAW, stored);
        receive(activity, new HNPackageOperation.CallbackData(stepPacket(12, 150)));

        List<com.peltevo.healthcenter.api.user.StepInfo.StepDetail> rows =
                new DailyRecordResolver().queryStepDetails(app, new Date(at(0, 0)), 0);
        // Row 0 is the seeded row. Row 1 starts where it ended, 00:35, and lasts 25 minutes = 1500
        // s, up to 01:00. The day's total is 40 + 150 = 190.
        assertEquals(2, rows.size());
        assertEquals(at(0, 35), (long) rows.get(1).getStartTimestamp());
        assertEquals(1500, (int) rows.get(1).getDuration());
        assertEquals(190, new DailyRecordResolver().query(app, new Date(at(0, 0)), new Date(at(0, 0))).get(0).getDailySteps());
    }

    @Test
    public void aSyncOfSlotsAlreadyStoredKeepsTheDaysSteps() {
        HnWatchActivity activity = open();
        receive(activity, new HNPackageOperation.CallbackData(stepPacket(12, 150, 13, 300)));
        // The same slots again, then the latest stored slot alone: each replaces its own row.
        receive(activity, new HNPackageOperation.CallbackData(stepPacket(12, 150, 13, 300)));
        receive(activity, new HNPackageOperation.CallbackData(stepPacket(13, 300)));

        // Had rows been added instead of replaced, the total would be 900 or 1200 rather than 450.
        assertEquals(450, new DailyRecordResolver().query(app, new Date(at(0, 0)), new Date(at(0, 0))).get(0).getDailySteps());
    }

    @Test
    public void sleepRecordBecomesTheNightsStages() {
        HnWatchActivity activity = open();
        HNViewModel viewModel = activity.getViewModel();
        // Light from 01:00, deep from 02:30, awake from 04:00; 30 + 90 + 90 minutes in all.
        viewModel.getSleepRecords().add(new SleepData("2026-12-10", "1, 2, 0", "01:00, 02:30, 04:00", 30, 90, 90, 0));

        // readSleepAll processes the record queued above, and idling lets it finish before the
        // stored nights are read.
        viewModel.readSleepAll();
        shadowOf(Looper.getMainLooper()).idle();

        List<UserSleepApi> nights = new DailyRecordResolver().getDailySleepListAll(app);
        assertEquals(1, nights.size());
        // The night starts at the first stage time, 01:00. It lasts 210 minutes = 12,600 s, of
        // which deep sleep is 90 × 60 = 5,400 s.
        assertEquals(at(1, 0), nights.get(0).getStartTimestamp());
        assertEquals(210 * 60, nights.get(0).getDuration());
        assertEquals(90 * 60, (int) nights.get(0).getTimeDeep());
        assertEquals("HNWatch", nights.get(0).getDeviceName());
        assertTrue(viewModel.getSleepDone().getValue());
    }
}
