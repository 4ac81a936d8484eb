/*
 * Push content kinds coded 1 and 2 through ApiBase; the explicit private constructor matches the
 * implicit rule for every enum constructor.
 */
package com.peltevo.healthcenter.enums.api.oauth;

import base.ApiBase;

/**
 * Push content type definition
 *
 */
public enum PushContentType implements ApiBase {
    USER_EXERCISE(1),
    USER_EXERCISE_DETAIL(2)
    ;
    
    // 顯示codes
    private Integer code;

    // constructer
    private PushContentType(Integer code) {
        this.code = code;
    }

    @Override
    public Integer getCode() {
        return code;
    }
}
