/*
 * Sends the current user's daily check-in through the UserDailyCheckIn Retrofit API and returns
 * the LiveData from the inherited request helper. Both public entry points share one call field. A
 * call still held from before is cancelled, and its waiting dialog dismissed, before a new one is
 * built. The endpoint name travels as the url, and the body is always null.
 */
package com.peltevo.joiisports.data.Users.repository;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.joiisports.data.Base.api.BaseHelper;
import com.peltevo.joiisports.data.Users.api.UserDailyCheckIn;
import com.peltevo.joiisports.util.CrashApplication;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class UserDailyCheckInRepository extends BaseHelper {
	/**
	 * Last check-in call made; null until the first request.
	 */
	private Call<ResponseBody> call = null;

	protected String TAG = this.getClass().getSimpleName();

	public UserDailyCheckInRepository(Application application) {
		super(application);
	}

	@Override
	protected <T>LiveData retry(String url, Class<T> classz){
		return null;
	}

	@Override
	protected <T>LiveData retry(String url, Object body, Class<T> classz){
		UserDailyCheckIn api = retrofit.create(UserDailyCheckIn.class);
		Call<ResponseBody> subCall = api.request(url,
				getHeaders(), null, CrashApplication.currentUserId);
		return request(url, null, classz, subCall);
	}

	public LiveData<APIResponseWithData> setUserDailyCheckIn(Context context) {
		setContext(context);
		if(call != null) {
			dismissWaitingDialog();
			call.cancel();
		}

		UserDailyCheckIn api = retrofit.create(UserDailyCheckIn.class);
		call = api.request("SetUserDailyCheckIn", getHeaders(), null, CrashApplication.currentUserId);

		return request("SetUserDailyCheckIn", null, APIResponseWithData.class, call);
	}

	/**
	 * Same as the one-argument form, but registers the lifecycle owner first.
	 */
	public LiveData<APIResponseWithData> setUserDailyCheckIn(Context context, LifecycleOwner lifecycleOwner) {
		setContext(context);
		setLifecycleOwner(lifecycleOwner);
		if(call != null) {
			dismissWaitingDialog();
			call.cancel();
		}

		UserDailyCheckIn api = retrofit.create(UserDailyCheckIn.class);
		call = api.request("SetUserDailyCheckIn", getHeaders(), null, CrashApplication.currentUserId);

		return request("SetUserDailyCheckIn", null, APIResponseWithData.class, call);
	}
}
