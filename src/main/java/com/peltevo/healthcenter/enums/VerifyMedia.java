/*
 * Channels for sending a verification, email as code 1 and SMS as code 2.
 */
package com.peltevo.healthcenter.enums;

import base.ApiBase;

public enum VerifyMedia implements ApiBase {
    EMAIL(1),
    SMS(2),
    ;

    private Integer code;

    VerifyMedia(int code) {
        this.code = code;
    }

    @Override
    public Integer getCode() {
        return code;
    }
}
