package com.peltevo.joiisports.bodydashboard.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.peltevo.healthcenter.api.user.UserHrrRawDataApi;
import com.peltevo.joiisports.HostStart;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.manager.BodyDataSyncManager;
import com.peltevo.joiisports.resolver.RestHeartRateResolver;
import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import measure.MeasureType2;
import recordlist.SwipeMenuHelper;
import server.Accounts;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The measurement history: stored records listed with their values, and a swiped record deleted on the server and here. */
@RunWith(RobolectricTestRunner.class)
public class PhysiologicalInfoHistoryActivityTest {
    private static final String OLDER = "2024-05-01T08:00:00";
    private static final String NEWER = "2024-05-02T08:00:00";
    private StubServer server;
    private Application app;
    private Accounts.Account account;

    @Before
    public void signInWithTwoRecoveryMeasurements() throws Exception {
        server = new StubServer(0);
        server.start();
        app = RuntimeEnvironment.getApplication();
        HostStart.run(app);
        account = server.accounts().add("ann@members.example", "secret1", "Ann");
        Accounts.Login login = server.accounts().loginByPassword("ann@members.example", "secret1", UserPreferences.getClientDeviceId(app), null);
        UserPreferences.getInstance(app).setServerUrl(server.baseUrl());
        UserPreferences.getInstance(app).setJsessionId(login.sessionId);
        CrashApplication.currentUserId = "JSESSIONID=" + login.sessionId;
        ArrayList<UserHrrRawDataApi> records = new ArrayList<>();
        records.add(recovery(OLDER, 25));
        records.add(recovery(NEWER, 31));
        assertTrue(offMain(() -> BodyDataSyncManager.getInstance().uploadHRRRawData(app, records).isSuccess()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static UserHrrRawDataApi recovery(String measureTime, int dropInTwoMinutes) {
        UserHrrRawDataApi record = new UserHrrRawDataApi();
        record.setMeasureTime(measureTime);
        record.setHrDropInTwoMin(dropInTwoMinutes);
        return record;
    }

    private static <T> T offMain(Callable<T> call) throws Exception {
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(call).get();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private PhysiologicalInfoHistoryActivity open() {
        Intent intent = new Intent(app, PhysiologicalInfoHistoryActivity.class)
                .putExtra("KEY_HISTORY_INFO_TYPE", MeasureType2.HRR_DROP_DOWN_2_MINS.getCode());
        PhysiologicalInfoHistoryActivity screen = Robolectric.buildActivity(PhysiologicalInfoHistoryActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return screen;
    }

    private static String valueShownAt(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.history_value)).getText().toString();
    }

    /** Swipes the row away and confirms the dialog, as the user deletes a record. */
    private static void deleteRow(PhysiologicalInfoHistoryActivity screen, int position) throws Exception {
        RecyclerView list = screen.findViewById(R.id.rv);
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

        deleteRow(screen, 1);
        await(() -> list.getAdapter().getItemCount() == 1);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, account.bodyRecords("HrrRawData").size());
        assertTrue(account.bodyRecords("HrrRawData").containsKey(NEWER));
        assertEquals(1, new RestHeartRateResolver().getHRRDataForOne(app, MeasureType2.HRR_DROP_DOWN_2_MINS).size());
    }

    @Test
    public void aRecordTheServerNoLongerHoldsGoesButARefusedDeleteKeepsTheRow() throws Exception {
        account.bodyRecords("HrrRawData").remove(NEWER);
        PhysiologicalInfoHistoryActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.rv);

        deleteRow(screen, 0);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, new RestHeartRateResolver().getHRRDataForOne(app, MeasureType2.HRR_DROP_DOWN_2_MINS).size());

        // signed out on the server: the delete is refused, the record stays, the error is shown
        UserPreferences.getInstance(app).setJsessionId("expired");
        CrashApplication.currentUserId = "JSESSIONID=expired";
        deleteRow(screen, 0);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getShownDialogs().size() == 3);
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, account.bodyRecords("HrrRawData").size());
        assertEquals(1, new RestHeartRateResolver().getHRRDataForOne(app, MeasureType2.HRR_DROP_DOWN_2_MINS).size());
        assertFalse(screen.isFinishing());
    }
}
