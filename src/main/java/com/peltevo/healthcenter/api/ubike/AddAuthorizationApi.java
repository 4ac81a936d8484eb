/*
 * Carries one accessTime Date, held package-private and returned as the same object the setter
 * received.
 */
package com.peltevo.healthcenter.api.ubike;

import java.util.Date;

public class AddAuthorizationApi {

    Date accessTime;

    public Date getAccessTime() {
        return accessTime;
    }

    public void setAccessTime(Date accessTime) {
        this.accessTime = accessTime;
    }

}
