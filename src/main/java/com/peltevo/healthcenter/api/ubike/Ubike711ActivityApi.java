/*
 * Holds a url and a remainCodeNum count, both given to the only constructor; there is no
 * no-argument constructor.
 */
package com.peltevo.healthcenter.api.ubike;

public class Ubike711ActivityApi {

    public Ubike711ActivityApi(String url, int remainCodeNum) {
        this.url = url;
        this.remainCodeNum = remainCodeNum;
    }

    private String url;

    /**
     * A primitive int, so zero and negative values are stored as given.
     */
    private int remainCodeNum;

    public int getRemainCodeNum() {
        return remainCodeNum;
    }

    public String getUrl() {
        return url;
    }

    public void setRemainCodeNum(int remainCodeNum) {
        this.remainCodeNum = remainCodeNum;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
