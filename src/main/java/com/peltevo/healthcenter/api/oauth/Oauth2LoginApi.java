/*
 * Holds a client secret and a URL as plain strings, read and set through accessors.
 */
package com.peltevo.healthcenter.api.oauth;

public class Oauth2LoginApi {
    private String clientSecret;
    private String url;

    public String getClientSecret() {
        return clientSecret;
    }

    public String getUrl() {
        return url;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Writes url before clientSecret, each in single quotes, so an unset field shows as 'null'.
     */
    @Override
    public String toString() {
        return "Oauth2LoginDto{" +
                "url='" + url + '\'' +
                ", clientSecret='" + clientSecret + '\'' +
                '}';
    }
}
