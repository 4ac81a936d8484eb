/*
 * Exposes the daily check-in request to the UI layer: each doCheckIn call is forwarded unchanged
 * to one UserDailyCheckInRepository created with the view model, and the LiveData that call
 * returns is handed back for the caller to observe.
 */
package com.peltevo.joiisports.data.Users.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.joiisports.data.Users.repository.UserDailyCheckInRepository;

public class UserDailyCheckInViewModel extends AndroidViewModel {
    protected String TAG = getClass().getSimpleName();

    private UserDailyCheckInRepository userDailyCheckInRepository;

    public LiveData<APIResponseWithData> doCheckIn(Context context){
        return userDailyCheckInRepository.setUserDailyCheckIn(context);
    }

    /**
     * Same forwarding as the single-argument form, but also passes the lifecycle owner on to the
     * repository.
     */
    public LiveData<APIResponseWithData> doCheckIn(Context context,LifecycleOwner lifecycleOwner){
        return userDailyCheckInRepository.setUserDailyCheckIn(context,lifecycleOwner);
    }

    public UserDailyCheckInViewModel(@NonNull Application application) {
        super(application);

        userDailyCheckInRepository = new UserDailyCheckInRepository(application);
    }
}
