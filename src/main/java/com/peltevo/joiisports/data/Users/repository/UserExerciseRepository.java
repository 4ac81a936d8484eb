/*
 * Fetches the current user's exercise-type summary for a day, week, month or year through
 * UserSummaryApi, sending the caller's filter string as the body. Each request cancels the
 * previously stored call and dismisses its waiting dialog first, so only the latest summary
 * request stays live.
 */
package com.peltevo.joiisports.data.Users.repository;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.healthcenter.enums.GoalType;
import com.peltevo.joiisports.data.Base.api.BaseHelper;
import com.peltevo.joiisports.data.Users.api.UserSummaryApi;
import com.peltevo.joiisports.util.CrashApplication;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class UserExerciseRepository extends BaseHelper {
	private Call<ResponseBody> call = null;

	protected String TAG = this.getClass().getSimpleName();

	public UserExerciseRepository(Application application) {
		super(application);
	}

	@Override
	protected <T>LiveData retry(String url, Class<T> classz){
		return null;
	}

	@Override
	protected <T>LiveData retry(String url, Object body, Class<T> classz){
		UserSummaryApi api = retrofit.create(UserSummaryApi.class);
		Call<ResponseBody> subCall = api.request(url,
				getHeaders(), (String)body, CrashApplication.currentUserId);
		return request(url, body, classz, subCall);
	}

	public LiveData getExerciseData(Context context, LifecycleOwner lifecycleOwner, String filter, GoalType goalType) {
		setContext(context);
		setLifecycleOwner(lifecycleOwner);
		if(call != null) {
			dismissWaitingDialog();
			call.cancel();
		}
		// Each of the four GoalType cases maps to an endpoint name; for example, WEEKLY_GOAL
		// becomes GetUserExerciseTypeWeekly. Any other value leaves the url empty.
		String url = "";
		switch (goalType){
			case DAILY_GOAL:
				url = "GetUserExerciseTypeDaily";
				break;
			case WEEKLY_GOAL:
				url = "GetUserExerciseTypeWeekly";
				break;
			case MONTHLY_GOAL:
				url = "GetUserExerciseTypeMonthly";
				break;
			case ANNUAL_GOAL:
				url = "GetUserExerciseTypeAnnual";
				break;
		}

		UserSummaryApi api = retrofit.create(UserSummaryApi.class);
		call = api.request(url, getHeaders(), filter, CrashApplication.currentUserId);

		return request(url, filter, APIResponseWithData.class, call);
	}
}
