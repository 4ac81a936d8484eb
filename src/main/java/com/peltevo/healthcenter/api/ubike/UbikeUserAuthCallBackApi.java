/*
 * Carries the authorizationTime Date of a callback, which is null until setAuthorizationTime is
 * called.
 */
package com.peltevo.healthcenter.api.ubike;

import java.util.Date;

public class UbikeUserAuthCallBackApi {

    private Date authorizationTime;

    public Date getAuthorizationTime() {
        return authorizationTime;
    }

    public void setAuthorizationTime(Date authorizationTime) {
        this.authorizationTime = authorizationTime;
    }
}
