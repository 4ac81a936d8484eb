/*
 * Agents known to the server, each exposing a fixed integer code from 1 to 3 through
 * ApiBase.getCode.
 */
package com.peltevo.healthcenter.enums;

import base.ApiBase;

public enum Agent implements ApiBase {

    EXERCISE_PLAN_FINISH_CHECKER(1), 
    JOII_TEAM_STATISTICS_REFRESHER(2), 
    MAIL_SENDER(3)
    
    ;

    private Integer code;

    Agent(int code) {
        this.code = code;
    }

    @Override
    public Integer getCode() {
        return code;
    }
}
