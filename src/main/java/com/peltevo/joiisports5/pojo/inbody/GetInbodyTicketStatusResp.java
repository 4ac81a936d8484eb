/*
 * Response wrapper that copies a base APIResponse and adds one TicketStatus value, which stays
 * null until setTicketStatus is called.
 */
package com.peltevo.joiisports5.pojo.inbody;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.enums.api.inbody.TicketStatus;

public class GetInbodyTicketStatusResp extends APIResponse {
    private TicketStatus ticketStatus;
    public GetInbodyTicketStatusResp(APIResponse resp) {
        super(resp);
    }

    public TicketStatus getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(TicketStatus ticketStatus) {
        this.ticketStatus = ticketStatus;
    }
}
