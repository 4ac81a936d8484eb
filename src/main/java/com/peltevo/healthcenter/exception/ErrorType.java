/*
 * Carries the level recorded on a BusinessException; GENERIC is the default unless a constructor
 * or setter supplies another, and codes run 1 to 3 through ApiBase.
 */
package com.peltevo.healthcenter.exception;

import base.ApiBase;

/**
 * 
 * 此enum關聯到可疑作弊行為的等級
 * 
 */
public enum ErrorType implements ApiBase{
	GENERIC(1),
	MAYBE_CHEAT(2),
	MAYBE_SPY(3);
	
    // 顯示codes
    private Integer code;

    // constructer
    ErrorType(Integer code){
        this.code = code;
    }

    @Override
    public Integer getCode() {
        return code;
    }
	
}
