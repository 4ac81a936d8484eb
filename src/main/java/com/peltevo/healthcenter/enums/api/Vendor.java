/*
 * Gives each vendor a display code and a one-bit long flag, so a set of vendors fits in one long
 * and can be tested one vendor at a time.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

/**
 * Vendor type bit set definition
 *
 */
public enum Vendor implements ApiBase {
	UNKNOWN(999),
	MIO(1),
	EPSON(2),
	CARDIO(3),
	HOLUX(4),
	GARMIN(5),
	YABAND(6),
	AIQ(7),
	FITBIT(8),
	TWO_H(9),
	BESTA(10),
	PULSE_GYM(11);
    
    // 此廠商對應的位元旗標 (1 << (code - 1))
    private Long bitVal;
    // 顯示codes
    private Integer code;

    // constructer
    Vendor(Integer code) {
        this.code = code;
        this.bitVal = 1l<<(code-1);
    }

    public Long getBitVal() {
        return bitVal;
    }

    @Override
    public Integer getCode() {
        return code;
    }
    
    public Boolean isContained(Long bits){
		if(bits==null){
			return false;
		}
    	// Any shared bit gives a positive result; e.g. EPSON's flag 2 against bits 6 yields 2, so
    	// true.
    	return (this.bitVal&bits)>0;    	
    }
}
