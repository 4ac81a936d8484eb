/*
 * Calls the remote data sources for kidney, liver, respiration, water and floor records against
 * the signed-in server rule. Each test uploads or saves records, downloads them by range or date,
 * and sometimes deletes and downloads again. await waits for the first Resource emitted, fails
 * with its message unless the status is SUCCESS, and returns the wrapped APIResponseWithData. list
 * parses the JSON text stored under one key of the response's data map.
 */
package com.peltevo.joiisports.data.Users.datasource;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;

import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.data.Users.model.UserFloor;
import com.peltevo.joiisports.data.Users.model.UserRespiration;
import com.peltevo.joiisports.data.Users.model.UserWater;
import com.peltevo.joiisports.retrofit.util.Resource;
import com.peltevo.joiisports.viewmodel.UserWaterViewModel;
import com.peltevo.joiisports5.data.users.model.UserKidneyFunction;
import com.peltevo.joiisports5.data.users.model.UserLiverFunctionIndex;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import status.ResourceStatus;

/** The body-record uploads and downloads of the remote data sources, at the server the app's setting names. */
@RunWith(RobolectricTestRunner.class)
public class BodyRecordsServerTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();

    @SuppressWarnings("unchecked")
    private static APIResponseWithData await(LiveData<?> live) throws InterruptedException {
        List<Object> answers = new ArrayList<>();
        ((LiveData<Object>) live).observeForever(answers::add);
        // Waits up to 100 rounds of 50 ms. answers.get(0) throws if nothing arrived.
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        Resource<APIResponseWithData> answer = (Resource<APIResponseWithData>) answers.get(0);
        assertEquals(answer.getMessage(), ResourceStatus.SUCCESS, answer.getStatus());
        return answer.getData();
    }

    private static JSONArray list(APIResponseWithData data, String key) throws Exception {
        return new JSONArray(data.getDataMap().get(key));
    }

    @Test
    public void kidneyAndLiverRecordsComeBackInTheirRangeUntilDeleted() throws Exception {
        Date measured = new Date(1_700_000_000_456L);
        // The window runs from one minute before to one minute after the measurement, so the
        // record lies inside it.
        Date before = new Date(measured.getTime() - 60_000);
        Date after = new Date(measured.getTime() + 60_000);

        UserKidneyFunctionRemoteDataSource kidney = new UserKidneyFunctionRemoteDataSource();
        await(kidney.upload(Collections.singletonList(new UserKidneyFunction(measured, 1.1f, 88f, 1, null))));
        JSONArray kidneys = list(await(kidney.download(before, after)), "dataList");
        assertEquals(1, kidneys.length());
        assertEquals(88.0, kidneys.getJSONObject(0).getDouble("eGFR"), 1e-6);
        // A window starting at after, a minute past the measurement, returns no records.
        assertEquals(0, list(await(kidney.download(after, new Date(after.getTime() + 60_000))), "dataList").length());
        // The delete is keyed by the measure time in milliseconds, the same value that was
        // uploaded.
        await(kidney.delete(measured.getTime()));
        assertEquals(0, list(await(kidney.download(before, after)), "dataList").length());

        UserLiverFunctionIndexRemoteDataSource liver = new UserLiverFunctionIndexRemoteDataSource();
        await(liver.upload(Collections.singletonList(new UserLiverFunctionIndex(measured, 30f, 25f, 1, null))));
        JSONArray livers = list(await(liver.download(before, after)), "dataList");
        assertEquals(1, livers.length());
        assertEquals(25.0, livers.getJSONObject(0).getDouble("GPT"), 1e-6);
    }

    @Test
    public void respirationRecordsAreNumberedAndListedFromTheirStart() throws Exception {
        long start = 1_700_000_000_000L;
        UserRespirationRemoteDataSource remote = new UserRespirationRemoteDataSource();
        // A null id lets the server number the record. The assigned respirationId is read back
        // from the userRespirationList in the answer.
        APIResponseWithData saved = await(remote.upload(Collections.singletonList(
                new UserRespiration(null, 0L, 12f, 18f, 15f, 1, start))));
        JSONObject record = new JSONArray(new JSONObject(saved.getDataString()).getString("userRespirationList")).getJSONObject(0);
        assertEquals(start, record.getLong("startTime"));
        long id = record.getLong("respirationId");

        // The download takes a since-date: one second before start includes the record and one
        // second after excludes it.
        assertEquals(1, list(await(remote.download(new Date(start - 1000))), "userRespiration").length());
        assertEquals(0, list(await(remote.download(new Date(start + 1000))), "userRespiration").length());
        await(remote.delete(id));
        assertEquals(0, list(await(remote.download(new Date(start - 1000))), "userRespiration").length());
    }

    @Test
    public void waterAndFloorDailyStatisticsAnswerTheSavedDays() throws Exception {
        // getDailyDateTimestamp turns the time into the day stamp the water record is saved under.
        // dayText is that stamp formatted in the default locale and time zone.
        long day = UserWaterViewModel.Companion.getDailyDateTimestamp(1_700_000_000_000L);
        String dayText = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(day));
        // 36 hours past the day stamp gives the date string of a later day, which has no saved
        // records.
        String nextDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(day + 36 * 3600_000L));

        UserWaterRemoteDataSource water = new UserWaterRemoteDataSource();
        // The third argument is JSON text mapping a time of day to an amount, here a single 750 at
        // 08:00.
        await(water.save(Collections.singletonList(new UserWater(day, 750, "{\"08:00\":750}", null))));
        JSONArray waterDays = new JSONArray(await(water.getDailyStatistic(dayText, dayText)).getDataString());
        assertEquals(1, waterDays.length());
        assertEquals(750, waterDays.getJSONObject(0).getInt("totalAmount"));
        // recordDate comes back equal to the day stamp that was sent.
        assertEquals(day, waterDays.getJSONObject(0).getLong("recordDate"));
        assertEquals(0, new JSONArray(await(water.getDailyStatistic(nextDay, nextDay)).getDataString()).length());
        // What the view model makes of the answer: the day's row, stamped as sent.
        assertEquals(750, UserWaterViewModel.Companion.parseServerWaterData(
                await(water.getDailyStatistic(dayText, dayText)).getDataString()).get(0).getAmount());

        UserFloorRemoteDataSource floor = new UserFloorRemoteDataSource();
        // Saved one hour past the day stamp, the floor record still falls under that day's
        // statistic.
        await(floor.save(Collections.singletonList(new UserFloor(day + 3600_000L, 12, null, "phone", null))));
        JSONArray floorDays = new JSONArray(await(floor.getDailyStatistic(dayText, dayText)).getDataString());
        assertEquals(1, floorDays.length());
        assertEquals(12, floorDays.getJSONObject(0).getInt("floorCount"));
        // sourceName echoes the "phone" passed in the constructor.
        assertEquals("phone", floorDays.getJSONObject(0).getString("sourceName"));
    }
}
