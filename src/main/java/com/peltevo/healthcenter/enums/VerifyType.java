/*
 * Reasons a verification is sent: registration as code 1 and password reset as code 2.
 */
package com.peltevo.healthcenter.enums;

import base.ApiBase;

public enum VerifyType implements ApiBase {
    REGISTER(1),
    RESET_PWD(2),
    ;

    private Integer code;

    VerifyType(int code) {
        this.code = code;
    }

    @Override
    public Integer getCode() {
        return code;
    }
}
