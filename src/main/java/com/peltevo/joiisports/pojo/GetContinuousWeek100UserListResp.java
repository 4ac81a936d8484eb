/*
 * Wraps an API response with a list of hundred-medal owner entries. The constructor hands the
 * response to APIResponse, and the list stays null until setUserList is called.
 */
package com.peltevo.joiisports.pojo;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.joiisports.pojo.userinfo.ClientGetHundredMedalOwnerListApi;

import java.util.List;

public class GetContinuousWeek100UserListResp extends APIResponse {
    private List<ClientGetHundredMedalOwnerListApi> userList;

    public GetContinuousWeek100UserListResp(APIResponse apiResponse) {
        super(apiResponse);
    }

    public List<ClientGetHundredMedalOwnerListApi> getUserList() {
        return userList;
    }

    public void setUserList(List<ClientGetHundredMedalOwnerListApi> userList) {
        this.userList = userList;
    }
}
