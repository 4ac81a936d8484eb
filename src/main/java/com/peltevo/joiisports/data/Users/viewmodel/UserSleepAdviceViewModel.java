/*
 * Fetches sleep advice for one device and start time and publishes it to the UI.
 * queryAdviceByDeviceNameAndDate packs both values into a JSON body, asks
 * UserSleepAdviceRepository for a response LiveData and observes it. A successful response is
 * parsed, stored in the shared advice LiveData that getAdvice returns, then passed to
 * DailyRecordResolver; a failed one stores null. getAdvice can be observed before any query is
 * made.
 */
package com.peltevo.joiisports.data.Users.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.joiisports.apihandler.ApiHandler;
import com.peltevo.joiisports.data.Users.model.GetUserDailySleepAdviceApiWithDate;
import com.peltevo.joiisports.data.Users.repository.UserSleepAdviceRepository;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.resolver.DailyRecordResolver;

import java.util.HashMap;
import java.util.Map;

public class UserSleepAdviceViewModel extends AndroidViewModel {
    protected String TAG = getClass().getSimpleName();
    private UserSleepAdviceRepository userSleepAdviceRepository;
    /**
     * Holds the most recent parsed advice, or null after a failed response; it has no value until
     * the first response arrives.
     */
    private MutableLiveData advice = new MutableLiveData<GetUserDailySleepAdviceApiWithDate>();

    public UserSleepAdviceViewModel(@NonNull Application application) {
        super(application);

        userSleepAdviceRepository = new UserSleepAdviceRepository(application);
    }

    public MutableLiveData getAdvice() {
        return advice;
    }

    public void queryAdviceByDeviceNameAndDate(Context context, LifecycleOwner lifecycleOwner, String deviceName, long startTimestamp) {
        //Check and get user current advice data
        Map<String, String> params = new HashMap<>();
        params.put("startTimestamp", String.valueOf(startTimestamp));
        params.put("deviceName", deviceName);

        //convert map to json.
        Map<String, String> maps = new HashMap<>();
        // Each value is serialized on its own first, so it ends up as a quoted JSON string inside
        // the outer object: deviceName W1 and startTimestamp 1700 give
        // {"deviceName":"\"W1\"","startTimestamp":"\"1700\""}, with key order following the
        // HashMap.
        for (Map.Entry<String, String> param : params.entrySet()){
            maps.put(param.getKey(), ApiHandler.gson.toJson(param.getValue()));
        }
        String json = ApiHandler.gson.toJson(maps);

        // Every call adds another observer, bound to lifecycleOwner, to the LiveData the
        // repository returns; it is removed when that owner is destroyed.
        userSleepAdviceRepository.getAdviceData(context, lifecycleOwner, json).observe(lifecycleOwner, new Observer<APIResponseWithData>() {
            @Override
            public void onChanged(APIResponseWithData data) {
                // A null response is ignored and leaves advice unchanged.
                if(data != null){
                    if (data.isSuccess()) {
                        GetUserDailySleepAdviceApiWithDate advice_data =
                                (GetUserDailySleepAdviceApiWithDate) GlobalPojoFunction.getRequestHandler(getApplication())
                                        .getDataByClass(data, "result", GetUserDailySleepAdviceApiWithDate.class);

                        // The value is published before the resolver runs, so observers of advice
                        // are updated even if resolving throws afterwards.
                        advice.setValue(advice_data);

                        new DailyRecordResolver().resolve(context, deviceName, startTimestamp, advice_data);

                    } else {
                        advice.setValue(null);
                    }
                }
            }
        });
    }
}
