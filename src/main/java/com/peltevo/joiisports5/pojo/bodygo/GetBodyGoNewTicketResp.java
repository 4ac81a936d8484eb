/*
 * Response wrapper that copies a base APIResponse and adds a ticket string with its expiry Date.
 * Both fields start as null and are filled only through the setters.
 */
package com.peltevo.joiisports5.pojo.bodygo;

import com.peltevo.healthcenter.api.APIResponse;

import java.util.Date;

public class GetBodyGoNewTicketResp extends APIResponse {
    private Date expireTime;
    private String ticket;

    public GetBodyGoNewTicketResp(APIResponse resp) {
        super(resp);
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public String getTicket() {
        return ticket;
    }

    public void setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
