/*
 * Starts the two third-party authorization checks through BaseHelper's request plumbing and
 * returns their LiveData. Each method keeps its own call field, so starting one first dismisses
 * the waiting dialog and cancels a pending call of the same kind only.
 */
package com.peltevo.joiisports.data.Authorization.repository;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.joiisports.data.Authorization.api.CheckAuthStatusFromThirdPartyApi;
import com.peltevo.joiisports.data.Authorization.api.FitbitApi;
import com.peltevo.joiisports.data.Base.api.BaseHelper;
import com.peltevo.joiisports.util.CrashApplication;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class CheckAuthStatusFromThirdPartyRepository extends BaseHelper {
    /**
     * Most recent call started by getAuthStatusData; null until the first one runs.
     */
    private Call<ResponseBody> call = null;
    /**
     * Most recent call started by isFitbitUserAndAuthed; null until the first one runs.
     */
    private Call<ResponseBody> fitbitCall = null;

    public CheckAuthStatusFromThirdPartyRepository(Application application) {
        super(application);
    }

    public LiveData getAuthStatusData(Context context, LifecycleOwner lifecycleOwner) {
        // Set on the shared helper before request is called; each later call replaces them.
        setContext(context);
        setLifecycleOwner(lifecycleOwner);

        if (call != null) {
            dismissWaitingDialog();
            call.cancel();
        }
        call = retrofit.create(CheckAuthStatusFromThirdPartyApi.class)
                .request("CheckAuthStatusFromThirdParty", getHeaders(), CrashApplication.currentUserId);
        return request("CheckAuthStatusFromThirdParty", null, APIResponseWithData.class, call);
    }

    public LiveData isFitbitUserAndAuthed(Context context, LifecycleOwner lifecycleOwner, String urlType) {
        setContext(context);
        setLifecycleOwner(lifecycleOwner);

        if (fitbitCall != null) {
            dismissWaitingDialog();
            fitbitCall.cancel();
        }
        fitbitCall = retrofit.create(FitbitApi.class)
                .request("checkOauth", getHeaders(), urlType, CrashApplication.currentUserId);
        return request("checkOauth", urlType, APIResponseWithData.class, fitbitCall);
    }

    @Override
    protected <T> LiveData retry(String authorization, Object requestModel, Class<T> tClass) {
        return null;
    }

    @Override
    protected <T> LiveData retry(String authorization, Class<T> tClass) {
        return request(authorization, null, tClass,
                retrofit.create(CheckAuthStatusFromThirdPartyApi.class)
                        .request(authorization, getHeaders(), CrashApplication.currentUserId));
    }
}
