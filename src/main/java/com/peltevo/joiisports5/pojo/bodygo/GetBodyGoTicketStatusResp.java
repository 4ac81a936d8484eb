/*
 * Response wrapper that copies a base APIResponse and adds a map from String keys to Integer
 * status values, which stays null until the setter is called.
 */
package com.peltevo.joiisports5.pojo.bodygo;

import com.peltevo.healthcenter.api.APIResponse;

import java.util.Map;

public class GetBodyGoTicketStatusResp extends APIResponse {
    private Map<String, Integer> ticketStatusMap;

    public GetBodyGoTicketStatusResp(APIResponse resp) {
        super(resp);
    }

    public Map<String, Integer> getTicketStatusMap() {
        return ticketStatusMap;
    }

    public void setTicketStatusMap(Map<String, Integer> ticketStatusMap) {
        this.ticketStatusMap = ticketStatusMap;
    }
}
