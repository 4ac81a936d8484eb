/*
 * Selects which key a user lookup goes by, user UUID, user id, FB id or email, coded 1 to 4
 * through ApiBase.
 */
package com.peltevo.healthcenter.enums.api.user;

import base.ApiBase;

/**
 * Lookup key type for getting user info
 *
 */
public enum GetUserInfoType implements ApiBase {
    USER_UUID(1),
    USER_ID(2),
    FB_ID(3),
    EMAIL(4)
    ;
    
    // 顯示codes
    private Integer code;

    // constructer
    private GetUserInfoType(Integer code) {
        this.code = code;
    }

    @Override
    public Integer getCode() {
        return code;
    }
}
