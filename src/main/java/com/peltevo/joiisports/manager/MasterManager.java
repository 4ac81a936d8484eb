/*
 * The app server's masters and medal owners, one blocking call each (callers run them off the main
 * thread): the page of users holding the master medal (searchable by name), the page of users who
 * own one medal, and the signed-in user's achievements (medals and continuity counts). Written
 * from its callers (JoiiSportsMasterActivity, MedalContinuousWeekUserListActivity,
 * PersonalAchievementFragment).
 */
package com.peltevo.joiisports.manager;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltevo.healthcenter.api.joiisport.MedalApi;
import com.peltevo.healthcenter.enums.api.DictionaryType;
import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.healthcenter.api.joiisport.UserAchievementApi;
import com.peltevo.joiisports.apihandler.ApiRequestHandler;
import com.peltevo.joiisports.pojo.apiresponse.GetMasterListResp;
import com.peltevo.joiisports.pojo.userinfo.ClientGetHundredMedalOwnerListApi;
import com.peltevo.joiisports.pojo.userinfo.ClientMedalWinnerApi;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.UserPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterManager {
    private static final MasterManager INSTANCE = new MasterManager();

    public static MasterManager getInstance() {
        return INSTANCE;
    }

    /** One page (from 1) of the masters whose name holds keyword (all when it is null or empty). */
    public GetMasterListResp getMasterList(Context context, int pageNumber, String keyword) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIdx", pageNumber);
        params.put("keyword", keyword);
        ApiRequestHandler handler = handler(context);
        APIResponseWithData response = handler.callApi(context, "user/GetMasterList", params);
        GetMasterListResp resp = new GetMasterListResp(response);
        if (response.isSuccess()) {
            resp.setMasterList(handler.getFieldByType(response, "masterList", new TypeToken<ArrayList<ClientMedalWinnerApi>>() {}));
            Integer total = handler.getDataByClass(response, "totalCount", Integer.class);
            resp.setTotalCount(total == null ? 0 : total);
        }
        return resp;
    }

    /** One page (from 0) of the users who own the medal of medalType; null when the call fails. */
    public ArrayList getMedalOwnerList(Context context, int medalType, int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("medalType", medalType);
        params.put("pageIdx", page);
        ApiRequestHandler handler = handler(context);
        APIResponseWithData response = handler.callApi(context, "user/GetContinuousWeek100UserList", params);
        if (!response.isSuccess()) {
            return null;
        }
        ArrayList<ClientGetHundredMedalOwnerListApi> users = handler.getFieldByType(response, "userList",
                new TypeToken<ArrayList<ClientGetHundredMedalOwnerListApi>>() {});
        return users == null ? new ArrayList<>() : users;
    }

    /** The signed-in user's achievements; null when the call fails. */
    public UserAchievementApi getUserAchievement(Context context) {
        ApiRequestHandler handler = handler(context);
        APIResponseWithData response = handler.callApi(context, "user/GetUserAchievement", new HashMap<>());
        if (response.isSuccess()) {
            keepMedalDictionary(context, handler);
        }
        return response.isSuccess() ? handler.getDataByClass(response, "userAchievementApi", UserAchievementApi.class) : null;
    }

    /**
     * Keeps the server's medal dictionary (food/GetDictionary, key DictionaryType.MEDAL) on the device,
     * where the medal pages read it (CityResolver.getMedalApi); unchanged when the server refuses.
     */
    private static void keepMedalDictionary(Context context, ApiRequestHandler handler) {
        String key = String.valueOf(DictionaryType.MEDAL.getCode());
        List<MedalApi> medals = handler.getDictionary(context, key, new TypeToken<List<MedalApi>>() {});
        if (medals == null) {
            return;
        }
        Uri uri = Uri.parse("content://" + AppConfig.authority + "/" + AppConfig.dictionaryPath);
        context.getContentResolver().delete(uri, "dictionary_type = ?", new String[]{key});
        for (MedalApi medal : medals) {
            ContentValues row = new ContentValues();
            row.put("dictionary_type", key);
            row.put("medal_class_id", String.valueOf(medal.getObjClassId()));
            row.put("medal_name", medal.getObjName());
            row.put("medal_image_path", medal.getImgPath());
            row.put("medal_rules", medal.getRules() == null ? null : new Gson().toJson(medal.getRules()));
            row.put("medal_type", medal.getFromGame() == null ? null : medal.getFromGame().name());
            context.getContentResolver().insert(uri, row);
        }
    }

    private static ApiRequestHandler handler(Context context) {
        return new ApiRequestHandler(UserPreferences.getInstance(context).getServerUrl(),
                UserPreferences.getSessionId(context), UserPreferences.getCulture(), AppConfig.APP_ID);
    }
}
