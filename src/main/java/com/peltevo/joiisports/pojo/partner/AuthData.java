/*
 * Base API response extended with two results of a partner auth call: whether the user is already
 * linked, and the URL where linking starts.
 */
package com.peltevo.joiisports.pojo.partner;

import com.peltevo.healthcenter.api.APIResponse;

public class AuthData extends APIResponse {
    private boolean isUserAuth;
    private String startAuthUrl;

    /**
     * Only the base response is passed up, so isUserAuth stays false and startAuthUrl null until
     * their setters are called.
     */
    public AuthData(APIResponse response) {
        super(response);
    }


    public String getStartAuthUrl() {
        return startAuthUrl;
    }

    public boolean isUserAuth() {
        return isUserAuth;
    }

    public void setIsUserAuth(boolean isUserAuth){
        this.isUserAuth = isUserAuth;
    }

    public void setStartAuthUrl(String startAuthUrl){
        this.startAuthUrl= startAuthUrl;
    }
}
