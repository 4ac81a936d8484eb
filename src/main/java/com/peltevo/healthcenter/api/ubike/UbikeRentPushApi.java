/*
 * Carries one successTime Date in a package-private field reached through its getter and setter.
 */
package com.peltevo.healthcenter.api.ubike;

import java.util.Date;

public class UbikeRentPushApi {

    Date successTime;

    public Date getSuccessTime() {
        return successTime;
    }

    public void setSuccessTime(Date successTime) {
        this.successTime = successTime;
    }

}
