/*
 * Requests the current user's daily sleep advice from UserSleepAdviceApi, sending the caller's
 * filter string as the body and returning the LiveData from the inherited request helper. A
 * previous call still held in the field is cancelled, and its waiting dialog dismissed, before the
 * new one starts, so repeated calls keep only the newest request.
 */
package com.peltevo.joiisports.data.Users.repository;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.joiisports.data.Base.api.BaseHelper;
import com.peltevo.joiisports.data.Users.api.UserSleepAdviceApi;
import com.peltevo.joiisports.util.CrashApplication;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class UserSleepAdviceRepository extends BaseHelper {
	private Call<ResponseBody> call = null;

	protected String TAG = this.getClass().getSimpleName();

	public UserSleepAdviceRepository(Application application) {
		super(application);
	}

	@Override
	protected <T>LiveData retry(String url, Class<T> classz){
		return null;
	}

	@Override
	protected <T>LiveData retry(String url, Object body, Class<T> classz){
		UserSleepAdviceApi api = retrofit.create(UserSleepAdviceApi.class);
		Call<ResponseBody> subCall = api.request(url,
				getHeaders(), (String)body, CrashApplication.currentUserId);
		return request(url, body, classz, subCall);
	}

	public LiveData getAdviceData(Context context, LifecycleOwner lifecycleOwner, String filter) {
		setContext(context);
		setLifecycleOwner(lifecycleOwner);
		if(call != null) {
			dismissWaitingDialog();
			call.cancel();
		}

		String url = "GetUserDailySleepAdvice";
		UserSleepAdviceApi api = retrofit.create(UserSleepAdviceApi.class);
		call = api.request(url, getHeaders(), filter, CrashApplication.currentUserId);

		return request(url, filter, APIResponseWithData.class, call);
	}
}
