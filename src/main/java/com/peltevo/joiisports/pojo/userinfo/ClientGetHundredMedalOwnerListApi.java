/*
 * Extends the basic user record with one nullable maxContinuousWeek count, which its accessor pair
 * stores and returns unchanged.
 */
package com.peltevo.joiisports.pojo.userinfo;

public class ClientGetHundredMedalOwnerListApi extends ClientSimpleUserInfoApi {
    private Integer maxContinuousWeek;

    public Integer getMaxContinuousWeek() {
        return maxContinuousWeek;
    }

    public void setMaxContinuousWeek(Integer maxContinuousWeek) {
        this.maxContinuousWeek = maxContinuousWeek;
    }
}
