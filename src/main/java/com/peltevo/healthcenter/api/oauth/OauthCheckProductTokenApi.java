/*
 * Carries a URL and a require flag. The flag is a primitive boolean, so it reads false until
 * setRequire is called.
 */
package com.peltevo.healthcenter.api.oauth;

public class OauthCheckProductTokenApi {

    private String url;

    private boolean require;

    public String getUrl() {
        return url;
    }

    public boolean isRequire() {
        return require;
    }

    public void setRequire(boolean require) {
        this.require = require;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
