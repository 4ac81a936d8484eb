/*
 * Asks the app server for a user's page as a visitor sees it (user/GetVisitUserInfo): the user's
 * level, likes and alias, by the user's uuid.
 */
package com.peltevo.joiisports5.model.user.friend;

import android.content.Context;

import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.joiisports.apihandler.ApiRequestHandler;
import com.peltevo.joiisports.pojo.userinfo.ClientVisitUserInfoApi;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.UserPreferences;

import java.util.Collections;

import request.RequestExecutor;

/**
 * Holds no per-request state, so send and read each depend only on their argument.
 */
public class FriendVisitRequest implements RequestExecutor.Request<FriendVisitRequest.Params, FriendVisitRequest.Result> {
    private final Context context;
    private final ApiRequestHandler handler;

    public FriendVisitRequest(Context context) {
        // The application context is kept so the request does not hold the caller's Activity.
        this.context = context.getApplicationContext();
        // The session and server URL are captured once here, so later changes to them need a new
        // instance.
        handler = new ApiRequestHandler(UserPreferences.getInstance(context).getServerUrl(),
                UserPreferences.getSessionId(context), UserPreferences.getCulture(), AppConfig.APP_ID);
    }

    @Override
    public APIResponseWithData send(Params params) {
        // singletonMap gives an immutable one-entry map. The uuid is passed as given and is not
        // checked for null here.
        return handler.callApi(context, "user/GetVisitUserInfo", Collections.singletonMap("visitUserUuid", params.visitUserUuid));
    }

    @Override
    public Result read(APIResponseWithData response) {
        // Result holds whatever getDataByClass returns, with no fallback, so
        // getClientVisitUserInfoApi can return null when that call does.
        return new Result(handler.getDataByClass(response, "clientVisitUserInfoApi", ClientVisitUserInfoApi.class));
    }

    public static class Params {
        /**
         * Package-private, read only by send.
         */
        final String visitUserUuid;

        public Params(String visitUserUuid) {
            this.visitUserUuid = visitUserUuid;
        }
    }

    public static class Result {
        private final ClientVisitUserInfoApi clientVisitUserInfoApi;

        /**
         * Package-private, so only code in this package builds a Result.
         */
        Result(ClientVisitUserInfoApi clientVisitUserInfoApi) {
            this.clientVisitUserInfoApi = clientVisitUserInfoApi;
        }

        public ClientVisitUserInfoApi getClientVisitUserInfoApi() {
            return clientVisitUserInfoApi;
        }
    }
}
