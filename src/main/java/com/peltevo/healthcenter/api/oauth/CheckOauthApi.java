/*
 * Carries one oauth flag, a primitive that reads false until set.
 */
package com.peltevo.healthcenter.api.oauth;

public class CheckOauthApi {

    private boolean oauth;

    public boolean isOauth() {
        return oauth;
    }

    public void setOauth(boolean oauth) {
        this.oauth = oauth;
    }
}
