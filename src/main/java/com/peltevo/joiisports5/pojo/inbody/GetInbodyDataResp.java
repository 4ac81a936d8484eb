/*
 * Response wrapper that copies a base APIResponse and adds a list of InbodyDataFrom270 records,
 * which stays null until setInbodyDataFrom270List is called.
 */
package com.peltevo.joiisports5.pojo.inbody;

import com.peltevo.healthcenter.api.APIResponse;

import java.util.ArrayList;

public class GetInbodyDataResp extends APIResponse {

    private ArrayList<InbodyDataFrom270> inbodyDataFrom270List;

    public GetInbodyDataResp(APIResponse resp) {
        super(resp);
    }

    public ArrayList<InbodyDataFrom270> getInbodyDataFrom270List() {
        return inbodyDataFrom270List;
    }

    public void setInbodyDataFrom270List(ArrayList<InbodyDataFrom270> inbodyDataFrom270List) {
        this.inbodyDataFrom270List = inbodyDataFrom270List;
    }
}
