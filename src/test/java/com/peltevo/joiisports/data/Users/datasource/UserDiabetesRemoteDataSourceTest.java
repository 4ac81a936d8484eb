package com.peltevo.joiisports.data.Users.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.healthcenter.exception.ErrorCode;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.retrofit.util.Resource;
import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.data.users.model.UserDiabetes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import status.ResourceStatus;

/** A remote data source through the Retrofit layer (BaseApi, CallbackFactory) at the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserDiabetesRemoteDataSourceTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Lets the app work until the LiveData has a value (five seconds at most). */
    private Resource<APIResponseWithData> await(MutableLiveData<Resource<APIResponseWithData>> live) throws InterruptedException {
        // Waits at most 100 × 50 ms = 5 s. If no value was posted, get(0) throws.
        List<Resource<APIResponseWithData>> answers = new ArrayList<>();
        live.observeForever(answers::add);
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return answers.get(0);
    }

    @Test
    public void uploadedRecordsComeBackFromTheServerInTheirRange() throws Exception {
        UserDiabetesRemoteDataSource remote = new UserDiabetesRemoteDataSource();
        // The 123 ms part keeps the record's time off a whole second.
        Date measured = new Date(1_700_000_000_123L);
        Resource<APIResponseWithData> saved = await(remote.upload(Collections.singletonList(
                new UserDiabetes(measured, 5.5f, 6.1f, 1.2f, 1, null))));
        assertEquals(ResourceStatus.SUCCESS, saved.getStatus());
        // The Resource names the server call it answered.
        assertEquals("saveUserDiabetesRawData", saved.getApiName());

        // The window runs from 60 s before to 60 s after the measurement, so the one uploaded
        // record falls inside it.
        Resource<APIResponseWithData> inRange = await(remote.download(new Date(measured.getTime() - 60_000), new Date(measured.getTime() + 60_000)));
        assertEquals(ResourceStatus.SUCCESS, inRange.getStatus());
        JSONArray records = new JSONObject(inRange.getData().getDataString()).getJSONArray("dataList");
        assertEquals(1, records.length());
        // 6.1f read back as a double is about 6.0999999, which is within the 1e-6 tolerance.
        assertEquals(6.1, records.getJSONObject(0).getDouble("hbA1c"), 1e-6);

        // This window starts 60 s after the measurement, so the record lies before it and the list
        // comes back empty.
        Resource<APIResponseWithData> outOfRange = await(remote.download(new Date(measured.getTime() + 60_000), new Date(measured.getTime() + 120_000)));
        assertEquals(0, new JSONObject(outOfRange.getData().getDataString()).getJSONArray("dataList").length());
    }

    @Test
    public void aCallWithoutSessionReportsLogout() throws Exception {
        // Both the stored session id and the current user id are cleared, so the request has no
        // session to send.
        UserPreferences.getInstance(app).setJsessionId("");
        CrashApplication.currentUserId = "";
        Resource<APIResponseWithData> answer = await(new UserDiabetesRemoteDataSource().download(new Date(0), new Date()));
        // The missing login shows up as a LOGOUT status rather than a plain error. The data still
        // carries an error code and the Resource a message.
        assertEquals(ResourceStatus.LOGOUT, answer.getStatus());
        assertEquals(ErrorCode.LOGIN_REQUIRED, answer.getData().getErrorCode());
        assertTrue(answer.getMessage() != null);
    }
}
