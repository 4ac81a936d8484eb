/*
 * Tells how a token record was created, by user grant or refresh renewal, with codes 1 and 2
 * returned through ApiBase.
 */
package com.peltevo.healthcenter.enums.api.oauth;

import base.ApiBase;

/**
 * OauthToken type definition
 *
 */
public enum CreatedType implements ApiBase {
    USER_GRANT(1),
    REFRESH_TOKEN_RENEW(2)
    ;
    
    // 顯示codes
    private Integer code;

    // constructer
    CreatedType(Integer code) {
        this.code = code;
    }

    @Override
    public Integer getCode() {
        return code;
    }
}
