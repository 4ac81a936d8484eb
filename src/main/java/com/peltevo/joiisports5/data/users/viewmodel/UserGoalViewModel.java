/*
 * Connects the UI to the user's exercise goals, which are kept both in local storage through
 * UserGoalRepository and on the server. Local reads run on new threads and hand back results
 * through LiveData. queryUserGoalList and queryUserGoalListForRecord run the same repository query
 * but post to separate LiveData objects, so observers of one are not triggered by the other.
 * getUserGoalData watches a server response and copies each parsed goal into local storage. save
 * writes goals locally with a fresh timestamp before sending them to the server. sportsType holds
 * the goal item list the UI last set.
 */
package com.peltevo.joiisports5.data.users.viewmodel;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.reflect.TypeToken;
import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.healthcenter.api.user.GetUserGoalApi;
import com.peltevo.joiisports.apihandler.ApiHandler;
import com.peltevo.joiisports.apihandler.ApiRequestHandler;
import com.peltevo.joiisports.data.Users.model.UserGoal;
import com.peltevo.joiisports.data.Users.repository.UserGoalRepository;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports5.adapter.SportsTypeAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserGoalViewModel extends AndroidViewModel {
    protected String TAG = getClass().getSimpleName();

    public String testData = "abc";
    private UserGoalRepository userGoalRepository;

    /**
     * Stays empty until setSportsType is called, so getSportsType returns null before then.
     */
    private MutableLiveData<SportsTypeAdapter.GoalItemList> sportsType;
    private MutableLiveData<List<UserGoal>> userGoalListData;
    private MutableLiveData<List<UserGoal>> userGoalListDataForRecord;



    /**
     * Returns the repository's LiveData unchanged, as a raw type, so the caller has to cast the
     * value it observes.
     */
    public MutableLiveData getUserGoal(String exerciseClassId, String goalItem, String goalType) {
        return userGoalRepository.getUserGoal(exerciseClassId, goalItem, goalType);
    }

    /**
     * Sends an empty parameter map to exercise/goal/GetUserGoal and returns the response directly,
     * so the request finishes on the calling thread. The parsed dataList feeds only a debug log,
     * so callers still have to parse the response themselves.
     */
    public APIResponseWithData getUserGoal(Context context){
        Map<String,Object> requestParams = new HashMap<>();
        ApiRequestHandler apiRequestHandler = GlobalPojoFunction.getRequestHandler(context);
        APIResponseWithData apiResponse =apiRequestHandler.callApi(context, "exercise/goal/GetUserGoal",requestParams);
        if (apiResponse.isSuccess()) {
            List<GetUserGoalApi> goalApis = apiRequestHandler.getFieldByType(apiResponse,"dataList",new TypeToken<List<GetUserGoalApi>>(){});
            // The null and empty checks stop get(0) from throwing when the server returns no
            // goals.
            if (goalApis != null && !goalApis.isEmpty()) {
                Log.d(TAG,"getUserGoal:"+goalApis.size()+", userId:"+goalApis.get(0).getUserId()+","+goalApis.get(0).getExerciseClassId());
            }
        }
        return apiResponse;
    }

    /**
     * All three LiveData holders are created here, so their getters never return null.
     */
    public UserGoalViewModel(@NonNull Application application) {
        super(application);
        userGoalRepository = new UserGoalRepository(application);
        sportsType = new MutableLiveData();
        userGoalListData =  new MutableLiveData<>();
        userGoalListDataForRecord =  new MutableLiveData<>();
    }

    /**
     * Deletes every locally stored goal on the calling thread. Values already posted to the
     * LiveData fields stay as they are.
     */
    public void clear () {
        Log.d(TAG, "clear user goal data");
        userGoalRepository.deleteAllData();
    }

    public UserGoal findTheLatestUserGoalByExerciseId(String exerciseId) {
        return userGoalRepository.findTheLatestUserGoalByExerciseId(exerciseId);
    }

    public SportsTypeAdapter.GoalItemList getSportsType() {
        return sportsType.getValue();
    }

    /**
     * Observes the repository's server response for lifecycleOwner's lifetime. Each successful
     * response is parsed and written to local storage on a new thread. Null or failed responses
     * are ignored, so local data stays unchanged.
     */
    public void getUserGoalData(final Context context, LifecycleOwner lifecycleOwner) {
        userGoalRepository.getData(context,lifecycleOwner).observe(lifecycleOwner, new Observer<APIResponseWithData>() {
            @Override
            public void onChanged(APIResponseWithData apiResponse) {
                if (apiResponse != null) {
                    if (apiResponse.isSuccess()) {
                        ApiRequestHandler apiRequestHandler = GlobalPojoFunction.getRequestHandler(getApplication());
                        List<GetUserGoalApi> goalApis = apiRequestHandler.getFieldByType(apiResponse, "dataList", new TypeToken<List<GetUserGoalApi>>() {
                        });
                        if (goalApis == null) {
                            return;
                        }
                        // Store the fetched goals locally on a background thread
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                List<UserGoal> userGoalList = new ArrayList<>();
                                for (GetUserGoalApi goalApi : goalApis) {
                                    // The try is per goal, so a missing field on one goal (for
                                    // example a null code, which makes toString throw) skips only
                                    // that goal and not the rest.
                                    try {
                                        UserGoal goal = new UserGoal();
                                        goal.setGoalValue(goalApi.getGoalValue().toString());
                                        goal.setGoalType(goalApi.getGoalType().getCode().toString());
                                        goal.setGoalItem(goalApi.getGoalItem().getCode().toString());
                                        goal.setExerciseClassId(goalApi.getExerciseClassId().toString());
                                        // Keeps the server's timestamp as it is, unlike save,
                                        // which stamps the current time.
                                        goal.setUpdatedTime(goalApi.getUpdatedTime());

                                        saveOrUpdate(goal);
                                        userGoalList.add(goal);
                                    } catch (Exception e) {
                                        continue;
                                    }
                                }
                            }
                        };
                        new Thread(r).start();
                    }
                }
            }
        });
    }


    /**
     * Returns the same object as getUserGoalListData, so observing either one sees the same
     * updates.
     */
    public MutableLiveData getUserGoalList () {
        return this.userGoalListData;
    }




    public MutableLiveData getUserGoalListData() {
        return this.userGoalListData;
    }

    public MutableLiveData getUserGoalListDataForRecord() {
        return this.userGoalListDataForRecord;
    }

    /**
     * Runs the repository query on a new thread and uses postValue because setValue is only
     * allowed on the main thread. A null result is posted as an empty list, so observers never
     * receive null.
     */
    public void queryUserGoalList (final String exerciseClassId, final String goalItem) {

        final Runnable r = new Runnable() {
            @Override
            public void run() {
                List<UserGoal> usergoalList = userGoalRepository.getUserGoalList(exerciseClassId, goalItem);
                if (usergoalList != null)
                    userGoalListData.postValue(usergoalList);
                else
                    userGoalListData.postValue(new ArrayList<>());
            }
        };
        new Thread(r).start();
    }

    /**
     * Same query as queryUserGoalList, but the result goes only to the record LiveData.
     */
    public void queryUserGoalListForRecord (final String exerciseClassId, final String goalItem) {

        final Runnable r = new Runnable() {
            @Override
            public void run() {
                List<UserGoal> usergoalList = userGoalRepository.getUserGoalList(exerciseClassId, goalItem);
                if (usergoalList != null)
                    userGoalListDataForRecord.postValue(usergoalList);
                else
                    userGoalListDataForRecord.postValue(new ArrayList<>());
            }
        };
        new Thread(r).start();
    }

    /**
     * The goal list is serialized twice: first to a JSON string stored under userGoal, then the
     * whole map is serialized again. The payload is shaped like {"userGoal":"[{...}]"}, with the
     * array held inside a string value.
     */
    public void save( Context context, LifecycleOwner lifecycleOwner, List<UserGoal> userGoalList) {
        Map<String,Object> param = new HashMap<>();
        param.put("userGoal", userGoalList);

        for (UserGoal userGoal : userGoalList) {
            Log.d(TAG,"saved classId:"+ userGoal.getExerciseClassId()+",goalItem:"+ userGoal.getGoalItem()+",goalType:"+userGoal.getGoalType()+
                    ", value:"+userGoal.getGoalValue()+",updateTime:"+userGoal.getUpdatedTime());

            // The old time is logged first, then replaced with now. The local save happens before
            // the server call and whatever its result.
            userGoal.setUpdatedTime(new Date());
            saveOrUpdate(userGoal);
        }
        Map<String,String> paramMap = new HashMap<>();
        for (Map.Entry<String,Object> entry : param.entrySet()) {
            paramMap.put(entry.getKey(), ApiHandler.JsonSerializer.toJson(entry.getValue()));
        }
        String paramMapStr = ApiHandler.JsonSerializer.toJson(paramMap);
        Log.d(TAG,"paramMapStr:"+paramMapStr);


        // The server response is only logged. A failure does not undo the local writes made above.
        userGoalRepository.saveData(context,lifecycleOwner,paramMapStr).observe(lifecycleOwner, new Observer<APIResponse>() {
            @Override
            public void onChanged(APIResponse apiResponse) {
                Log.d(TAG,"save onChanged!!!");
                if (apiResponse != null) {
                    if (apiResponse.isSuccess()) {
                        Log.d(TAG,"save User Goal success!!");
                    }
                }
            }
        });
   }

    public void saveOrUpdate ( UserGoal userGoal  ) {
        userGoalRepository.saveOrUpdate(userGoal);
    }

    /**
     * Unlike save, passes the list in params without pre-serializing it and leaves local storage
     * and updatedTime untouched. It returns the response on the calling thread.
     */
    public APIResponse saveUserGoal ( Context context, List<UserGoal> userGoalList  ) {

        Map<String,Object> params = new HashMap<>();
        params.put("userGoal", userGoalList);
        ApiRequestHandler apiRequestHandler = GlobalPojoFunction.getRequestHandler(context);
        APIResponse resp =  apiRequestHandler.callApi(context, "exercise/goal/SaveUserGoal",params);
        Log.d(TAG, "resp:"+resp.getMsg());
        if (resp.isSuccess()) {
            Log.d(TAG, "saveUserGoal isSuccess:"+resp.getMsg());
        }
        return resp;
    }



    /**
     * Uses setValue, so this must be called on the main thread.
     */
    public void setSportsType(SportsTypeAdapter.GoalItemList goalItem){
        this.sportsType.setValue(goalItem);;
    }
}
