/*
 * Four marathon distance types coded 1 to 4 through ApiBase; the codes are fixed values,
 * independent of the ordinal, which starts at 0.
 */
package com.peltevo.healthcenter.enums.api.marathon;

import base.ApiBase;

/**
 * Marathon disance type
 *
 */
public enum MarathonTypeApi implements ApiBase{
	K5(1),
	K10(2),
	K21(3),
	K42(4)
	;

    
    // 顯示codes
    private Integer code;

    // constructer
    private MarathonTypeApi(Integer code) {
        this.code = code;
    }

    @Override
    public Integer getCode() {
        return code;
    }
}
