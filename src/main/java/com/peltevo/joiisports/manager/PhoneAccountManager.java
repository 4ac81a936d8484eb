/*
 * Accounts registered with a phone number (their e-mail is <phone>@members.example): a password
 * reset can't be mailed to them, so the server sets the password the user confirmed and the
 * result is shown as a toast.
 */
package com.peltevo.joiisports.manager;

import android.content.Context;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.apihandler.ApiRequestHandler;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;

import java.util.HashMap;
import java.util.Map;

import async.AsyncActionCallback;
import async.AsyncTaskRunner;
import helper.ToastHelper;

public class PhoneAccountManager {
    /**
     * Created eagerly when the class loads and shared by all callers.
     */
    private static final PhoneAccountManager INSTANCE = new PhoneAccountManager();

    public static PhoneAccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * The new password is hashed with AppUtils.hashPassword before it goes into params. The runner
     * hands that same map back to threadAction.
     */
    public void sendPasswordResetEmail(Context context, String email, String newPassword) {
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("password", AppUtils.hashPassword(newPassword));
        AsyncTaskRunner.getAuthRunner().executeAuth(context, new AsyncActionCallback<Map<String, Object>, APIResponse>() {
            @Override
            public APIResponse threadAction(Map<String, Object> params) {
                // Runs on the runner's background thread. It builds its own ApiRequestHandler from
                // the saved server URL and culture instead of the shared one that
                // GlobalPojoFunction returns.
                return new ApiRequestHandler(UserPreferences.getInstance(context).getServerUrl(), null,
                        UserPreferences.getCulture(), AppConfig.APP_ID).callApi(context, "ResetPasswordByPhone", params);
            }

            @Override
            public void uiAction(APIResponse response) {
                // Any unsuccessful reply shows the RPF_EMNOTFOUND text, whatever the server's
                // reason was.
                ToastHelper.show(context, context.getString(response.isSuccess()
                        ? R.string.phone_password_reset_done : R.string.RPF_EMNOTFOUND));
            }

            @Override
            public void noInternet(int internetStatus) {
                // When the runner reports no connection, a connection-problem toast is shown
                // instead of a result.
                ToastHelper.show(context, context.getString(R.string.error_connection_problem));
            }
        }, params);
    }
}
