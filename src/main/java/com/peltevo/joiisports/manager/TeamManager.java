/*
 * The team calls of the invite screens (TeamInviteMemberActivity, TeamFriendSearchActivity), each
 * a blocking call to the app server's team area for the signed-in session: an invite token for a
 * share link, an invitation of one user, and a page of the user's friends as the team sees them
 * (invited already, member already).
 */
package com.peltevo.joiisports.manager;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.healthcenter.enums.api.InviteWay;
import com.peltevo.joiisports.apihandler.ApiRequestHandler;
import com.peltevo.joiisports.pojo.apiresponse.GetFriendListInTeamResp;
import com.peltevo.joiisports.pojo.userinfo.ClientFriendInfo4TeamInvitationApi;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.UserPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamManager {
    private static final TeamManager INSTANCE = new TeamManager();

    public static TeamManager getInstance() {
        return INSTANCE;
    }

    private ApiRequestHandler handler(Context context) {
        return new ApiRequestHandler(UserPreferences.getInstance(context).getServerUrl(),
                UserPreferences.getSessionId(context), UserPreferences.getCulture(), AppConfig.APP_ID);
    }

    /** A token for a link that invites into the team; dataMap "token" holds it (JSON-quoted). */
    public APIResponseWithData getInviteToken(Context context, String teamUuid, InviteWay inviteWay) {
        Map<String, Object> params = new HashMap<>();
        params.put("teamUuid", teamUuid);
        params.put("inviteWay", inviteWay.getCode());
        return handler(context).callApi(context, "team/GetTeamInviteToken", params);
    }

    /** Invites the user userUuid names into the team. */
    public APIResponse inviteFriend(Context context, String teamUuid, String userUuid) {
        Map<String, Object> params = new HashMap<>();
        params.put("teamUuid", teamUuid);
        params.put("userUuid", userUuid);
        return handler(context).callApi(context, "team/InviteTeamMember", params);
    }

    /** Invites the user into the team the invite screen keeps under the "teamInvite" setting. */
    public APIResponse inviteUser(Context context, String userUuid) {
        return inviteFriend(context, context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE)
                .getString("teamInvite", null), userUuid);
    }

    /** One page (from 1) of the user's friends whose name holds keyword, with the count of all of them. */
    public GetFriendListInTeamResp getFriendList(Context context, String teamUuid, int pageIndex, String keyword) {
        Map<String, Object> params = new HashMap<>();
        params.put("teamUuid", teamUuid);
        params.put("pageIdx", pageIndex);
        params.put("keyword", keyword);
        ApiRequestHandler handler = handler(context);
        APIResponseWithData response = handler.callApi(context, "team/GetFriendListInTeam", params);
        GetFriendListInTeamResp result = new GetFriendListInTeamResp(response);
        if (response.isSuccess()) {
            List<ClientFriendInfo4TeamInvitationApi> friends = handler.getFieldByType(response, "friends",
                    new TypeToken<List<ClientFriendInfo4TeamInvitationApi>>() {});
            Integer count = handler.getDataByClass(response, "count", Integer.class);
            result.setFriends(friends);
            result.setCount(count == null ? 0 : count);
        }
        return result;
    }
}
