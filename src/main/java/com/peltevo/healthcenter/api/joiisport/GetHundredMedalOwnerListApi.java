/*
 * Extends SimpleUserInfoApi with one boxed Integer, maxContinuousWeek, which its getter and setter
 * pass through unchanged.
 */
package com.peltevo.healthcenter.api.joiisport;

public class GetHundredMedalOwnerListApi extends SimpleUserInfoApi {
    private Integer maxContinuousWeek;

    public Integer getMaxContinuousWeek() {
        return maxContinuousWeek;
    }

    public void setMaxContinuousWeek(Integer maxContinuousWeek) {
        this.maxContinuousWeek = maxContinuousWeek;
    }
}
