/*
 * Ticket states coded 0 to 4 through ApiBase; IN_USE takes 0, so a zero code is a real state, not
 * a missing value.
 */
package com.peltevo.healthcenter.enums.api.inbody;

import base.ApiBase;

public enum TicketStatus implements ApiBase{
	IN_USE(0),
	HAS_USED(1),
	EXPIRED(2),
	NOT_OWNER(3),
	NOT_USE(4)
    ;
    
    // 顯示codes
    private Integer code;

    // constructer
    private TicketStatus(Integer code) {
        this.code = code;
    }

    @Override
    public Integer getCode() {
        return code;
    }
}
