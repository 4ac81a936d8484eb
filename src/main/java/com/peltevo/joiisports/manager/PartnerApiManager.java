/*
 * Partner (third-party health service) calls to the app server, one blocking call each, made from
 * AsyncTaskRunner's background thread: each posts to /joiihealth/api/<partner>/<apiName> through
 * the shared ApiRequestHandler and turns the reply into the response type its caller reads.
 */
package com.peltevo.joiisports.manager;

import android.content.Context;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.healthcenter.api.runningbiji.CheckParticipationListApi;
import com.peltevo.joiisports.apihandler.ApiRequestHandler;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.apiresponse.MarathonQualificationResp;
import com.peltevo.joiisports.pojo.partner.AuthData;

import java.util.HashMap;
import java.util.Map;

public class PartnerApiManager {
    /**
     * Created lazily on the first getInstance call and then shared by every caller.
     */
    private static PartnerApiManager instance;

    /**
     * Synchronized so that two background threads asking at once cannot each create an instance.
     */
    public static synchronized PartnerApiManager getInstance() {
        if (instance == null) {
            instance = new PartnerApiManager();
        }
        return instance;
    }

    /**
     * Fitbit and Epson calls carry the user's uId; for example, getFitbitAuthUrl posts {uId} to
     * /joiihealth/api/fitbit/startOauth and reads the reply as AuthData.
     */
    public AuthData getFitbitAuthUrl(Context context, String uId) { return auth(context, "fitbit", "startOauth", uId); }
    public AuthData checkFitbitAuth(Context context, String uId) { return auth(context, "fitbit", "checkOauth", uId); }
    /**
     * Revoking returns the raw reply, because nothing beyond success or failure is read from it.
     */
    public APIResponse deAuthFitbit(Context context, String uId) { return call(context, "fitbit", "deOauth", uId); }

    public AuthData getEpsonAuthUrl(Context context, String uId) { return auth(context, "epson", "startOauth", uId); }
    public AuthData checkEpsonAuth(Context context, String uId) { return auth(context, "epson", "checkOauth", uId); }
    public APIResponse deAuthEpson(Context context, String uId) { return call(context, "epson", "deOauth", uId); }

    /**
     * These partners pass a null uId, so call posts an empty parameter map.
     */
    public AuthData getGarminConnectAuthUrl(Context context) { return auth(context, "garminconnect", "startOauth", null); }
    public AuthData checkGarminConnectAuth(Context context) { return auth(context, "garminconnect", "checkOauth", null); }

    public AuthData getGarminHealthAuthUrl(Context context) { return auth(context, "garminhealth", "startOauth", null); }
    public AuthData checkGarminHealthAuth(Context context) { return auth(context, "garminhealth", "checkOauth", null); }

    public AuthData startMindUpUserAuth(Context context) { return auth(context, "mindup", "startOauth", null); }
    public AuthData isMindUpUserAndAuthed(Context context) { return auth(context, "mindup", "checkOauth", null); }

    public AuthData startTainaCareUserAuth(Context context) { return auth(context, "tainacare", "startOauth", null); }
    public AuthData isTainaCareUserAndAuthed(Context context) { return auth(context, "tainacare", "checkOauth", null); }

    /**
     * The runningbiji qualification check reuses call but reads a different data entry than auth
     * does.
     */
    public MarathonQualificationResp checkMarathonQualification(Context context, String uId) {
        APIResponseWithData response = call(context, "runningbiji", "checkParticipationList", uId);
        MarathonQualificationResp resp = new MarathonQualificationResp(response);
        // On failure only the wrapped response is set, and the participation list is not read.
        if (response.isSuccess()) {
            resp.setCheckParticipationListApi(GlobalPojoFunction.getRequestHandler(context)
                    .getDataByClass(response, "checkParticipationListApi", CheckParticipationListApi.class));
        }
        return resp;
    }

    /** isUserAuth and startAuthUrl come from the reply's dataMap entries of the same names. */
    private AuthData auth(Context context, String partner, String apiName, String uId) {
        // The same helper serves both startOauth and checkOauth, so both reply shapes are read the
        // same way.
        APIResponseWithData response = call(context, partner, apiName, uId);
        AuthData authData = new AuthData(response);
        if (response.isSuccess()) {
            ApiRequestHandler handler = GlobalPojoFunction.getRequestHandler(context);
            // Boolean.TRUE.equals turns a missing or null isUserAuth into false, where unboxing
            // would throw.
            authData.setIsUserAuth(Boolean.TRUE.equals(handler.getDataByClass(response, "isUserAuth", Boolean.class)));
            // No default is applied, so startAuthUrl keeps whatever getDataByClass returns when
            // the entry is absent.
            authData.setStartAuthUrl(handler.getDataByClass(response, "startAuthUrl", String.class));
        }
        return authData;
    }

    /**
     * Every partner call goes through this one method, so every partner endpoint is posted through
     * the shared request handler from GlobalPojoFunction.
     */
    private APIResponseWithData call(Context context, String partner, String apiName, String uId) {
        Map<String, Object> params = new HashMap<>();
        // The uId key is left out entirely rather than sent as null.
        if (uId != null) params.put("uId", uId);
        // The path is joined from its parts, so ("epson", "checkOauth") becomes
        // /joiihealth/api/epson/checkOauth.
        return GlobalPojoFunction.getRequestHandler(context)
                .post("/joiihealth/api/" + partner + "/" + apiName, params);
    }

    /** A Garmin Health user's step details of one day, from the app server; empty when it has none. */
    public java.util.List<com.peltevo.healthcenter.api.user.StepInfo.StepDetail> getStepDetails(Context context, java.util.Date day) {
        Map<String, Object> params = new HashMap<>();
        // The day is formatted with DailyRecordResolver's shared date format, and it is the only
        // parameter sent.
        params.put("exerciseDate", com.peltevo.joiisports.resolver.DailyRecordResolver.getDateFormat().format(day));
        // This method posts directly instead of using call, because it sends exerciseDate and no
        // uId.
        APIResponseWithData response = GlobalPojoFunction.getRequestHandler(context)
                .post("/joiihealth/api/garminhealth/getStepInfo", params);
        com.peltevo.healthcenter.api.user.StepInfo info = response.isSuccess()
                ? GlobalPojoFunction.getRequestHandler(context).getDataByClass(response, "stepInfo", com.peltevo.healthcenter.api.user.StepInfo.class)
                : null;
        // Returns a new ArrayList in every case, a copy of the details or an empty list, so
        // callers can change it freely. It is empty on a failed reply, a missing stepInfo, or a
        // null detail list.
        return info == null || info.getStepDetailList() == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(info.getStepDetailList());
    }
}
