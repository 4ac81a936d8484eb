/*
 * Pairs APIResponse state with a list of SystemInfoApi entries and a caller IP string. Both are
 * set separately, after the wrapped response has been passed to the superclass.
 */
package com.peltevo.joiisports.pojo.apiresponse;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.cycling.SystemInfoApi;

import java.util.ArrayList;

public class GetAllGymInfoResp extends APIResponse {
    private ArrayList<SystemInfoApi> allGymInfoList;
    private String callerIp;
    
    public GetAllGymInfoResp(APIResponse oAPIResp) {
        super(oAPIResp);
    }

    public ArrayList<SystemInfoApi> getAllGymInfoList() {
        return allGymInfoList;
    }

    public String getCallerIp() {
        return callerIp;
    }

    /**
     * Keeps the given list reference as is and makes no copy; passing null clears the list.
     */
    public void setAllGymInfoList(ArrayList<SystemInfoApi> allGymInfoApiHashMap) {
        this.allGymInfoList = allGymInfoApiHashMap;
    }

    /**
     * Stores any string as given; nothing here checks its format.
     */
    public void setCallerIp(String callerIp) {
        this.callerIp = callerIp;
    }
}
