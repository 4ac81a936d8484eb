/*
 * Maps post sharing audiences to API codes 1 to 3 and back.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum UserPostPrivacyPublicity implements ApiBase {
    FOR_ALL_USERS(1)
    , FOR_FRIENDS_ONLY(2)
    , NOT_SHARING(3)
    ;

    /**
     * Reverse lookup by int code. Unlike the other lookups here, it throws a RuntimeException
     * naming the code, such as "unknown code : 4", rather than returning a value.
     */
    public static UserPostPrivacyPublicity fromCode(int code) {
        for (UserPostPrivacyPublicity val: values()) {
            if (val.getCode() == code) {
                return val;
            }
        }
        throw new RuntimeException("unknown code : " + code);
    }

    private UserPostPrivacyPublicity(int code) {
        this.code = code;
    }

    private Integer code;

    @Override
    public Integer getCode() {
        return code;
    }
    
    
}
