/*
 * Response wrapper that copies a base APIResponse through its constructor and adds a list of
 * UserBodyGo records, read and written only through its getter and setter.
 */
package com.peltevo.joiisports5.pojo.bodygo;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.joiisports.bodydashboard.bodygo.entity.UserBodyGo;

import java.util.ArrayList;

public class GetBodyGoDataResp extends APIResponse {

    private ArrayList<UserBodyGo> bodyGoDataList;


    public GetBodyGoDataResp(APIResponse resp) {
        super(resp);
    }
    public ArrayList<UserBodyGo> getBodyGoDataList() {
        return bodyGoDataList;
    }

    public void setBodyGoDataList(ArrayList<UserBodyGo> bodyGoDataList) {
        this.bodyGoDataList = bodyGoDataList;
    }
}
