/*
 * Keeps user goals in a local store reached through UserGoalDao and exchanges them with the
 * GetUserGoal and SaveUserGoal endpoints of UserGoalApi. Local reads and writes run off the
 * calling thread through small AsyncTask subclasses, each wrapping one dao call, or through a
 * plain Thread. Several public methods then block on the task's get(), so they return results
 * synchronously. saveOrUpdate is where local copies are merged.
 */
package com.peltevo.joiisports.data.Users.repository;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.joiisports.data.Base.api.BaseHelper;
import com.peltevo.joiisports.data.Users.api.UserGoalApi;
import com.peltevo.joiisports.data.Users.dao.UserGoalDao;
import com.peltevo.joiisports.data.Users.database.UserGoalDatabase;
import com.peltevo.joiisports.data.Users.model.UserGoal;
import com.peltevo.joiisports.util.CrashApplication;

import java.util.List;
import java.util.concurrent.ExecutionException;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class UserGoalRepository extends BaseHelper {
	/**
	 * Set once in the constructor from UserGoalDatabase.getDatabase and handed to every task
	 * below.
	 */
	private UserGoalDao userGoalDao;

	@Override
	protected <T>LiveData retry(String url, Class<T> classz){
		UserGoalApi api = retrofit.create(UserGoalApi.class);
		Call<ResponseBody> subCall = api.request(url, getHeaders(), CrashApplication.currentUserId);
		return request(url, null, classz, subCall);
	}

	@Override
	protected <T>LiveData retry(String url, Object body, Class<T> classz){
		UserGoalApi api = retrofit.create(UserGoalApi.class);
		Call<ResponseBody> subCall = api.request(url, getHeaders(), (String)body, CrashApplication.currentUserId);
		return request(url, body, classz, subCall);
	}

	public UserGoalRepository(Application application) {
		super(application);
		UserGoalDatabase db = UserGoalDatabase.getDatabase(application);
		userGoalDao = db.userGoalDao();
	}

	public void deleteAllData(){
		// Returns at once, before the rows are gone.
		new deleteAllAsyncTask(userGoalDao).execute();
	}

	public List<UserGoal> getUserGoalList(String itemId, String goalType) {
		// Blocks until the background query finishes. If the wait is interrupted or the query
		// fails, the stack trace is printed and null is returned, so callers must handle null as
		// well as an empty list.
		try {
			return new queryByItemAsyncTask(userGoalDao).execute(itemId, goalType).get();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	public LiveData getAllUserGoal() {
		// Returns the dao's LiveData directly; no thread is started here.
		return userGoalDao.getAllUserGoal();
	}

	public List<UserGoal> getUserGoalByExerciseId(String exerciseId) {
		// Runs the dao query on the calling thread, unlike the other reads here.
		return userGoalDao.getUserGoalByExerciseId(exerciseId);
	}

	public MutableLiveData getUserGoal(String itemId, String goalItem, String goalType) {
		// Returned at once and filled later by postValue from the worker thread; observers receive
		// the matching goal, or null if the query threw.
		MutableLiveData<UserGoal> result = new MutableLiveData<>();

		new Thread(() -> {
			try {
				result.postValue(userGoalDao.getUserGoal(itemId, goalItem, goalType));
			} catch (Exception e) {
				e.printStackTrace();
				result.postValue(null);
			}
		}).start();

		return result;
	}

	public void saveOrUpdate(UserGoal userGoal){
		try {
			// Waits for the stored goal with the same exercise class id, goal item and goal type.
			UserGoal current = new queryAsyncTask(userGoalDao).execute(userGoal).get();
			// With no stored match the goal is inserted. Otherwise the newer one wins: if the
			// stored goal was updated at 1000 ms, an incoming goal at 2000 ms takes that goal's id
			// and is written as an update, while one at 1000 ms or earlier is dropped.
			if(current == null)
				new insertAsyncTask(userGoalDao).execute(userGoal);
			else if(userGoal.getUpdatedTime().getTime() > current.getUpdatedTime().getTime()) {
				// Copying the stored id makes the update target the existing row.
				userGoal.setId(current.getId());
				new updateAsyncTask(userGoalDao).execute(userGoal);
			}
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public UserGoal findTheLatestUserGoalByExerciseId(String exerciseId) {
		// Blocks on the background lookup; returns null both on failure and when nothing matches.
		try {
			return new queryTheLatestAsyncTask(userGoalDao).execute(exerciseId).get();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Each task below holds the dao and makes one call from its params in doInBackground. The
	 * tasks are static, so they keep no reference to the repository.
	 */
	private static class insertAsyncTask extends AsyncTask<UserGoal, Void, Void> {

		private UserGoalDao mAsyncTaskDao;

		insertAsyncTask(UserGoalDao dao) {
			mAsyncTaskDao = dao;
		}

		@Override
		protected Void doInBackground(final UserGoal... params) {
			mAsyncTaskDao.insert(params[0]);
			return null;
		}
	}

	private static class deleteAllAsyncTask extends AsyncTask<Void, Void, Void> {

		private UserGoalDao mAsyncTaskDao;

		deleteAllAsyncTask(UserGoalDao dao) {
			mAsyncTaskDao = dao;
		}

		@Override
		protected Void doInBackground(final Void... params) {
			mAsyncTaskDao.deleteAll();
			return null;
		}
	}

	private static class updateAsyncTask extends AsyncTask<UserGoal, Void, Void> {

		private UserGoalDao mAsyncTaskDao;

		updateAsyncTask(UserGoalDao dao) {
			mAsyncTaskDao = dao;
		}

		@Override
		protected Void doInBackground(final UserGoal... params) {
			mAsyncTaskDao.update(params[0]);
			return null;
		}
	}

	private static class queryAsyncTask extends AsyncTask<UserGoal, Void, UserGoal> {

		private UserGoalDao mAsyncTaskDao;

		queryAsyncTask(UserGoalDao dao) {
			mAsyncTaskDao = dao;
		}

		@Override
		protected UserGoal doInBackground(final UserGoal... params) {
			UserGoal userGoal = params[0];
			return mAsyncTaskDao.getUserGoal(userGoal.getExerciseClassId(), userGoal.getGoalItem(), userGoal.getGoalType());
		}
	}

	private static class queryTheLatestAsyncTask extends AsyncTask<String, Void, UserGoal> {

		private UserGoalDao mAsyncTaskDao;

		queryTheLatestAsyncTask(UserGoalDao dao) {
			mAsyncTaskDao = dao;
		}

		@Override
		protected UserGoal doInBackground(final String... params) {
			String query = params[0];
			return mAsyncTaskDao.findTheLatestUserGoalByExerciseId(query);
		}
	}

	private static class queryByItemAsyncTask extends AsyncTask<String, Void, List<UserGoal>> {

		private UserGoalDao mAsyncTaskDao;

		queryByItemAsyncTask(UserGoalDao dao) {
			mAsyncTaskDao = dao;
		}

		@Override
		protected List<UserGoal> doInBackground(final String... params) {
			// Expects exactly two strings, read in order as itemId and goalType.
			String itemId = params[0];
			String goalType = params[1];
			return mAsyncTaskDao.getUserGoalByExerciseIdANDGoalItem(itemId, goalType);
		}
	}

	private static class queryByItemTypeAsyncTask extends AsyncTask<String, Void, UserGoal> {

		private UserGoalDao mAsyncTaskDao;

		queryByItemTypeAsyncTask(UserGoalDao dao) {
			mAsyncTaskDao = dao;
		}

		@Override
		protected UserGoal doInBackground(final String... params) {
			String itemId = params[0];
			String goalType = params[1];
			String goalValue = params[2];
			return mAsyncTaskDao.getUserGoal(itemId, goalType, goalValue);
		}
	}

	/**
	 * Fetches the remote goal list for the current user with no body and reads the reply as
	 * APIResponseWithData.
	 */
	public LiveData getData(Context context, LifecycleOwner lifecycleOwner){
		setLifecycleOwner(lifecycleOwner);
		setContext(context);
		String url = "GetUserGoal";
		UserGoalApi api = retrofit.create(UserGoalApi.class);
		Call<ResponseBody> subCall = api.request(url, getHeaders(), CrashApplication.currentUserId);
		return request(url, null, APIResponseWithData.class, subCall);
	}

	/**
	 * Posts the caller's body string to SaveUserGoal and reads the reply as a plain APIResponse.
	 */
	public LiveData saveData(Context context, LifecycleOwner lifecycleOwner, String body){
		setLifecycleOwner(lifecycleOwner);
		setContext(context);
		String url = "SaveUserGoal";
		UserGoalApi api = retrofit.create(UserGoalApi.class);
		Call<ResponseBody> subCall = api.request(url, getHeaders(), body, CrashApplication.currentUserId);
		return request(url, body, APIResponse.class, subCall);
	}
}
