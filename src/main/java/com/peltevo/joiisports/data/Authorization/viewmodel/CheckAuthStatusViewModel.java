/*
 * Loads the user's third-party authorization list, mirrors each entry into UserPreferences and
 * publishes the filtered list through thirdPartyAuthList. getAuthStatus observes the repository's
 * LiveData, parses each response and drops entries without a type. The remaining entries are saved
 * both under a dedicated flag for known services and under a generic key built from the type code,
 * which getSavedThirdPartyAuthStatus reads back. isFitbitUserAndAuthed builds a JSON parameter
 * string and hands it straight to the repository.
 */
package com.peltevo.joiisports.data.Authorization.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.gson.reflect.TypeToken;
import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.healthcenter.api.authorization.ThirdPartyAuthApi;
import com.peltevo.healthcenter.enums.api.ThirdPartyAuth;
import com.peltevo.joiisports.apihandler.ApiHandler;
import com.peltevo.joiisports.data.Authorization.repository.CheckAuthStatusFromThirdPartyRepository;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.util.UserPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CheckAuthStatusViewModel extends AndroidViewModel {
    protected String TAG = getClass().getSimpleName();

    private CheckAuthStatusFromThirdPartyRepository checkAuthStatusFromThirdPartyRepository;
    /**
     * Holds the filtered list after a successful response, or null when the response or the parsed
     * result is null.
     */
    MutableLiveData thirdPartyAuthList = new MutableLiveData();

    public CheckAuthStatusViewModel(Application application) {
        super(application);
        checkAuthStatusFromThirdPartyRepository = new CheckAuthStatusFromThirdPartyRepository(application);
    }

    public void getAuthStatus(Context context, LifecycleOwner owner) {
        // Each call adds another observer, tied to owner, on the returned LiveData.
        checkAuthStatusFromThirdPartyRepository.getAuthStatusData(context, owner).observe(owner, new Observer<APIResponseWithData>() {
            @Override
            public void onChanged(final APIResponseWithData response) {
                if (response != null) {
                    // A non-null response that is not successful posts nothing, so observers keep
                    // the previous list.
                    if (response.isSuccess()) {
                        List<ThirdPartyAuthApi> list = (List<ThirdPartyAuthApi>) GlobalPojoFunction.getRequestHandler(getApplication()).getFieldByType(response, "result", new TypeToken<List<ThirdPartyAuthApi>>() {
                        });
                        if (list == null) {
                            thirdPartyAuthList.setValue(null);
                        } else {
                            List<ThirdPartyAuthApi> resultList = new ArrayList<>();
                            for (ThirdPartyAuthApi auth : list) {
                                // Null entries and entries with no type are neither saved nor
                                // published.
                                if (auth == null || auth.getType() == null) {
                                    continue;
                                }
                                resultList.add(auth);
                                if (Objects.equals(auth.getType().getCode(), ThirdPartyAuth.FITBIT.getCode())) {
                                    // Only the Fitbit flag maps a null status to false; the Tainan
                                    // Care and Mind Up setters receive getStatus unchanged.
                                    UserPreferences.getInstance(context).setFitbitAuthorized(auth.getStatus() != null ? auth.getStatus() : false);
                                } else if (Objects.equals(auth.getType().getCode(), ThirdPartyAuth.TAINAN_CARE.getCode())) {
                                    UserPreferences.getInstance(context).setTainanCareAuthorized(auth.getStatus());
                                } else if (Objects.equals(auth.getType().getCode(), ThirdPartyAuth.MIND_UP.getCode())) {
                                    UserPreferences.getInstance(context).setMindUpAuthorized(auth.getStatus());
                                }
                                // Runs for every kept entry, including the three above, so known
                                // services are stored twice.
                                relaySaveThirdPartyAuthStatus(CheckAuthStatusViewModel.this, context, auth);
                            }
                            thirdPartyAuthList.setValue(resultList);
                        }
                    }
                } else {
                    thirdPartyAuthList.setValue(null);
                }
            }
        });
    }

    static void relaySaveThirdPartyAuthStatus(CheckAuthStatusViewModel checkAuthStatusViewModel,Context context, ThirdPartyAuthApi auth) {
        checkAuthStatusViewModel.saveThirdPartyAuthStatus(context,auth);
    }

    private void saveThirdPartyAuthStatus(Context context, ThirdPartyAuthApi auth) {
        if (auth == null || auth.getType() == null) {
            return;
        }
        // The key is the type code's toString, and a null status is stored as false.
        UserPreferences.getInstance(context).setThirdPartyAuthStatus(auth.getType().getCode().toString(),(auth.getStatus() != null ? auth.getStatus() : false));
    }

    public boolean getSavedThirdPartyAuthStatus(Context context , int status) {
        // Reads the key written by saveThirdPartyAuthStatus, which matches only when the code's
        // toString equals the decimal form of status, for example code 2 stored as "2".
        return UserPreferences.getInstance(context).getThirdPartyAuthStatus(String.valueOf(status));
    }

    public MutableLiveData getThirdPartyAuthList() {
        return thirdPartyAuthList;
    }

    public LiveData isFitbitUserAndAuthed(Application application, Context context, LifecycleOwner owner, String userUuid) {
        Map<String, Object> params = new HashMap<>();
        params.put("userUuid", userUuid);

        Map<String, String> jsonParams = new HashMap<>();
        // Each value is serialized on its own, and the whole map is serialized again below, so the
        // userUuid string is encoded twice inside urlType.
        for (Map.Entry<String, Object> entry : params.entrySet())
            jsonParams.put(entry.getKey(), ApiHandler.jsonSerializer.toJson(entry.getValue()));

        String urlType = ApiHandler.jsonSerializer.toJson(jsonParams);

        return checkAuthStatusFromThirdPartyRepository.isFitbitUserAndAuthed(context, owner, urlType);
    }
}
