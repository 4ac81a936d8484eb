/*
 * Adds an ArrayList of UserSleepApi entries to an APIResponse; the list is supplied after
 * construction and held by reference.
 */
package com.peltevo.joiisports.pojo.apiresponse;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.user.UserSleepApi;

import java.util.ArrayList;

public class MoreDailySleepResp extends APIResponse {
    private ArrayList<UserSleepApi> userSleepApiList;
    public MoreDailySleepResp(APIResponse oAPIResp) {
        super(oAPIResp);
    }
    public ArrayList<UserSleepApi> getUserSleepApiList() {
        return userSleepApiList;
    }
    /**
     * No copy is taken, so edits to the passed list show through getUserSleepApiList.
     */
    public void setUserSleepApiList(ArrayList<UserSleepApi> userSleepApiList) {
        this.userSleepApiList = userSleepApiList;
    }
}
