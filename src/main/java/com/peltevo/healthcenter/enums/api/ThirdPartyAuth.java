/*
 * Maps third-party account links to API codes, with UNKNOWN (0) as the lookup fallback.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum ThirdPartyAuth implements ApiBase {
    GARMIN_CONNECT(1), 
    GARMIN_HEALTH(2),
    FITBIT(3),
    YOUBIKE(4),
    TAINAN_CARE(5),
    MIND_UP(6)
    ,
    UNKNOWN(0),
    ;

    private Integer code;

    private ThirdPartyAuth(int code) {
        this.code = code;
    }
    
    /**
     * Scans values() in declaration order and returns UNKNOWN instead of null when nothing
     * matches, so callers never receive null. A null input also yields UNKNOWN.
     */
    public static ThirdPartyAuth getByCode(Integer code) {
    	ThirdPartyAuth result = null;
    	for (ThirdPartyAuth val: values()) {
    		if (val.getCode() == code) {
    			result = val;
    			break;
    		}
    	}
    	
    	return (result == null)? UNKNOWN : result;
    }
    
    
	@Override
	public Integer getCode() {
		return this.code;
	}
}
