/*
 * Tests the team, water, steps, message, kidney, heart rate and gym machine view models. Each runs
 * against its real content providers, Room databases and the account that the ServerSignIn rule
 * signs in. Most of the work runs on background threads or coroutines, so waitFor alternates
 * main-looper idling and sleeps until a condition holds. Direct database reads go through
 * single-thread executors, which keeps them off the main test thread.
 */
package com.peltevo.joiisports.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.healthcenter.api.game.trip.GameTripContextApi;
import com.peltevo.healthcenter.api.joiisport.MyTeamInvitationApi;
import com.peltevo.healthcenter.enums.api.ActivityStatus;
import com.peltevo.healthcenter.enums.game.GameDisplayType;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.data.Users.database.UserWaterDatabase;
import com.peltevo.joiisports.data.Users.datasource.UserWaterDaoProviderImpl;
import com.peltevo.joiisports.data.Users.datasource.UserWaterLocalDataSource;
import com.peltevo.joiisports.data.Users.datasource.UserWaterRemoteDataSource;
import com.peltevo.joiisports.data.Users.model.UserStepsDaily;
import com.peltevo.joiisports.data.Users.model.UserStepsWeekly;
import com.peltevo.joiisports.data.Users.model.UserWater;
import com.peltevo.joiisports.data.Users.viewmodel.UserStepsViewModel;
import com.peltevo.joiisports.pojo.GameTripWithAchievedStatus;
import com.peltevo.joiisports.resolver.TeamInfoResolver;
import com.peltevo.joiisports.retrofit.util.Resource;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports5.data.Message.repository.MessageRepository;
import com.peltevo.joiisports5.data.Message.viewmodel.MessageViewModel;
import com.peltevo.joiisports.data.Users.dao.UserKidneyFunctionDao;
import com.peltevo.joiisports.data.Users.database.UserKidneyFunctionDatabase;
import com.peltevo.joiisports.data.Users.datasource.UserKidneyFunctionLocalDataSource;
import com.peltevo.joiisports.data.Users.datasource.UserKidneyFunctionRemoteDataSource;
import com.peltevo.joiisports5.data.users.model.UserKidneyFunction;
import com.peltevo.joiisports5.data.users.model.UserHrRriInfo;
import com.peltevo.joiisports5.data.users.viewmodel.UserHrRriViewModel;
import com.peltevo.joiisports.resolver.RestHeartRateResolver;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import repository.UserKidneyFunctionRepository;
import repository.UserWaterRepository;

/** The rules of the team, water, steps and message view models, with their stores and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataViewModelsTest {
    /**
     * One day in milliseconds: 24 × 3,600,000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600_000L;
    /**
     * Signs in before each test; its account field shows the records the server received.
     */
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        // The same resolver is used to insert rows and to read back what the view models stored.
        resolver = app.getContentResolver();
    }

    /** Lets the app's threads and the main looper work until done is true (five seconds at most). */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Each round idles the main looper first, so posted LiveData updates run, and then sleeps
        // 50 ms. The assert afterwards fails the test if done never became true.
        for (int i = 0; i < 300 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    /**
     * A lifecycle owner that is already RESUMED, so observers tied to it receive values at once
     * without a real activity.
     */
    private static LifecycleOwner resumedOwner() {
        return new LifecycleOwner() {
            private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
            {
                lifecycle.setCurrentState(Lifecycle.State.RESUMED);
            }

            @NonNull
            @Override
            public Lifecycle getLifecycle() {
                return lifecycle;
            }
        };
    }

    /**
     * Clears the time of day in the default time zone, so any instant maps to 00:00:00.000 of its
     * local day.
     */
    private static long midnight(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns a GameTripWithAchievedStatus typed as GameTripContextApi, with id, display type,
     * time window and pinned flag set.
     */
    private static GameTripContextApi trip(long id, GameDisplayType type, long start, long end, boolean pinned) {
        GameTripWithAchievedStatus trip = new GameTripWithAchievedStatus();
        trip.setGameTripContextId(id);
        trip.setGameDisplayType(type);
        trip.setStartTime(start);
        trip.setEndTime(end);
        trip.setPinned(pinned);
        return trip;
    }

    /**
     * A null refId also leaves the inviter alias null, so such a team has no invitation data.
     */
    private static MyTeamInvitationApi team(String uuid, ActivityStatus status, Integer refNum, Long refId) {
        MyTeamInvitationApi team = new MyTeamInvitationApi();
        team.setTeamUuid(uuid);
        team.setTeamName("Team " + uuid);
        team.setActivityStatus(status);
        team.setTeamRefNum(refNum);
        team.setRefId(refId);
        team.setInviterUserAlias(refId == null ? null : "Bo");
        return team;
    }

    /**
     * Feeds a successful response into the view model's result LiveData as if it came from
     * apiName, then waits until the UI callback fires to mark the handling done.
     */
    private void answer(TeamViewModel viewModel, String apiName, List<MyTeamInvitationApi> teams, List<GameTripContextApi> trips) throws Exception {
        List<Object> signals = new ArrayList<>();
        viewModel.getUiCallback().observeForever(signals::add);
        // Clears anything delivered when the observer registered, so only the signal caused by
        // this answer counts.
        signals.clear();
        APIResponseWithData data = new APIResponseWithData();
        data.setSuccess(true);
        data.addData("teamList", teams);
        data.addData("gameTripList", trips);
        // setValue is called on the test thread, which Robolectric treats as the main thread.
        viewModel.getResult().setValue(Resource.Companion.success(apiName, data));
        waitFor(() -> !signals.isEmpty());
    }

    /**
     * Reads the team table ordered by server_id, each row as five space-separated fields; null
     * columns print as "null".
     */
    private List<String> teamRows() {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = resolver.query(TeamInfoResolver.TEAM_URI,
                new String[]{"server_id", "is_join", "active_status", "invitation_id", "inviter_name"}, null, null, "server_id")) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2) + " "
                        + cursor.getString(3) + " " + cursor.getString(4));
            }
        }
        return rows;
    }

    private static List<Long> tripIds(List<GameTripWithAchievedStatus> trips) {
        List<Long> ids = new ArrayList<>();
        for (GameTripWithAchievedStatus trip : trips) {
            ids.add(trip.getGameTripContextId());
        }
        return ids;
    }

    @Test
    public void teamListsFillTheTeamTableAndTheShownTripLists() throws Exception {
        long now = System.currentTimeMillis();
        List<GameTripContextApi> kept = Arrays.asList(
                trip(1, GameDisplayType.NORMAL, now - DAY, now + DAY, false),
                trip(2, GameDisplayType.PARTICIPANT_ONLY, now - DAY, 0, false),
                trip(3, GameDisplayType.NORMAL, now - 3 * DAY, now - DAY, false));
        // The trips saved locally carry the time windows. Trip 1 runs now, trip 2 started
        // yesterday with end 0, and trip 3 ended yesterday.
        app.getSharedPreferences("city", 0).edit().putString("gameTripList", new Gson().toJson(kept)).commit();
        // The server's list carries the same ids with zero times, and only trip 1 is pinned.
        List<GameTripContextApi> linked = Arrays.asList(
                trip(1, GameDisplayType.NORMAL, 0, 0, true),
                trip(2, GameDisplayType.PARTICIPANT_ONLY, 0, 0, false),
                trip(3, GameDisplayType.NORMAL, 0, 0, false));

        TeamViewModel viewModel = new TeamViewModel();
        viewModel.setDataObserver(resumedOwner(), app);
        answer(viewModel, "GetAllAttendedTeamListAndGameTrip", Arrays.asList(
                team("a", ActivityStatus.IN_APPROVAL, null, null),
                team("b", ActivityStatus.IN_PROGRESS, null, null),
                team("c", ActivityStatus.FINISHED, null, null)), linked);
        // Every attended team is stored with is_join true and no invitation data.
        assertEquals(Arrays.asList("a true IN_APPROVAL null null", "b true IN_PROGRESS null null", "c true FINISHED null null"), teamRows());
        // Only running trips count; a participant sees participant-only trips too.
        assertEquals(Arrays.asList(1L, 2L), tripIds(TeamViewModel.getShownAttendedEventList()));
        // The pinned flag comes from the server's list, since the locally saved trip 1 is not
        // pinned.
        assertTrue(TeamViewModel.getShownAttendedEventList().get(0).isPinned());

        answer(viewModel, "GetAllCanJoinTeamListAndGameTrip", Arrays.asList(
                team("d", ActivityStatus.READY, 1, 55L),
                team("e", ActivityStatus.READY, 2, 56L)), linked);
        // Trip 2, which is participant-only, is left out of the joinable list, and trip 3 has
        // ended, so only trip 1 remains.
        assertEquals(Collections.singletonList(1L), tripIds(TeamViewModel.getShownCanJoinEventList()));
        // Three attended rows plus two joinable rows.
        assertEquals(5, teamRows().size());
        // Team d has refNum 1 and keeps invitation 55 and its alias. Team e has refNum 2 and is
        // expected with both fields null.
        assertTrue(teamRows().contains("d false READY 55 Bo"));
        assertTrue(teamRows().contains("e false READY null null"));

        // A new attended list replaces the attended rows and leaves the joinable ones.
        answer(viewModel, "GetAllAttendedTeamListAndGameTrip",
                Collections.singletonList(team("a", ActivityStatus.IN_PROGRESS, null, null)), linked);
        // Rows sorted by server_id: the single new attended row a, then the untouched joinable
        // rows d and e.
        assertEquals(Arrays.asList("a true IN_PROGRESS null null", "d false READY 55 Bo", "e false READY null null"), teamRows());
    }

    @Test
    public void waterAddsOfADaySumIntoOneRowThatIsUploadedAndStamped() throws Exception {
        // Wires the repository the same way the app does: a Room DAO for the local side and the
        // remote data source for the server.
        UserWaterRepository repository = new UserWaterRepository(
                new UserWaterLocalDataSource(new UserWaterDaoProviderImpl(UserWaterDatabase.Companion.getInstance(app).userWaterDao())),
                new UserWaterRemoteDataSource());
        UserWaterViewModel viewModel = new UserWaterViewModel(repository, app);
        // A past day: the water database outlives one test, and other tests read today.
        long day = midnight(1_700_000_000_000L);
        // 8 a.m. on that day.
        viewModel.addWaterRecord(200, day + 8 * 3600_000L);
        // Waits until the row is stamped with 200, which marks it as uploaded.
        waitFor(() -> stampedAmount(day) == 200);
        viewModel.addWaterRecord(250, day + 9 * 3600_000L);
        // The second add is summed into the same row: 200 + 250 = 450.
        waitFor(() -> stampedAmount(day) == 450);

        viewModel.loadDataByDate(day);
        // The day's total is the 450 sum, while the day's records list keeps both adds as two
        // entries.
        waitFor(() -> Integer.valueOf(450).equals(viewModel.getTodayTotal().getValue()));
        assertEquals(2, viewModel.getTodayRecords().getValue().size());
        // The server holds the day's sum too.
        String dayText = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(new Date(day));
        // Asks the server for a statistic over that single date; the first element of the JSON
        // array holds the total.
        MutableLiveData<Resource<APIResponseWithData>> statistic = new UserWaterRemoteDataSource().getDailyStatistic(dayText, dayText);
        waitFor(() -> statistic.getValue() != null);
        assertEquals(450, new JSONArray(statistic.getValue().getData().getDataString()).getJSONObject(0).getInt("totalAmount"));
    }

    @Test
    public void twoWaterAddsOfADayStartedTogetherBothStay() throws Exception {
        UserWaterViewModel viewModel = new UserWaterViewModel(new UserWaterRepository(
                new UserWaterLocalDataSource(new UserWaterDaoProviderImpl(UserWaterDatabase.Companion.getInstance(app).userWaterDao())),
                new UserWaterRemoteDataSource()), app);
        // Three days before the previous test's day, so this row does not mix with the rows that
        // test left behind.
        long day = midnight(1_700_000_000_000L - 3 * DAY);
        viewModel.addWaterRecord(200, day + 8 * 3600_000L);
        // Both adds start without waiting; the expected total of 450 rather than 250 shows neither
        // overwrote the other.
        viewModel.addWaterRecord(250, day + 9 * 3600_000L);
        waitFor(() -> stampedAmount(day) == 450);
    }

    @Test
    public void aWaterRangeAskedForAgainShowsOnlyTheNewRange() throws Exception {
        UserWaterViewModel viewModel = new UserWaterViewModel(new UserWaterRepository(
                new UserWaterLocalDataSource(new UserWaterDaoProviderImpl(UserWaterDatabase.Companion.getInstance(app).userWaterDao())),
                new UserWaterRemoteDataSource()), app);
        long week = midnight(1_600_000_000_000L);
        long nextWeek = midnight(1_600_000_000_000L + 7 * DAY);
        // Seeds one row in each week on a background thread; get() blocks until both are written.
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> UserWaterDatabase.Companion.getInstance(app).userWaterDao()
                .saveOrUpdate(Arrays.asList(new UserWater(week, 200, null, null), new UserWater(nextWeek, 300, null, null)))).get();
        List<List<UserWater>> shown = new ArrayList<>();
        // Records every list the view model emits.
        viewModel.getDailyRecords().observeForever(shown::add);
        viewModel.loadDailyRecords(week, week + 6 * DAY);
        // The second range is asked for before the first can finish.
        viewModel.loadDailyRecords(nextWeek, nextWeek + 6 * DAY);
        waitFor(() -> shown.stream().anyMatch(records -> records.size() == 1 && records.get(0).getAmount() == 300));
        // An extra 300 ms plus an idle gives a late result from the first request time to arrive;
        // the size of 1 shows none did.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, shown.size());
    }

    /** The day's stored amount once the upload has stamped the row; -1 before. */
    private int stampedAmount(long day) throws Exception {
        // The read runs on its own executor thread and blocks for the row; it returns -1 if the
        // row is missing or has no update stamp yet.
        UserWater row = java.util.concurrent.Executors.newSingleThreadExecutor()
                .submit(() -> UserWaterDatabase.Companion.getInstance(app).userWaterDao().getByDailyDate(day)).get();
        return row == null || row.getUpdateTimeStamp() == null ? -1 : row.getAmount();
    }

    @Test
    public void stepsComeFromTheDailyRecordsAndWeeklyRowsAreUpdatedInPlace() throws Exception {
        long today = midnight(System.currentTimeMillis());
        // Half a day before today's midnight lands inside the previous day, so its midnight is
        // yesterday's even across a daylight saving change.
        long yesterday = midnight(today - DAY / 2);
        Uri dailyRecords = Uri.parse("content://" + AppConfig.DAILY_RECORD_AUTHORITY + "/" + AppConfig.DAILY_RECORD_PATH);
        // Yesterday has 1000 phone steps and 500 watch steps, today has 3000, and one row five
        // days back lies outside the queried range.
        resolver.bulkInsert(dailyRecords, new ContentValues[]{
                stepRow(yesterday, "phone", 1000), stepRow(yesterday, "watch", 500),
                stepRow(today, "phone", 3000), stepRow(midnight(today - 5 * DAY), "phone", 700)});

        UserStepsViewModel viewModel = new UserStepsViewModel(app);
        // The range runs from 1 a.m. yesterday to 1 a.m. today. Three entries are expected in date
        // order: the first on yesterday and the last with today's 3000.
        List<UserStepsDaily> days = viewModel.queryUserStepsListByLocal(app, new Date(yesterday + 3600_000L), new Date(today + 3600_000L));
        assertEquals(3, days.size());
        assertEquals(yesterday, days.get(0).getExerciseDate());
        assertEquals(3000, days.get(2).getStep());
        // Yesterday's steps summed across devices, asked at 3 p.m. today: 1000 + 500 = 1500.
        assertEquals(1500, viewModel.getYesterdayStepsCount(app, new Date(today + 15 * 3600_000L)));

        Date weekStart = new Date(midnight(1_700_000_000_000L));
        viewModel.saveOrUpdateWeekly(week(weekStart, 100));
        waitFor(() -> weekSteps(viewModel, weekStart) == 100);
        // Saving again with the same week start replaces the count, so 100 becomes 300 in the same
        // row.
        viewModel.saveOrUpdateWeekly(week(weekStart, 300));
        waitFor(() -> weekSteps(viewModel, weekStart) == 300);
    }

    /**
     * Every column is given as a string; upload "false" marks the row as not yet sent.
     */
    private static ContentValues stepRow(long day, String device, int steps) {
        ContentValues values = new ContentValues();
        values.put("date_without_time", String.valueOf(day));
        values.put("device_type", device);
        values.put("step_num", String.valueOf(steps));
        values.put("source_name", device);
        values.put("upload", "false");
        return values;
    }

    private static UserStepsWeekly week(Date start, int steps) {
        UserStepsWeekly week = new UserStepsWeekly();
        week.setWeekStartDate(start);
        week.setStep(steps);
        return week;
    }

    private static int weekSteps(UserStepsViewModel viewModel, Date start) throws InterruptedException {
        // runBlocking lets Java call the suspend function and wait for its result; a missing week
        // gives -1.
        UserStepsWeekly week = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> viewModel.getWeeklyDataFromLocal(start, continuation));
        return week == null ? -1 : week.getStep();
    }

    @Test
    public void anUnreadMedalNoticeIsHandedOnUntilMarkedRead() throws Exception {
        // Notice 7 is an unread medal notice and the newest, 6 is a medal notice already read, and
        // 5 is unread but of another event type.
        resolver.insert(MessageRepository.Companion.getMESSAGE_URI(), notice("7", "MEDAL_GET", "false", 2_000L));
        resolver.insert(MessageRepository.Companion.getMESSAGE_URI(), notice("6", "MEDAL_GET", "true", 1_000L));
        resolver.insert(MessageRepository.Companion.getMESSAGE_URI(), notice("5", "JOIN_TEAM", "false", 500L));

        MessageViewModel viewModel = new MessageViewModel();
        MutableLiveData<MessageViewModel.NotifyMedal> callback = new MutableLiveData<>();
        // Notice 7 is expected, since it is the only unread medal notice.
        viewModel.getUnreadMessage(app, callback);
        waitFor(() -> callback.getValue() != null);
        assertEquals(7L, callback.getValue().getNotifyId());
        // The medal name comes from the JSON in variable_1, and the duration from variable_3.
        assertEquals("Marathon", callback.getValue().getMedalApi().getObjName());
        assertEquals("00:42:00", callback.getValue().getBestRecordCase().getDuration());

        // Once 7 is marked read, no unread medal notice remains, so the second callback gets no
        // value.
        viewModel.updateUnreadMessage(app, 7L);
        MutableLiveData<MessageViewModel.NotifyMedal> after = new MutableLiveData<>();
        viewModel.getUnreadMessage(app, after);
        ShadowLooper.idleMainLooper();
        assertNull(after.getValue());
    }

    private static ContentValues notice(String id, String event, String read, long time) {
        ContentValues values = new ContentValues();
        values.put("notify_user_id", id);
        values.put("eventype_id", event);
        values.put("is_read", read);
        values.put("event_time_long", String.valueOf(time));
        values.put("variable_1", "{\"objName\":\"Marathon\"}");
        values.put("variable_2", "2026-12-01 07:00:00");
        values.put("variable_3", "00:42:00");
        return values;
    }

    @Test
    public void kidneyRecordsDownloadedFromTheServerAreStoredAsAlreadySent() throws Exception {
        Date measured = new Date(1_700_000_000_000L);
        // Puts a record on the server first, so the download below has something to fetch.
        MutableLiveData<?> saved = new UserKidneyFunctionRemoteDataSource().upload(
                Collections.singletonList(new UserKidneyFunction(measured, 1.1f, 88f, 1, null)));
        waitFor(() -> saved.getValue() != null);

        UserKidneyFunctionDao dao = UserKidneyFunctionDatabase.Companion.getInstance(app).userKidneyFunctionDao();
        UserKidneyFunctionViewModel viewModel = new UserKidneyFunctionViewModel(new UserKidneyFunctionRepository(
                new UserKidneyFunctionLocalDataSource(dao), new UserKidneyFunctionRemoteDataSource()));
        // Asks for a window from one minute before to one minute after the measurement.
        viewModel.downloadRemote(new Date(measured.getTime() - 60_000), new Date(measured.getTime() + 60_000));
        java.util.concurrent.ExecutorService io = java.util.concurrent.Executors.newSingleThreadExecutor();
        // Polls the DAO on the executor until the downloaded row appears.
        waitFor(() -> !io.submit(dao::getAll).get().isEmpty());
        UserKidneyFunction stored = io.submit(dao::getAll).get().get(0);
        assertEquals(measured, stored.getMeasureTime());
        // The upload time equals the measurement time, which marks the downloaded row as already
        // sent.
        assertEquals(measured, stored.getUploadTime());
        assertEquals(88f, stored.getEGFR(), 1e-6f);
        io.shutdown();
    }

    @Test
    public void heartRateSamplesAreReadByDayAndSourceAndHrvIsKeptAndUploaded() throws Exception {
        UserHrRriViewModel viewModel = new UserHrRriViewModel(app);
        long day = midnight(1_700_000_000_000L);
        // Device clocks count local wall time as if it were UTC.
        long offset = java.util.TimeZone.getDefault().getOffset(day);
        // Four samples: two on the watch inside the day, one on the watch a second into the next
        // day, and one on the ring. Only the first two should match day and source.
        viewModel.saveLocalHrRRi(70, 850, day + 3600_000L + offset, "watch");
        viewModel.saveLocalHrRRi(72, 830, day + DAY - 1000 + offset, "watch");
        viewModel.saveLocalHrRRi(90, 660, day + DAY + 1000 + offset, "watch");
        viewModel.saveLocalHrRRi(60, 1000, day + 7200_000L + offset, "ring");
        java.util.concurrent.ExecutorService io = java.util.concurrent.Executors.newSingleThreadExecutor();
        // Polls on a worker thread until both watch samples of the day are readable.
        waitFor(() -> io.submit(() -> viewModel.getHrRRi(new Date(day + 5000), "watch").size()).get() == 2);
        List<UserHrRriInfo> watch = io.submit(() -> viewModel.getHrRRi(new Date(day + 5000), "watch")).get();
        // The offset added on save does not appear on read: the first sample comes back at 1 a.m.
        // local.
        assertEquals(new Date(day + 3600_000L), watch.get(0).getMeasureTime());
        io.shutdown();

        Date measured = new Date(day + 9 * 3600_000L);
        // The second value, 55, is what reads back below as SDNN from the rest heart rate
        // resolver.
        viewModel.saveHRV(app, resumedOwner(), 40, 55, measured, "watch");
        // Read immediately after the call, so the local save has already happened by the time
        // saveHRV returns.
        assertEquals(55.0, new RestHeartRateResolver().getLastHourRestHrRawData(app).getMeasureDataValue().getSDNN(), 1e-6);
        // The upload finishes later, so the test waits for one HRV record on the server.
        waitFor(() -> signIn.account.bodyRecords("HRV").size() == 1);
    }

    @Test
    public void aGymMachineIsBoundAndUnboundAtTheServer() throws Exception {
        // The view model is built on the real repository and data source, so each call goes to the
        // server account.
        SportsArtViewModel viewModel = new SportsArtViewModel(new repository.SportsArtRepositoryImpl(new datasource.SportsArtDataSource()));
        List<SportsArtViewState> states = new ArrayList<>();
        // Records every view state in order, so each wait checks the latest one.
        viewModel.getViewState().observeForever(states::add);

        viewModel.bindUser("AA:BB:CC:DD:EE:FF");
        waitFor(() -> states.get(states.size() - 1) instanceof SportsArtViewState.BindUserSuccess);
        viewModel.getBindInfo("AA:BB:CC:DD:EE:FF");
        waitFor(() -> states.get(states.size() - 1) instanceof SportsArtViewState.BindInfo);
        // The bind info's data text is JSON that reports the machine as bound.
        assertTrue(((SportsArtViewState.BindInfo) states.get(states.size() - 1)).getData().contains("\"bound\":true"));

        viewModel.unbindUser("AA:BB:CC:DD:EE:FF");
        waitFor(() -> states.get(states.size() - 1) instanceof SportsArtViewState.UnbindUserSuccess);
        // A machine that is not bound is refused.
        viewModel.unbindUser("AA:BB:CC:DD:EE:FF");
        waitFor(() -> states.get(states.size() - 1) instanceof SportsArtViewState.Error);
    }
}
